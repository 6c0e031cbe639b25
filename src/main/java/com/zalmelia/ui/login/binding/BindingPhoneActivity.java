/*
 * Binds a phone number to the signed-in account using an SMS code. When started with a phoneNum
 * extra, it only shows the number already bound. Tapping get-code validates the number, starts a
 * server lookup in checkUserExist and at once begins a countdown on mHandler. The lookup posts
 * SUCCESS or ERROE back to the same handler, which then either requests the SMS through GetSMSCode
 * or stops the countdown. The finish button sends the number, the hashed password and the code to
 * AccountsRelModelApi; on success the user record is saved and this screen reopens in display
 * mode.
 */
package com.zalmelia.ui.login.binding;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.User;
import com.zalmelia.parser.GetSMSCode;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.login.RegistSecondActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.EditTextShowWord;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class BindingPhoneActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in findViewById. tracerouteRootview is hidden and tvTipBinding is
     * shown when the screen is in display mode.
     */
    ClearEditText usernameEdt;
    SimpleDraweeView loginIconUser;
    ClearEditText authCodeEdt;
    MyButton mGetCodeBtn;
    LinearLayout passwordLl;
    EditTextShowWord passwordEdt;
    MyTextView tvGetVoiceCode;
    MyButton finishBtn;
    MyTextView mPhoneNumber;

    LinearLayout tracerouteRootview;
    MyTextView tvTipBinding;

    private String TAG = this.getClass().getName().toString();
    /**
     * What-code for one countdown tick.
     */
    private static final int CODE_TIME = 0;

    /**
     * Start value copied into count on each get-code tap. It is static, so every instance shares
     * it.
     */
    private static int TIME = 60;
    /**
     * Captured when get-code is tapped, and this is the number bindingPhone sends. Edits to the
     * field after that tap are not used.
     */
    private String mUserPhoneNumber;
    private boolean isNewUser;
    /**
     * Records whether the last lookup reported the number as having no account.
     */
    private boolean mUserNotExit;
    protected final static int SUCCESS = 105;
    protected final static int ERROE = 107;

    /**
     * Countdown ticks and lookup results arrive on this main-thread handler. GetSMSCode is also
     * given this handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_TIME:
                    // The decrement comes before the test. A countdown started at 60 therefore
                    // shows 59 down to 1, about a second apart. The tick that reaches 0 restores
                    // the button and reveals the voice-code option.
                    count--;
                    if (count > 0) {
                        mGetCodeBtn.setEnabled(false);
                        // Pending ticks are removed first so that only one tick chain stays alive.
                        mHandler.removeMessages(CODE_TIME);
                        mHandler.sendEmptyMessageDelayed(CODE_TIME, 1000);
                        mGetCodeBtn.setTextColor(getResources().getColor(R.color.netx_tip));
                        mGetCodeBtn.setText(count + getString(R.string.time_send_again));
                    } else {
                        initGetCodeBtn();
                        tvGetVoiceCode.setVisibility(View.VISIBLE);
                        tvGetVoiceCode.setText(Html.fromHtml("收不到验证码？<font color=#562332>试试语音获取</font>"));
                    }
                    break;
                case SUCCESS:
                    // obj is true when the lookup returned exist 0, meaning the number has no
                    // account yet. Only then is the SMS code requested; otherwise the countdown
                    // stops and the button resets.
                    if ((Boolean) msg.obj) {
                        mUserPhoneNumber = usernameEdt.getText().toString();
                        new GetSMSCode(mHandler, mUserPhoneNumber).getNetJson();
                        mGetCodeBtn.setEnabled(false);
                    } else {
                        BasicUtils.showToast(R.string.phonenumber_registed, 0);
                        mHandler.removeMessages(CODE_TIME);
                        initGetCodeBtn();
                    }
                    break;
                case ERROE:
                    // obj is a string resource id set by checkUserExist. A value of 0 or below
                    // skips the toast, but the countdown still stops.
                    if ((int) msg.obj > 0) {
                        BasicUtils.showToast((int) msg.obj, 0);
                    }
                    mHandler.removeMessages(CODE_TIME);
                    initGetCodeBtn();
                    break;
                // Opens RegistSecondActivity with the stored number and the typed code, flagged as
                // a code login-registration.
                case 3092:
                    dismissPD();
                    Intent intent = new Intent(BindingPhoneActivity.this, RegistSecondActivity.class);
                    intent.putExtra("code_login_regist", true);
                    intent.putExtra("phoneNumber", mUserPhoneNumber);
                    intent.putExtra("smsCode", authCodeEdt.getText().toString());
                    new User().setPhone(mUserPhoneNumber);
                    startActivity(intent);
                    break;
                case 3093:
                    dismissPD();
                    String result = (String) msg.obj;
                    // Empty text shows no dialog, and the confirm handler does nothing more.
                    if (!TextUtils.isEmpty(result)) {
                        new AlertDialog(BindingPhoneActivity.this).builder()
                                .setTitle("温馨提示")
                                .setMsg(result)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
                    }

                    break;
                case 3068:
                    BasicUtils.showToast("网络不稳定，请稍后重试", 0);
                    dismissPD();
                    break;
            }

            return false;
        }


    });
    /**
     * Current countdown value. It is reset to TIME on each get-code tap and decremented by each
     * CODE_TIME tick.
     */
    int count = 60;

    @Override
    protected void initView() {
        super.showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.title_binding_phone, this);
        // A phoneNum extra switches to display mode: the input form is hidden, and the number is
        // shown with its notice. The success path of bindingPhone starts this same activity with
        // that extra.
        String phoneNum = getIntent().getStringExtra("phoneNum");
        if (!TextUtils.isEmpty(phoneNum)) {
            mPhoneNumber.setText(phoneNum);
            tracerouteRootview.setVisibility(View.GONE);
            tvTipBinding.setVisibility(View.VISIBLE);
            mPhoneNumber.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_binding_phone);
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

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code_btn:
                // The number is stored before validation, so it is kept even when the checks below
                // reject it.
                mUserPhoneNumber = usernameEdt.getText().toString();
                if (!BasicUtils.checkPhoneNum(mUserPhoneNumber)) {
                    BasicUtils.showToast(R.string.phone_num_error, 0);
                    return;
                } else if (!BasicUtils.hasNetwork(this)) {
                    BasicUtils.showToast(R.string.net_error, 0);
                    return;
                }
                // The lookup is asynchronous, so the countdown starts before any answer arrives. A
                // later SUCCESS false or any ERROE cancels it. A response that fails JSON parsing
                // posts nothing, so the countdown runs to its end.
                checkUserExist(mUserPhoneNumber);
                //开始倒计时
                count = TIME;
                mHandler.removeMessages(CODE_TIME);
                mHandler.sendEmptyMessage(CODE_TIME);
                break;
            case R.id.tv_get_voice_code:
                new AlertDialog(this).builder().setTitle("客服热线").
                        setMsg("是否拨打客服热线400-0000-000？").
                        setPositiveButton("拨打", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If CALL_PHONE is not granted, the permission is requested (on
                                // API 23 and up, with request code 111) and this tap does not
                                // dial. The user must tap again after granting it.
                                Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                if (ActivityCompat.checkSelfPermission(BindingPhoneActivity.this, Manifest.permission.CALL_PHONE) !=
                                        PackageManager.PERMISSION_GRANTED) {
                                    if (Build.VERSION.SDK_INT >= 23)
                                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 111);
                                    return;
                                }
                                startActivity(dialIntent);
                            }
                        }).setNegativeButton(getString(R.string.yilv_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.finish_btn:
                bindingPhone();
                break;
        }
    }

    /**
     * Checks the stored number and the typed code, then sends the request only when a user id is
     * known. With no user info it returns silently after the checks. An empty password field is
     * still hashed and sent.
     */
    private void bindingPhone() {
        if (TextUtils.isEmpty(mUserPhoneNumber)) {
            BasicUtils.showToast("请输入手机号", 1000);
            return;
        }
        if (TextUtils.isEmpty(authCodeEdt.getText().toString())) {
            BasicUtils.showToast("请输入验证码", 1000);
            return;
        }
        String password = "";
        if (!TextUtils.isEmpty(passwordEdt.getText().toString())) {
            password = passwordEdt.getText().toString();
        }
        if (Constants.mUserInfo != null && !TextUtils.isEmpty(Constants.mUserInfo.getUserId()) && !TextUtils.isEmpty(mUserPhoneNumber)) {
            showPD();
            new com.zalmelia.parser.newapi.AccountsRelModelApi().
                    bindPhoneNumber(mUserPhoneNumber, BasicUtils.MD5(password), authCodeEdt.getText().toString(), Constants.mUserInfo.getUserId(), new HttpListener() {
                        @Override
                        protected void success(FastJsonConverter converter) {
                            dismissPD();
                            // On success the phone is written into Constants.mUserInfo, saved
                            // through DBManager, and a binding refresh is broadcast. This screen
                            // is then replaced by a new instance in display mode through the
                            // phoneNum extra.
                            finish();
                            Constants.mUserInfo.setPhone(mUserPhoneNumber);
                            DBManager.instance().insertOrReplaceUser(Constants.mUserInfo);
                            EventBus.getDefault().post(RefreshEvent.REFRESH_SET_BINDING);
                            Intent intent = new Intent(BindingPhoneActivity.this, BindingPhoneActivity.class);
                            intent.putExtra("phoneNum", mUserPhoneNumber);
                            startActivity(intent);

                        }

                        @Override
                        protected void error(FastJsonConverter converter) {
                            dismissPD();
                            BasicUtils.showToast("绑定失败", 1000);
                        }
                    });
        }
    }

    /**
     * Restores the idle get-code button. Callers make sure no CODE_TIME tick is pending, so the
     * countdown cannot overwrite this state.
     */
    private void initGetCodeBtn() {
        mGetCodeBtn.setText(R.string.get_auth_code);
        mGetCodeBtn.setEnabled(true);
        mGetCodeBtn.setTextColor(getResources().getColor(R.color.yilv_title_s));

    }

    /**
     * Posts the number to the judgeExistOrNot endpoint and turns the answer into a handler
     * message. Result 200 gives SUCCESS with exist == 0 as a Boolean. Result 300 gives ERROE with
     * the phone-format message, and any other result gives ERROE with the service-error message.
     */
    private void checkUserExist(String mUserPhoneNumber) {
        //验证是否有该手机号？
        Map<String, String> map = new HashMap<>();
        map.put("phone", mUserPhoneNumber);
        HttpClient.loadData(Constants.SERVICE_URL + "/user/judgeExistOrNot", map, BindingPhoneActivity.this,
                new HttpClient.OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String res) {
                        try {
                            Log.d(TAG, "res: " + res);
                            JSONObject json = new JSONObject(res);
                            String result = json.getString("result");
                            Message msg = Message.obtain();
                            if ("200".equals(result)) {
                                int exist = json.getInt("exist");
                                mUserNotExit = exist == 0;
                                msg.what = SUCCESS;
                                msg.obj = (exist == 0);
                            } else if ("300".equals(result)) {
                                msg.what = ERROE;
                                msg.obj = R.string.phone_num_error;
                            } else {
                                msg.what = ERROE;
                                msg.obj = R.string.service_error;
                            }
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            mUserNotExit = false;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onError(VolleyError error) {
                        // A network failure or timeout takes the same ERROE path, so it stops the
                        // countdown and shows the timeout message.
                        Message msg = Message.obtain();
                        msg.obj = R.string.service_time_out;
                        msg.what = ERROE;
                        mHandler.sendMessage(msg);
                    }
                });
    }

}
