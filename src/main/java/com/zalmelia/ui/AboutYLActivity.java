/*
 * Shows the about screen: the app version in a formatted label, two rows that open WebViewActivity
 * with the privacy or agreement page, and a hotline label that asks for confirmation before
 * placing a phone call. findViewById only works after loadViewLayout has set the layout, and
 * setListener and processLogic use the fields it fills. Placing the call needs CALL_PHONE. Without
 * it, the dialog requests the permission with code 111, and onRequestPermissionsResult places the
 * call once it is granted.
 */
package com.zalmelia.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;

/**
 * 关于页面
 * 功能:1，显示版本信息 2，客服热线 3，隐私政策 4，服务协议
 */
public class AboutYLActivity extends BaseActivity {
    private RelativeLayout about_yl_policy_rl, about_yl_service_rl;
    private MyTextView about_kf400_tv, about_version;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.about_yl);
    }

    @Override
    protected void findViewById() {
        about_yl_policy_rl = (RelativeLayout) findViewById(R.id.about_yl_policy_rl);
        about_yl_service_rl = (RelativeLayout) findViewById(R.id.about_yl_service_rl);
        about_kf400_tv = (MyTextView) findViewById(R.id.about_kf400_tv);
        about_version = (MyTextView) findViewById(R.id.about_version);
    }

    @Override
    protected void setListener() {
        about_yl_policy_rl.setOnClickListener(this);
        about_yl_service_rl.setOnClickListener(this);
        about_kf400_tv.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void processLogic() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.about_yl, this);
        // The about_version resource is a format pattern whose placeholder is filled with the
        // version name from BasicUtils.
        about_version.setText(String.format(getString(R.string.about_version),BasicUtils.getVersionName(this)));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.about_yl_policy_rl:
                intent = new Intent(this, WebViewActivity.class);
                // The title goes in as a string resource id, an int, not as text.
                intent.putExtra(WebViewActivity.WEB_TITLE, R.string.zalmelia_privacy);
                intent.putExtra(WebViewActivity.WEB_URL, Constants.PRIVACY);
                startActivity(intent);
                break;
            case R.id.about_yl_service_rl:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.WEB_TITLE, R.string.zalmelia_agreement);
                intent.putExtra(WebViewActivity.WEB_URL, Constants.AGREEMENT);
                startActivity(intent);
                break;
            case R.id.about_kf400_tv:
                // Built once outside the button listener so the confirm click starts this same
                // intent.
                final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
                new AlertDialog(AboutYLActivity.this).builder().setTitle("客服热线")
                        .setMsg("是否拨打客服热线400-0123-456？")
                        .setPositiveButton("拨打", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With the permission missing, no call is placed now. On API 23
                                // and up a runtime request with code 111 is made, and the call is
                                // retried in onRequestPermissionsResult; below 23 nothing more
                                // happens.
                                if (ActivityCompat.checkSelfPermission(AboutYLActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    if (Build.VERSION.SDK_INT >= 23){
                                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 111);
                                    }
                                    return;
                                }
                                startActivity(callIntent);
                            }
                        }).setNegativeButton(getString(R.string.yilv_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 111:
                // An empty grantResults array means the request was cancelled, so the length is
                // checked before index 0 is read; this dial URI has to stay in step with the one
                // in onClick.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456")));
                }
                break;
        }
        // Every result, code 111 included, is also passed on to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
