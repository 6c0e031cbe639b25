/*
 * Shows the message screen: a titled page with a list backed by YYLMessageAdapter and
 * pull-to-refresh turned off. No click or loading logic is attached.
 */
package com.zalmelia.ui.yyl;

import android.view.View;

import com.zalmelia.R;
import com.zalmelia.adapter.YYLMessageAdapter;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.views.listview.XListView;

/*** YYL消息列表 */

public class YYLMessageActivity extends BaseActivity {

    private XListView messageListView;

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.yyl_message, this);
        // Uses messageListView, so findViewById must have assigned it first; refresh pulling and
        // header dividers are switched off before the adapter is set.
        messageListView.setPullRefreshEnable(false);
        messageListView.setHeaderDividersEnabled(false);
        YYLMessageAdapter yylMessageAdapter = new YYLMessageAdapter(this);
        messageListView.setAdapter(yylMessageAdapter);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.yyl_message_layout);

    }

    @Override
    protected void findViewById() {
        messageListView = (XListView) findViewById(R.id.yyl_message_list);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {

    }

}
