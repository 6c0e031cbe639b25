/*
 * Runs the first registration screen, where the user enters a phone number, an SMS code and a
 * password, or signs in with a third-party account through UmengAuthHelper. The get-code button
 * first asks the server whether the phone is already registered and requests an SMS code only if
 * it is free, while a one-second countdown on mHandler keeps the button disabled. The finish
 * button sends the code for verification. Message 3092 on mHandler then either opens
 * RegistSecondActivity with the phone and password, or, when the intent carries company=true,
 * registers an enterprise account and logs in through mRegisHandler. Both handlers run on the main
 * looper and share mUserPhoneNumber, mPasswordCode and mUserInfo, which the click handlers fill
 * before each request.
 */
package com.zalmelia.ui.login;

import static android.Manifest.permission.CALL_PHONE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalmelia.R;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpRequest;
import com.zalmelia.model.User;
import com.zalmelia.parser.CompanyRegistParser;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.GetSMSCode;
import com.zalmelia.parser.LoginParser;
import com.zalmelia.parser.SMSVerifyCode;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.UmengAuthHelper;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.EditTextShowWord;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RegistFirstActivity extends BaseActivity implements OnClickListener, Callback, TextWatcher {
    protected static final String TAG = "RegistFirstActivity";
    /**
     * SUCCESS and ERROE are the codes checkUserExist posts to mHandler. SUCCESS carries a Boolean
     * in obj, and ERROE carries a string resource id.
     */
    protected static final int SUCCESS = 105;
    protected static final int ERROE = 107;
    //验证码正确
    private static final int AUTH_CODE_OK = 103;
    //验证码错误
    private static final int AUTH_CODE_ERROR = 102;

    /**
     * Countdown tick code, with value 0. Each tick decrements count and posts itself again one
     * second later.
     */
    private static final int CODE_TIME = 0x000;

    private MyButton nextBtn;
    private ClearEditText mPhoneNumber;
    private ClearEditText mAuthCode;
    private EditTextShowWord mPassword;
    private MyButton mGetCodeBtn;
    private MyTextView mRegistTv;
    private MyTextView tvLoginHint;

    private MyTextView getMsgCodeTv;
    private ImageView imgWX;
    private ImageView imgWB;
    private ImageView imgQQ;

    private MyTextView zalmelia_agreement;
    private MyTextView zalmelia_privacy;

    /**
     * Countdown length in seconds. The get-code tap resets count to this value before the first
     * tick.
     */
    private static int TIME = 60;
    int count = TIME;
    private User mUserInfo;
    private String mUserPhoneNumber;
    /**
     * Set by the existence check: true when the server reports exist 0, and forced to false when
     * the reply cannot be parsed.
     */
    private boolean mUserNotExit;
    private HttpRequest request;
    private String mPasswordCode;
    UmengAuthHelper mUmengAuthHelper;

    /**
     * GetSMSCode, SMSVerifyCode and UmengAuthHelper are all given this handler, and checkUserExist
     * posts to it too, so every reply outside the enterprise flow is handled here on the main
     * thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3092:
                    dismissPD();
                    // The company extra chooses the branch: true registers an enterprise account,
                    // and anything else, including a missing extra, continues to the second
                    // registration step.
                    if (getIntent().getBooleanExtra("company", false)) {//注册企业用户
                        registEnterprise();
                    } else {//注册普通用户
                        Intent newintent = new Intent(RegistFirstActivity.this, RegistSecondActivity.class);
                        newintent.putExtra("passwordWord", mPasswordCode);
                        newintent.putExtra("phoneNumber", mUserPhoneNumber);

                        User user = new User();
                        user.setPassword(mPasswordCode);
                        user.setPhone(mUserPhoneNumber);
                        startActivity(newintent);
                    }
                    break;
                case CODE_TIME:
                    // Worked example: the tap sets count to 60 and posts a tick at once, so the
                    // first tick shows 59 and each later tick one second after lowers it by one.
                    // At roughly 59 seconds count reaches 0 and the else branch runs.
                    count--;
                    if (count > 0) {
                        mGetCodeBtn.setEnabled(false);
                        // Pending ticks are cleared before posting the next one, so only one
                        // countdown chain exists even if a tick was already queued.
                        mHandler.removeMessages(CODE_TIME);
                        mHandler.sendEmptyMessageDelayed(CODE_TIME, 1000);
                        mGetCodeBtn.setTextColor(getResources().getColor(R.color.netx_tip));
                        mGetCodeBtn.setText(count + getString(R.string.time_send_again));
                    } else {
                        // When the countdown ends, the button is restored and the voice-code hint
                        // is shown.
                        initGetCodeBtn();
                        getMsgCodeTv.setVisibility(View.VISIBLE);
                    }
                    break;

                case -1:
                    dismissPD();
                    BasicUtils.showToast("网络异常，请稍后重试！", 1000);
                    break;
                case SUCCESS:
                    // obj false means the phone is already registered, so the countdown is stopped
                    // and the button restored. true means the phone is free, so an SMS code is
                    // requested for the number now in the field.
                    if (!(Boolean) msg.obj) {
                        BasicUtils.showToast(R.string.phonenumber_registed, Toast.LENGTH_SHORT);
                        mHandler.removeMessages(CODE_TIME);
                        initGetCodeBtn();
                    } else {
                        mUserPhoneNumber = mPhoneNumber.getText().toString();
                        new GetSMSCode(mHandler, mUserPhoneNumber).getNetJson();
                        mGetCodeBtn.setEnabled(false);
                    }

                    break;

                case ERROE:
                    // obj is a string resource id. A toast is shown only for a positive id, but
                    // the countdown is cancelled and the button restored in every case.
                    if ((Integer) msg.obj > 0) {
                        BasicUtils.showToast((Integer) msg.obj, Toast.LENGTH_SHORT);
                    }
                    mHandler.removeMessages(CODE_TIME);
                    initGetCodeBtn();
                    break;
                case 3068:
                    BasicUtils.showToast("网络不稳定，请稍后重试", Toast.LENGTH_SHORT);
                    dismissPD();
                    break;
                case 3093:
                    dismissPD();
                    // Message 3093 carries text for a dialog whose confirm button only closes it.
                    // A null or empty message shows nothing.
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        new AlertDialog(RegistFirstActivity.this).builder()
                                .setTitle("温馨提示").setMsg(message)
                                .setPositiveButton("确认",
                                                   new OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {

                                                       }
                                                   }).show();
                    }
                    break;

                case 1://进入主页
                    // Message 1 posts LOGIN_IM_SERVER on the EventBus, opens HomeActivity through
                    // startActivityFromTask and closes this screen.
                    dismissPD();
                    EventBus.getDefault().post(LoginEvent.LOGIN_IM_SERVER);
                    BasicUtils.startActivityFromTask(RegistFirstActivity.this, HomeActivity.class);
                    finish();
                    break;

            }
            return false;
        }
    });


    /**
     * Builds mUserInfo from the phone and password captured by the finish tap, with role id 4.
     * CompanyRegistParser replies to mRegisHandler, and the progress dialog stays up until one of
     * that handler's cases dismisses it.
     */
    private void registEnterprise() {
        mUserInfo = new User();
        mUserInfo.setPassword(mPasswordCode);
        mUserInfo.setPhone(mUserPhoneNumber);
        mUserInfo.setRoleId(4);
        new CompanyRegistParser(mUserInfo, mRegisHandler).getNetJson();
        showPD();
    }

    /**
     * Handles the enterprise flow: the registration reply and then the follow-up login reply both
     * arrive here.
     */
    private Handler mRegisHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1: {
                    dismissPD();
                    BasicUtils.showToast("网络异常，请稍后重试！", 1000);
                    break;
                }
                case 1: {
                    // Login succeeded: the event is posted, AuthEnterpriseActivity opens with
                    // isRegist true, and this screen finishes.
                    dismissPD();
                    EventBus.getDefault().post(LoginEvent.LOGIN_IM_SERVER);
                    Intent newintent = new Intent(RegistFirstActivity.this, AuthEnterpriseActivity.class);
                    newintent.putExtra("isRegist",true);
                    AuthEnterpriseActivity.invoke(RegistFirstActivity.this,newintent);
                    finish();
                    break;
                }
                case 2:
                    // obj is a string resource id and is shown only when it is non-zero. The user
                    // is then saved and logged in with the MD5 of the password. That login also
                    // replies here, so case 1 or case 3 follows.
                    if ((Integer) msg.obj != 0) {
                        BasicUtils.showToast((Integer) msg.obj, Toast.LENGTH_SHORT);
                    }
                    saveUserInfo(mUserInfo);
                    LoginParser.getIntence(mUserInfo.getPhone(),
                                    BasicUtils.MD5(mUserInfo.getPassword()),
                                    mRegisHandler)
                            .getNetJson();
                    showPD();
                    break;

                case 3:
                    dismissPD();
                    // A toast is shown only when obj is an Integer other than -1. The getString
                    // call treats it as a resource id.
                    if ((msg.obj instanceof Integer) && (int) msg.obj != -1) {
                        BasicUtils.showToast(getString((int) msg.obj), Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_right_tv:
                // The title's right-hand text switches to LoginActivity and closes this screen.
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
                break;

            case R.id.get_msg_code_tv:
                // The voice-code hint opens a dialog offering a call to the support line. The
                // cancel button only closes the dialog.
                new AlertDialog(this).builder()
                        .setTitle("客服热线")
                        .setMsg("是否拨打客服热线400-0000-000？")
                        .setPositiveButton("拨打",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        Uri data = Uri.parse("tel:" + "4000000000");
                                        intent.setData(data);

                                        // No call is placed on a tap without CALL_PHONE granted.
                                        // On M and later the permission is requested with request
                                        // code 111. Below M the tap just returns.
                                        if (ActivityCompat.checkSelfPermission(RegistFirstActivity.this, CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{CALL_PHONE}, 111);
                                            }
                                            return;
                                        } else {
                                            startActivity(intent);
                                        }
                                    }
                                }).setNegativeButton(getString(R.string.yilv_cancle), new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.img_wx:
                // Each third-party sign-in starts authorization and also sends a click event to
                // DataAnalyticsClickInfo.
                authorize(SHARE_MEDIA.WEIXIN);
                new DataAnalyticsClickInfo("微信登录").getNetJson();
                break;
            case R.id.img_wb:
                authorize(SHARE_MEDIA.SINA);
                new DataAnalyticsClickInfo("微博登录").getNetJson();
                break;
            case R.id.img_qq:
                authorize(SHARE_MEDIA.QQ);
                new DataAnalyticsClickInfo("QQ登录").getNetJson();
                break;

            case R.id.finish_btn:
                new DataAnalyticsClickInfo("注册").getNetJson();

                // The password rule is checked before the network, and both checks return before
                // any progress dialog is shown.
                mPasswordCode = mPassword.getText().toString();
                if(!BasicUtils.passwordAuth(mPasswordCode)){
                    BasicUtils.showToast(R.string.zalmelia_password_hint, Toast.LENGTH_SHORT);
                    return;
                }
                if (!BasicUtils.hasNetwork(this)) {
                    BasicUtils.showToast(R.string.net_error, Toast.LENGTH_SHORT);
                    return;
                }
                showPD();
                String authCode = mAuthCode.getText().toString();
                mUserPhoneNumber = mPhoneNumber.getText().toString();
                // The verification reply goes to mHandler, where case 3092, -1 or 3068 dismisses
                // the progress dialog shown just above.
                new SMSVerifyCode(mHandler, mUserPhoneNumber, authCode).getNetJson();
                break;
            case R.id.get_code_btn:
                mUserPhoneNumber = mPhoneNumber.getText().toString();
                // After the phone format and network checks pass, the countdown starts at once
                // rather than waiting for the existence check. If the check replies with ERROE, or
                // with SUCCESS false, the countdown is cancelled and the button restored.
                if (BasicUtils.checkPhoneNum(mUserPhoneNumber)) {
                    if (!BasicUtils.hasNetwork(this)) {
                        BasicUtils.showToast(R.string.net_error, Toast.LENGTH_SHORT);
                        return;
                    }
                    checkUserExist(mUserPhoneNumber);
                    count = TIME;
                    mHandler.removeMessages(CODE_TIME);
                    mHandler.sendEmptyMessage(CODE_TIME);

                } else {
                    BasicUtils.showToast(R.string.phone_num_error, Toast.LENGTH_SHORT);
                }

                break;
            case R.id.zalmelia_agreement:
                // The agreement and privacy links open WebViewActivity, passing a title resource
                // id and a URL from Constants.
                Intent webAgreementIntent = new Intent(this, WebViewActivity.class);
                webAgreementIntent.putExtra(WebViewActivity.WEB_TITLE, R.string.zalmelia_agreement);
                webAgreementIntent.putExtra(WebViewActivity.WEB_URL, Constants.AGREEMENT);
                startActivity(webAgreementIntent);
                break;

            case R.id.zalmelia_privacy:
                Intent privacyIntent = new Intent(this, WebViewActivity.class);
                privacyIntent.putExtra(WebViewActivity.WEB_TITLE, R.string.zalmelia_privacy);
                privacyIntent.putExtra(WebViewActivity.WEB_URL, Constants.PRIVACY);
                startActivity(privacyIntent);
                break;

            case R.id.title_left_img://返回键
                finish();
                break;

        }
    }

    private void authorize(SHARE_MEDIA type) {
        // The helper is created on first use and reused afterwards, so every platform reports to
        // the same mHandler.
        if (mUmengAuthHelper == null) {
            mUmengAuthHelper = new UmengAuthHelper(this, mHandler);
            mUmengAuthHelper.loginAuthorization(type);
        } else {
            mUmengAuthHelper.loginAuthorization(type);
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.regist_layout);
    }

    @Override
    protected void initView() {
        // This method uses nextBtn and the other views, so it needs findViewById to have run
        // first. The finish button starts disabled until onTextChanged sees all three fields
        // filled.
        nextBtn.setEnabled(false);
        mPhoneNumber.requestFocus();//获取焦点
        showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.zalmelia_login, R.string.regist_1, this);
        // Renders the hint from HTML so that its second half appears in a different color.
        getMsgCodeTv.setText(Html.fromHtml("收不到验证码？<font color=#562332>试试语音获取</font>"));
        tvLoginHint.setText(R.string.regist_bottom_hint);

    }

    @Override
    protected void findViewById() {
        mRegistTv = (MyTextView) findViewById(R.id.title_right_tv);
        zalmelia_privacy = (MyTextView) findViewById(R.id.zalmelia_privacy);//隐私协议
        zalmelia_agreement = (MyTextView) findViewById(R.id.zalmelia_agreement);
        nextBtn = (MyButton) findViewById(R.id.finish_btn);
        mPhoneNumber = (ClearEditText) findViewById(R.id.username_edt);
        mAuthCode = (ClearEditText) findViewById(R.id.auth_code_edt);
        mPassword = (EditTextShowWord) findViewById(R.id.password_edt);
        mGetCodeBtn = (MyButton) findViewById(R.id.get_code_btn);
        getMsgCodeTv = (MyTextView) findViewById(R.id.get_msg_code_tv);
        tvLoginHint = (MyTextView) findViewById(R.id.tv_login_hint);
        imgWX = (ImageView) findViewById(R.id.img_wx);
        imgWB = (ImageView) findViewById(R.id.img_wb);
        imgQQ = (ImageView) findViewById(R.id.img_qq);

    }

    @Override
    protected void setListener() {
        // One TextWatcher serves all three fields, so any edit re-evaluates whether the finish
        // button is enabled.
        mPhoneNumber.addTextChangedListener(this);
        mAuthCode.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);

        mGetCodeBtn.setOnClickListener(this);
        mRegistTv.setOnClickListener(this);
        getMsgCodeTv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        zalmelia_agreement.setOnClickListener(this);
        zalmelia_privacy.setOnClickListener(this);
        imgQQ.setOnClickListener(this);
        imgWB.setOnClickListener(this);
        imgWX.setOnClickListener(this);
        //隐藏键盘
        findViewById(R.id.traceroute_rootview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });


    }

    @Override
    protected void processLogic() {
        // The optional phone_num extra pre-fills the phone field. When it is absent or empty, the
        // field is left untouched.
        String phoneNum = getIntent().getStringExtra("phone_num");
        if (!TextUtils.isEmpty(phoneNum)) {
            mPhoneNumber.setText(phoneNum);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the field that just changed, and the count parameter is that edit's length, not the
        // countdown field. The button is enabled only when all three fields are non-empty. For
        // example, with the phone and password typed but the code empty, it stays disabled and
        // gets the grey background.
        if (s.length() > 0 && mPhoneNumber.getText().toString().length() > 0 &&
                (mPassword.getText().toString().length() > 0 && mAuthCode.getText().toString().length() > 0)) {
            nextBtn.setEnabled(true);
            Drawable btnBgDrawable = getResources().getDrawable(R.drawable.button_new_login);
            if (btnBgDrawable != null) {
                nextBtn.setBackgroundDrawable(btnBgDrawable);
            }
        } else {
            nextBtn.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.eaela4_corners_bg);
            if (drawable != null) {
                nextBtn.setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 初始化获取验证码按钮状态等
     */
    private void initGetCodeBtn() {
        // Returns the get-code button to its idle text and color. Both the end of the countdown
        // and every failure path of the existence check call this.
        mGetCodeBtn.setText(R.string.get_auth_code);
        mGetCodeBtn.setEnabled(true);
        mGetCodeBtn.setTextColor(getResources().getColor(R.color.yilv_title_s));
    }

    private void checkUserExist(String phoneNum) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNum);
        // Posts the phone to the judgeExistOrNot endpoint through the Volley HttpClient and keeps
        // the returned request in the request field. The reply is turned into a SUCCESS or ERROE
        // message on mHandler.
        request = HttpClient.loadData(Constants.SERVICE_URL + "/user/judgeExistOrNot", params, RegistFirstActivity.this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.d(TAG, "res: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // A result of "200" carries the exist flag. "300" is reported as an invalid
                    // phone number, and any other code as a service error.
                    String resultCode = jsonObject.getString("result");
                    Message msg = Message.obtain();
                    if ("200".equals(resultCode)) {//用户存在为1，不存在为0
                        int exist = jsonObject.getInt("exist");
                        mUserNotExit = exist == 0;
                        msg.what = SUCCESS;
                        msg.obj = exist == 0;
                    } else if ("300".equals(resultCode)) {
                        msg.what = ERROE;
                        msg.obj = R.string.phone_num_error;
                    } else {
                        msg.what = ERROE;
                        msg.obj = R.string.service_error;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    // When the reply cannot be parsed, only mUserNotExit is reset and no message
                    // is posted.
                    mUserNotExit = false;
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(VolleyError error) {
                // A network or timeout failure is reported as ERROE with the service_time_out
                // text, which also cancels the countdown.
                Message msg = Message.obtain();
                msg.obj = R.string.service_time_out;
                msg.what = ERROE;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 保存用户相关信息到共享参数
     */
    private void saveUserInfo(User info) {
        // The username, phone and token are written as they are. The password is stored only as
        // its MD5 and only when it is non-empty. The avatar key is suffixed with the phone, so
        // each number gets its own entry.
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_SP, info.getUsername());
        if (!TextUtils.isEmpty(info.getPassword())) {
            SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, BasicUtils.MD5(info.getPassword()));
        }
        SharedPreferencesUtil.getInstance().putValue(Constants.PHONE_SP, info.getPhone());
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_TOKEN_SP, info.getToken());
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_ICON_SP + info.getPhone(), info.getAvatar());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so that an authorization started in authorize can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
