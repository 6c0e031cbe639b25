/*
 * Lets the signed-in user bind QQ, Weibo and WeChat accounts and shows which ones are already
 * bound. On start, processLogic calls bindingAuth, which reads the OAuth list held on
 * Constants.mUserInfo and writes each platform's label. onViewClicked then treats that label text
 * as the bound state. Tapping an unbound row starts authorization through a UmengAuthHelper that
 * is created on first use and handed mHandler. Message 1 on that handler re-runs bindingAuth, and
 * -1 shows a network toast. onActivityResult must pass results on to UMShareAPI for the
 * authorization flow to complete.
 */
package com.zalmelia.ui.login.binding;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalmelia.R;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UmengAuthHelper;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

public class Binding3AuthActivity extends BaseActivity {


    /**
     * Label and tappable row for each platform. These fields are filled by
     * Binding3AuthActivity_ViewBinding when findViewById binds, so they are null before that step.
     */
    MyTextView tvBindingWx;
    RelativeLayout viewBingdWx;
    MyTextView tvBindingQq;
    RelativeLayout viewBindingQq;
    MyTextView tvBindingSina;
    RelativeLayout viewBindingSina;
    /**
     * Created by the first authorize call and reused for every later platform, always with
     * mHandler.
     */
    private UmengAuthHelper mUmengAuthHelper;
    /**
     * Receives outcomes through UmengAuthHelper, which is given this handler. Returning false also
     * lets the base Handler's handleMessage run, and that adds nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissPD();
                    // On success the progress dialog closes, the IM login event is posted, and the
                    // labels are recomputed from Constants.mUserInfo. They change only if that
                    // user info already holds the new binding.
                    EventBus.getDefault().post(LoginEvent.LOGIN_IM_SERVER);//登录IM服务器
                    bindingAuth();
                    break;
                case -1:
                    dismissPD();
                    BasicUtils.showToast("网络异常，请稍后重试！", 1000);
                    break;
            }
            return false;
        }
    });



    /**
     * Assumes Constants.mUserInfo is non-null. The OAuth string is parsed as a JSON array, every
     * oauthType is concatenated, and the result is matched by substring. For example, entries qq
     * and weixin give "qqweixin", which marks QQ and WeChat as bound. A non-empty string only ever
     * sets labels to bound, so a platform absent from it keeps its current text. Only an empty
     * string resets all three.
     */
    private void bindingAuth() {
        if (!TextUtils.isEmpty(Constants.mUserInfo.getOAuthUsers())) {
            JSONArray jsonArray = (JSONArray) JSONArray.parse(Constants.mUserInfo.getOAuthUsers());
            StringBuilder sb = new StringBuilder();
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    sb.append(object.getString("oauthType"));
                }
            }
            if (sb.toString().contains("qq")) tvBindingQq.setText("已绑定");
            if (sb.toString().contains("weibo")) tvBindingSina.setText("已绑定");
            if (sb.toString().contains("weixin")) tvBindingWx.setText("已绑定");

        }else {
            tvBindingQq.setText("未绑定");
            tvBindingSina.setText("未绑定");
            tvBindingWx.setText("未绑定");
        }

    }

    @Override
    protected void initView() {
        super.showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.action_settings, this);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_binding_3auth);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        // Labels are filled once here, after the views are bound. Later refreshes come only from
        // handler message 1.
        bindingAuth();

    }

    /**
     * Wired to all three rows by the ViewBinding class. Each tap first sends an analytics click,
     * then compares the label with the bound text. The label written by bindingAuth is the only
     * binding state this check uses.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_binding_qq:
                new DataAnalyticsClickInfo("绑定QQ").getNetJson();
                if (tvBindingQq.getText().toString().equals("已绑定")) {
                    BasicUtils.showToast("您已绑定过QQ", 1000);
                } else {

                    authorize(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.view_binding_sina:
                new DataAnalyticsClickInfo("绑定微博").getNetJson();
                if (tvBindingSina.getText().toString().equals("已绑定")) {
                    BasicUtils.showToast("您已绑定过微博", 1000);
                } else {
                    authorize(SHARE_MEDIA.SINA);
                }
                break;
            case R.id.view_bingd_wx:
                new DataAnalyticsClickInfo("绑定微信").getNetJson();
                if (tvBindingWx.getText().toString().equals("已绑定")) {
                    BasicUtils.showToast("您已绑定过微信", 1000);
                } else {
                    authorize(SHARE_MEDIA.WEIXIN);
                }
                break;
        }

    }

    //将第三方账号绑定到当前账号中
    private void authorize(SHARE_MEDIA share_media) {//获取授权
        // Both branches authorize the same way; the null check only makes sure the helper is
        // created once.
        if (mUmengAuthHelper == null) {
            mUmengAuthHelper = new UmengAuthHelper(this, mHandler);
            mUmengAuthHelper.loginAuthorization(share_media);
        } else {
            mUmengAuthHelper.loginAuthorization(share_media);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK relies on this forward to receive the result of the authorization screens
        // it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
