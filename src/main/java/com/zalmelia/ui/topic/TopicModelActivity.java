/*
 * Shows a topic template preview: a titled screen whose WebView loads Constants.TOPIC_PREVIEW_URL
 * once its views are found.
 */
package com.zalmelia.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.Constants;

/**
 * 话题模板预览页面
 */

public class TopicModelActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, true, false, 0,
                R.string.topic_model, this);
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_topic_model);
    }

    @Override
    protected void findViewById() {
        webView = (WebView) findViewById(R.id.webview);
    }

    /**
     * Starts this screen from any Context; it needs no extras.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, TopicModelActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        // The URL is loaded in processLogic, after findViewById has assigned webView.
        webView.loadUrl(Constants.TOPIC_PREVIEW_URL);
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Dismisses any open progress dialog and destroys the WebView before the base class finishes
     * teardown, so neither outlives the Activity.
     */
    @Override
    protected void onDestroy() {
        dismissPD();
        webView.destroy();
        super.onDestroy();
    }

}
