/*
 * Runs the splash screen that decides where the app starts. On every resume it asks UpdateManager
 * for an update check, and updateHandler either shows an update dialog or goes on to initViews. On
 * first run initViews shows the agreement dialog; agreeing opens the guide, and its RESULT_OK
 * return schedules START_LAUNCHER. On later runs it shows the ad view, schedules START_LAUNCHER
 * after 4 s, and starts a login or user-info refresh. mHandler turns START_LAUNCHER and most
 * errors into initHomeView, which opens HomeActivity or LaunchWithLoginActivity depending on
 * Constants.mUserInfo. Separately, processLogic requests a popup image whose URL httpListener
 * loads into the ad view.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.UpdateInfo;
import com.zalmelia.parser.GetUserInfoByIdParser;
import com.zalmelia.parser.newapi.ConstantsApi;
import com.zalmelia.ui.guide.GuideActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UpdateManager;
import com.zalmelia.views.dialog.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {
    //延迟跳转
    private final static int START_LAUNCHER = 6;

    protected static final String TAG = LaunchActivity.class.getName();
    private RelativeLayout login_bg;
    private View launcher_logo_ll;
    private SimpleDraweeView adView;

    private UpdateInfo update;
    private com.zalmelia.views.dialog.AlertDialog dialog;
    private AlertDialog agreeDialog;
    private ImageView ivChannel;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_launcher);
    }

    @Override
    protected void findViewById() {
        launcher_logo_ll = findViewById(R.id.launcher_logo_ll);
        adView = (SimpleDraweeView) findViewById(R.id.ad_launcher);
        ivChannel = (ImageView) findViewById(R.id.iv_channel);
    }

    @Override
    protected void processLogic() {
        // The response is handled by httpListener, which may fill the ad view.
        ConstantsApi constants=new ConstantsApi();
        constants.getPopupImg(httpListener);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        ivChannel.setVisibility(View.GONE);
        launcher_logo_ll.setVisibility(View.VISIBLE);
    }

    /**
     * 直接用handler来完成界面的跳转
     */
    private void initViews() {
        // initViews runs again after each resume's update check, so any pending move is cleared
        // first to avoid scheduling it twice.
        mHandler.removeMessages(START_LAUNCHER);
        SharedPreferences settings = getSharedPreferences("zalmelia_config", MODE_PRIVATE);
        // Defaults to false when the key is absent, so a fresh install takes the agreement path.
        boolean isShowLogo = settings.getBoolean("isShowLogo", false);
        if (!isShowLogo) {
            // The guide starts once the user agrees in this dialog.
            initAgreeDialog();
        } else {
            adView.setVisibility(View.VISIBLE);
            // The splash and ad stay for 4000 ms unless onPause cancels the message first.
            mHandler.sendEmptyMessageDelayed(START_LAUNCHER, 4000);
            if (Constants.mUserInfo == null) {
                BasicUtils.login(this, mHandler);
            } else {
                // With user info already cached, message 1000 is posted after 200 ms to refresh
                // it; removing an earlier one keeps the refresh from running twice.
                mHandler.removeMessages(1000);
                mHandler.sendEmptyMessageDelayed(1000, 200);
            }
        }
    }

    private void initAgreeDialog() {
        // Builds the agreement text, then makes the two bracketed titles into blue clickable links
        // that open WebViewActivity.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("请你务必审慎阅读、充分理解“服务协议″和“隐私政策″各条款,");
        builder.append("包括但不限于为了向你提供即时通讯、内容分享等服务，");
        builder.append("我们需要收集你的设备信息、操作日志等个人信息。");
        builder.append("你可以在“设置“中查看、变更、删除个人信息并管理你的授权。");
        builder.append("你可阅读《服务协议》和《隐私政策》了解详细信息。"

        );
        builder.append("如你同意,请点击同意“开始接受我们的服务。");
        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LaunchActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.WEB_TITLE, R.string.zalmelia_agreement);
                intent.putExtra(WebViewActivity.WEB_URL, Constants.AGREEMENT);
                startActivity(intent);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LaunchActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.WEB_TITLE, R.string.zalmelia_privacy);
                intent.putExtra(WebViewActivity.WEB_URL, Constants.PRIVACY);
                startActivity(intent);
            }
        };
        // indexOf returns the first match; the earlier mentions use different quote marks, so
        // these hits are the bracketed titles.
        int protocolBegin = builder.toString().indexOf("《服务协议》");
        int privacyBegin = builder.toString().indexOf("《隐私政策》");

        // Each bracketed title is six characters, brackets included, so the end is begin + 6;
        // changing the wording needs this length checked.
        int protocolEnd = protocolBegin + 6;
        int privacyEnd = privacyBegin + 6;

        builder.setSpan(protocolSpan, protocolBegin, protocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, privacyBegin, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Two span objects are needed because setting one span object on a second range moves it
        // instead of copying it.
        ForegroundColorSpan protocolSpan2 = new ForegroundColorSpan(Color.parseColor("#37abfc"));
        ForegroundColorSpan privacySpan2 = new ForegroundColorSpan(Color.parseColor("#37abfc"));
        builder.setSpan(protocolSpan2, protocolBegin, protocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan2, privacyBegin, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreeDialog = new AlertDialog(this)
                .builder()
                .setTitle("服务协议和隐私政策")
                .setMsg(builder)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(LaunchActivity.this, GuideActivity.class);
                        // Request code 100 is what onActivityResult looks for.
                        startActivityForResult(intent, 100);
                        if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) > 5) {
                            overridePendingTransition(R.anim.alpha_anim_show, R.anim.alpha_anim_close);
                        }
                    }
                }).setNegativeButton("暂不使用", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining exits the app instead of continuing startup.
                        ZalmeliaApplication.exit();
                    }
                });
        agreeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return under code 100 schedules the move after 3000 ms; any other
        // result leaves the splash waiting.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mHandler.removeMessages(START_LAUNCHER);
            mHandler.sendEmptyMessageDelayed(START_LAUNCHER, 3000);
        }
    }

    /**
     * Finishing after the start keeps the back button from returning to this splash.
     */
    private void initHomeView() {
        if (Constants.mUserInfo == null) {
            //if not, go to login launch activity
            BasicUtils.startActivityFromTask(LaunchActivity.this, LaunchWithLoginActivity.class);
        } else {
            //if is, go to Home activity
            BasicUtils.startActivityFromTask(LaunchActivity.this, HomeActivity.class);
        }
        LaunchActivity.this.finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //更新
        UpdateManager.getInstance().checkUpdate(this.getApplicationContext(), updateHandler, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Stops the delayed move while the screen is in the background; it is set up again
            // through onResume.
            mHandler.removeMessages(START_LAUNCHER);
        }
    }

    /**
     * Receives the update-check result; what 0 means the check succeeded, and any other value
     * shows a network toast and goes on to initViews.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                dismissPD();
                // what 0 means the check succeeded; any other value shows a network toast and goes
                // on to initViews.
                if (msg.what == 0) {
                    // The check time is stored only when the check succeeds.
                    SharedPreferencesUtil.getInstance().putValue("last_check_time", System.currentTimeMillis());
                    update = (UpdateInfo) msg.obj;
                    String notes = update.getNote();
                    if (StringUtils.isEmpty(notes)) {
                        notes = "发现新版本，是否升级？";
                    }
                    // A dialog appears only when getIsNew() is 1; otherwise startup goes straight
                    // on to initViews.
                    if (update.getIsNew() == 1) {
                        SharedPreferencesUtil.getInstance().putValue("force_update", update.getIsForceUpdate());
                        dialog = new com.zalmelia.views.dialog.AlertDialog(LaunchActivity.this).builder().setTitle("发现新版本").setMsg(notes);
                        dialog.setCancelable(false)
                                .setPositiveButton("立即更新", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String url = update.getUrl();
                                        if (!url.contains("http://") && !url.contains("https://")) {
                                            url = "http://" + url;
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        intent.setData(Uri.parse(url));
                                        startActivity(intent);
                                        // For a forced update the app exits once the browser is
                                        // launched.
                                        if (update.getIsForceUpdate() == 1) {
                                            dismissPD();
                                            ZalmeliaApplication.exit();
                                        }
                                    }
                                });
                        // A forced update gets no decline button, and with setCancelable(false)
                        // updating is the only choice.
                        if (update.getIsForceUpdate() != 1) {
                            dialog.setNegativeButton("暂不更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (update.getIsForceUpdate() == 1) {
                                        dismissPD();
                                        ZalmeliaApplication.exit();
                                    } else {
                                        // Declining an optional update goes on with normal
                                        // startup.
                                        dismissPD();
                                        initViews();
                                    }
                                }
                            });
                        }
                        dialog.show();
                    } else {
                        initViews();
                    }

                } else {
                    // A failed check does not block startup; it only shows a notice.
                    BasicUtils.showToast("请检查您的网络是否正常", 1000);
                    initViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Built with a Callback; it returns true only for the 301 case and false after every other
     * message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // Asks GetUserInfoByIdParser to fetch the user info over the network.
                    GetUserInfoByIdParser.getInstance(LaunchActivity.this).getNetJson();
                    break;
                case -1:
                    Log.d(TAG, "RESULT_ERROR");
                    // arg1 301 cancels both the pending move and the refresh so the
                    // account-disabled dialog stays up; every other error code still continues to
                    // the next screen.
                    if (msg.arg1 == 301) {
                        mHandler.removeMessages(START_LAUNCHER);
                        mHandler.removeMessages(1000);
                        BasicUtils.showUserDisabledDialog(LaunchActivity.this, "您的账号曾非常规操作,请联系星桥客服400-000-0000");
                        return true;
                    } else {
                        initHomeView();
                    }
                    break;
                case START_LAUNCHER:
                    initHomeView();
                    break;
            }
            return false;
        }
    });


    /**
     * cache and success parse the response the same way: a JSON string with an optional "imgUrl"
     * field. Empty or malformed data leaves imgUrl null and the ad view unchanged.
     */
    private HttpListener httpListener = new HttpListener() {
        @Override
        protected void cache(FastJsonConverter converter) {
            String responseData = (String) converter.getConverResult();
            String imgUrl = null;
            if (!StringUtils.isEmpty(responseData)) {
                try {
                    JSONObject jObject = new JSONObject(responseData);
                    if (jObject.has("imgUrl"))
                        imgUrl = (String) jObject.get("imgUrl");
                } catch (JSONException mE) {
                }
            }

            if (!StringUtils.isEmpty(imgUrl)) {
                GenericDraweeHierarchy draweeHierarchy = adView.getHierarchy();
                adView.setHierarchy(draweeHierarchy);
                adView.setImageURI(Uri.parse(imgUrl));
            }
        }

        @Override
        protected void success(FastJsonConverter converter) {
            String responseData = (String) converter.getConverResult();
            String imgUrl = null;
            if (!StringUtils.isEmpty(responseData)) {
                try {
                    JSONObject jObject = new JSONObject(responseData);
                    if (jObject.has("imgUrl"))
                        imgUrl = (String) jObject.get("imgUrl");
                } catch (JSONException mE) {
                }
            }

            if (!StringUtils.isEmpty(imgUrl)) {
                GenericDraweeHierarchy draweeHierarchy = adView.getHierarchy();
                adView.setHierarchy(draweeHierarchy);
                adView.setImageURI(Uri.parse(imgUrl));
            }
        }

        @Override
        protected void error(FastJsonConverter converter) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the pending move and closes an open update dialog before exiting the app;
        // the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHandler.removeMessages(START_LAUNCHER);
            if (dialog != null && dialog.isShow())
                dialog.dismiss();
            ZalmeliaApplication.exit();
        }
        return super.onKeyDown(keyCode, event);
    }
}
