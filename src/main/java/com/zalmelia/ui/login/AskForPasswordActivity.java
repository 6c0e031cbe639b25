/*
 * Lets a user reset a forgotten password through a chain of network steps that all report back to
 * one Handler. Tapping the code button asks the server whether the phone number has an account and
 * starts a 60-second countdown. A yes answer then triggers an SMS code request. Tapping finish
 * checks the phone and password locally, then verifies the SMS code. Only after the pass message
 * does it post the MD5 of the new password to the reset endpoint. Every callback sends a Message,
 * so all button, toast and progress-dialog changes happen in handleMessage; on success the
 * credentials are saved and LoginActivity opens.
 */
package com.zalmelia.ui.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zalmelia.R;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpRequest;
import com.zalmelia.parser.GetSMSCode;
import com.zalmelia.parser.SMSVerifyCode;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.EditTextShowWord;
import com.zalmelia.views.MyButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher so one onTextChanged, registered on all three inputs in setListener,
 * keeps the finish button's enabled state in step with the whole form.
 */
public class AskForPasswordActivity extends BaseActivity implements TextWatcher {
    private ClearEditText mUserNameEdt;
    private MyButton mGetCodeBtn;
    private ClearEditText mAuthCodeEdt;
    private EditTextShowWord mPasswordEdt;
    private MyButton mFinishBtn;
    //验证授权码是否正确
    private static final int AUTH_ERROR = 104;
    //授权码正确
    private static final int AUTH_CODE_OK = 103;
    //用户存在
    protected static final int USER_EXIT_SUCCESS = 105;
    /**
     * Sent by the reset-password listener when the server answers result 200; the handler then
     * saves the credentials and leaves for the login screen.
     */
    protected static final int CHANGE_SOCCESS = 109;
    //请求出现异常
    protected static final int ERROR = 111;

    /**
     * Overwritten by each request made in checkUserExist or changePassword.
     */
    private HttpRequest request;

    /**
     * Captured from the phone field at each button tap and read later by the handler, so the SMS,
     * verification and reset steps use the number as it was at tap time, not the field's current
     * text.
     */
    private String mUserPhoneNumber;
    /**
     * Plain new password kept between the finish tap and the handler's reset and save steps; only
     * its MD5 is sent to the server or stored.
     */
    private String mPasswordCode;
    private boolean mUserIsExit;
    /**
     * Message what for the countdown tick that the handler reschedules once per second.
     */
    private static final int TIME_COUNT = 0;
    private static final String TAG = "AskForPasswordActivity";

    /**
     * Seconds left on the code button. It is reset to TIME on each code tap and decremented before
     * each label update, so with TIME 60 the first label shown is 59 and the button unlocks when
     * it reaches 0.
     */
    private int count = 60;
    private static int TIME = 60;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.ask_for_password_layout);
    }

    @Override
    protected void processLogic() {
        // The calling screen can prefill the phone number through the phone_num extra; a missing
        // or empty extra leaves the field as it is.
        String phoneNum = getIntent().getStringExtra("phone_num");
        if (!TextUtils.isEmpty(phoneNum))
            mUserNameEdt.setText(phoneNum);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // s is only the field that changed, so all three fields are read directly. The button is
        // enabled only when none is empty; for example, typing a password while the code field is
        // empty keeps it disabled with the inactive background.
        if (s.length() > 0 && mUserNameEdt.getText().toString().length() > 0 &&
                mPasswordEdt.getText().toString().length() > 0 && mAuthCodeEdt.getText().toString().length() > 0) {
            mFinishBtn.setEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.button_login);
            if (drawable != null) {
                mFinishBtn.setBackgroundDrawable(drawable);
            }
        } else {
            mFinishBtn.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.but_red_unactivated);
            if (drawable != null) {
                mFinishBtn.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Created during activity construction, so it handles messages on that thread's looper;
     * network callbacks post here instead of touching views themselves.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case TIME_COUNT:
                    // Each tick decrements count, relabels the button and schedules the next tick
                    // a second later. removeMessages first drops any pending tick, so a repeated
                    // tap does not run two countdowns at once.
                    count--;
                    if (count > 0) {
                        mHandler.removeMessages(TIME_COUNT);
                        mGetCodeBtn.setEnabled(false);
                        mHandler.sendEmptyMessageDelayed(TIME_COUNT, 1000);
                        mGetCodeBtn.setTextColor(getResources().getColor(R.color.netx_tip));
                        mGetCodeBtn.setText(count + getString(R.string.time_send_again));
                    } else {
                        initGetCodeBtn();
                    }
                    break;
                // Stores the phone and the MD5 of the new password under PHONE_SP and PASSWORD_SP,
                // then opens LoginActivity and finishes this screen so back does not return to the
                // reset form.
                case CHANGE_SOCCESS:
                    dismissPD();
                    mFinishBtn.setEnabled(true);
                    Toast.makeText(AskForPasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    SharedPreferencesUtil.getInstance().putValue(Constants.PHONE_SP, mUserPhoneNumber);
                    SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, BasicUtils.MD5(mPasswordCode));
                    Intent intent = new Intent(AskForPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    AskForPasswordActivity.this.finish();
                    break;
                // msg.obj carries the exist flag from checkUserExist. An existing account gets an
                // SMS code request whose reply comes back to this same handler. Otherwise count is
                // set to 0, so the tick already scheduled falls into the reset branch and the
                // countdown stops.
                case USER_EXIT_SUCCESS:
                    if ((Boolean) msg.obj) {
                        new GetSMSCode(mHandler, mUserPhoneNumber).getNetJson();
                        mGetCodeBtn.setEnabled(false);
                    } else {
                        BasicUtils.showToast(R.string.no_user, 0);
                        count = 0;
                        initGetCodeBtn();
                    }
                    break;
                // Cancels the countdown and restores both buttons before showing the string
                // resource in msg.obj. obj must be an Integer here, and a value of 0 or below
                // shows no toast.
                case ERROR:
                    dismissPD();
                    mHandler.removeMessages(TIME_COUNT);
                    initGetCodeBtn();
                    mFinishBtn.setEnabled(true);
                    if ((Integer) msg.obj > 0) {
                        BasicUtils.showToast((Integer) msg.obj, 0);
                    }
                    break;
                //验证码校验通过
                case 3092:
                    // The reset request goes out only after the SMS code passes, using the phone
                    // and password captured at the finish tap.
                    changePassword(mUserPhoneNumber, mPasswordCode);
                    break;
                //验证码校验失败
                case 3093:
                    dismissPD();
                    // obj is read as a String here; an empty message just closes the progress
                    // dialog without a toast.
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        BasicUtils.showToast(errorMsg, 0);
                    }
                    break;
                //网络异常
                case 3068:
                    dismissPD();
                    BasicUtils.showToast("网络不稳定，请稍后重试", 0);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Restores the code button's label, colour and enabled state. It does not cancel pending
     * ticks, so callers that need the countdown stopped first remove TIME_COUNT or set count to 0.
     */
    private void initGetCodeBtn() {
        mGetCodeBtn.setText(R.string.get_auth_code);
        mGetCodeBtn.setEnabled(true);
        mGetCodeBtn.setTextColor(getResources().getColor(R.color.yilv_title_s));
    }

    @Override
    public void onClick(View v) {

        // Without a network neither button does anything beyond this toast.
        if (!BasicUtils.hasNetwork(this)) {
            BasicUtils.showToast(R.string.net_error, Toast.LENGTH_SHORT);
            return;
        }
        switch (v.getId()) {
            case R.id.finish_btn:
                // The progress dialog is shown before validation, so each local failure path below
                // must dismiss it itself.
                showPD();
                mUserPhoneNumber = mUserNameEdt.getText().toString();
                String code = mAuthCodeEdt.getText().toString();
                mPasswordCode = mPasswordEdt.getText().toString();
                if (!BasicUtils.checkPhoneNum(mUserPhoneNumber)) {
                    Toast.makeText(AskForPasswordActivity.this, "手机号错误", Toast.LENGTH_SHORT).show();
                    dismissPD();
                    return;
                } else {
                    // Only a password accepted by passwordAuth leads to SMS code verification; the
                    // result arrives in the handler as 3092 or 3093.
                    if (BasicUtils.passwordAuth(mPasswordCode) && mPasswordCode.equals(mPasswordCode)) {
                        new SMSVerifyCode(mHandler, mUserPhoneNumber, code).getNetJson();
                    } else {
                        Toast.makeText(AskForPasswordActivity.this, R.string.zalmelia_password_tip, Toast.LENGTH_SHORT).show();
                        dismissPD();
                        return;
                    }
                }
                break;
            case R.id.get_code_btn:
                mUserPhoneNumber = mUserNameEdt.getText().toString();
                if (!BasicUtils.checkPhoneNum(mUserPhoneNumber)) {
                    Toast.makeText(AskForPasswordActivity.this, "手机号错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The existence check runs asynchronously while the countdown starts at once, so
                // the button is locked even before the server answers.
                checkUserExist(mUserPhoneNumber);
                count = TIME;
                mHandler.sendEmptyMessage(TIME_COUNT);
                break;
        }
    }

    /**
     * Posts the phone to judgeExistOrNot and turns the JSON reply into one handler message. Result
     * 200 gives USER_EXIT_SUCCESS with exist == 1 as the flag. Result 404 or any other result
     * gives ERROR with a string resource.
     */
    private void checkUserExist(String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        request = HttpClient.loadData(Constants.SERVICE_URL + "/user/judgeExistOrNot", params, this, new HttpClient.OnRequestListener<String>() {

            @Override
            public void onSuccess(String res) {
                try {
                    Log.d(TAG, "res: " + res);
                    JSONObject obj = null;
                    obj = new JSONObject(res);
                    String result = obj.getString("result");
                    Message msg = Message.obtain();
                    if ("200".equals(result)) {
                        int exist = obj.getInt("exist");
                        mUserIsExit = (exist == 1) ? true : false;
                        msg.what = USER_EXIT_SUCCESS;
                        msg.obj = (exist == 1) ? true : false;
                    } else if ("404".equals(result)) {
                        msg.what = ERROR;
                        msg.obj = R.string.phone_num_error;
                    } else {
                        msg.what = ERROR;
                        msg.obj = R.string.service_error;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    // On an unparsable reply no message is sent, so the countdown keeps running
                    // and the code button stays locked until it expires.
                    mUserIsExit = false;
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(VolleyError error) {
                Message msg = Message.obtain();
                msg.obj = R.string.service_time_out;
                msg.what = ERROR;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void findViewById() {
        mUserNameEdt = (ClearEditText) findViewById(R.id.username_edt);
        mGetCodeBtn = (MyButton) findViewById(R.id.get_code_btn);
        mAuthCodeEdt = (ClearEditText) findViewById(R.id.auth_code_edt);
        mPasswordEdt = (EditTextShowWord) findViewById(R.id.password_edt);
        mFinishBtn = (MyButton) findViewById(R.id.finish_btn);
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
                R.string.ask_for_password, this);

        // Sizes are only known after layout, so this waits for the first layout pass and removes
        // itself to run once. It then gives the code field and the inner password EditText the
        // phone field's width and height.
        mUserNameEdt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mUserNameEdt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(mUserNameEdt.getWidth(), mUserNameEdt.getHeight());
                mAuthCodeEdt.setLayoutParams(pa);

                RelativeLayout.LayoutParams pa2 = new RelativeLayout.LayoutParams(mUserNameEdt.getWidth(), mUserNameEdt.getHeight());
                mPasswordEdt.getEdt_password().setLayoutParams(pa2);
            }
        });

    }

    @Override
    protected void setListener() {
        mUserNameEdt.addTextChangedListener(this);
        mAuthCodeEdt.addTextChangedListener(this);
        mPasswordEdt.addTextChangedListener(this);

        mGetCodeBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        // Starts disabled because every field is empty; onTextChanged enables it once all three
        // have text.
        mFinishBtn.setEnabled(false);

    }

    /**
     * Sends the phone, the MD5 of the password and the device ID to resetPwd; an empty phone or
     * password is left out of the params rather than sent blank. Result 200 maps to
     * CHANGE_SOCCESS, while 300, 404 and any other result map to ERROR with different strings. A
     * parse failure or Volley error also yields ERROR, so the progress dialog is always closed.
     */
    private void changePassword(String phone, String password) {
        // Disabled for the duration of the request; both the ERROR and the success branches of the
        // handler enable it again.
        mFinishBtn.setEnabled(false);

        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(phone))
            params.put("phone", phone);
        if (!TextUtils.isEmpty(password))
            params.put("password", BasicUtils.MD5(password));
        params.put("deviceToken", BasicUtils.getDeviceID(this));
        request = HttpClient.loadData(Constants.SERVICE_URL + "/user/resetPwd", params, this, new HttpClient.OnRequestListener<String>() {
            @Override
            public void onSuccess(String res) {
                JSONObject obj;
                try {
                    obj = new JSONObject(res);
                    String result = obj.getString("result");
                    Message msg = Message.obtain();
                    if ("200".equals(result)) {
                        msg.what = CHANGE_SOCCESS;
                    } else if ("300".equals(result)) {
                        msg.what = ERROR;
                        msg.obj = R.string.phone_num_error;
                    } else if ("404".equals(result)) {
                        msg.what = ERROR;
                        msg.obj = R.string.username_error;
                    } else {
                        msg.what = ERROR;
                        msg.obj = R.string.service_error;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = ERROR;
                    msg.obj = R.string.service_error;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            protected void onError(VolleyError error) {
                Message msg = Message.obtain();
                msg.obj = R.string.service_time_out;
                msg.what = ERROR;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
