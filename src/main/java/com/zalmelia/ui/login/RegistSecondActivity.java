/*
 * Lets a newly registered account choose a role and carries the sign-up on from there. Checking a
 * radio button enables the finish button. Clicking it builds mUserInfo from the phone and password
 * extras, then takes one of three paths. The lawyer role forwards everything to
 * RegistFourthActivity. The user role registers through RegistParser, which replies to MyHandler.
 * The company role registers through CompanyRegistParser, which replies to mRegisHandler. On what
 * 2 each handler logs in through logIn with itself as the reply target. On what 1 it posts
 * LOGIN_IM_SERVER and opens RegistThirdActivity or AuthEnterpriseActivity. mUserInfo is shared by
 * onClick and both handlers, so it must exist before either service call.
 */
package com.zalmelia.ui.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.zalmelia.R;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.model.User;
import com.zalmelia.parser.CompanyRegistParser;
import com.zalmelia.parser.LoginParser;
import com.zalmelia.parser.RegistParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.login.fragment.ShortcutLoginFargment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyRadioButton;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

public class RegistSecondActivity extends BaseActivity {
    private static final String TAG = "RegistSecondActivity";
    private RadioGroup radioGroup;
    private MyRadioButton mUserCheck, mLawyerCheck, mCompanyCheck;
    private MyButton mNextBtn;
    private User mUserInfo;
    /**
     * Receives replies for the user-role path, both from RegistParser and from the login that
     * follows. Its pending messages are cleared in onDestroy.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Handler for the company path: replies from CompanyRegistParser and from the login it starts
     * both arrive here, so a what 1 here leads to enterprise authentication with isRegist set.
     */
    private Handler mRegisHandler = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    dismissPD();
                    BasicUtils.showToast("网络异常，请稍后重试！", 1000);
                    break;
                case 1:
                    dismissPD();
                    EventBus.getDefault().post(LoginEvent.LOGIN_IM_SERVER);
                    Intent intent = new Intent(RegistSecondActivity.this, AuthEnterpriseActivity.class);
                    intent.putExtra("isRegist", true);
                    AuthEnterpriseActivity.invoke(RegistSecondActivity.this, intent);
                    finish();
                    break;
                case 2:
                    // obj is unboxed as an Integer, so it must be a non-null Integer; 0 suppresses
                    // the toast and any other value is shown.
                    if ((Integer)msg.obj != 0)
                        BasicUtils.showToast((Integer) msg.obj, 0);
                    // Here the user is stored whatever role is checked, then the login is started
                    // with this same handler, so its reply comes back to this switch.
                    saveUserInfo(mUserInfo);
                    logIn(getIntent(), mUserInfo, mRegisHandler);
                    showPD();
                    break;
                case 3:
                    dismissPD();
                    if (msg.obj instanceof Integer) {
                        // -1 means a failure with nothing to show; any other Integer is a string
                        // resource id resolved with getString.
                        if ((Integer) msg.obj != -1)
                            BasicUtils.showToast(getString((Integer) msg.obj), 0);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Logs the newly registered user in: by the SMS code when signing up from the code login
     * (code_login_regist, with smsCode), else by the password.
     */
    static void logIn(Intent intent, User user, Handler handler) {
        // A missing flag defaults to false and selects the password login, which sends the
        // password's MD5 hash rather than the plain text.
        if (intent.getBooleanExtra("code_login_regist", false)) {
            ShortcutLoginFargment.loginByCode(user.getPhone(), intent.getStringExtra("smsCode"), handler);
        } else {
            LoginParser.getIntence(user.getPhone(), BasicUtils.MD5(user.getPassword()), handler).getNetJson();
        }
    }

    /**
     * 保存用户信息到本地
     */
    private void saveUserInfo(User user) {
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_SP, user.getUsername());
        // The password is stored only when non-empty, and only as its MD5 hash; a sign-up without
        // a password leaves any earlier PASSWORD_SP value in place.
        if(!TextUtils.isEmpty(user.getPassword()))  SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, BasicUtils.MD5(user.getPassword()));
        SharedPreferencesUtil.getInstance().putValue(Constants.PHONE_SP, user.getPhone());
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_TOKEN_SP, user.getToken());
        // The avatar key is suffixed with the phone number, so each number keeps its own icon
        // entry.
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_ICON_SP + user.getPhone(), user.getAvatar());
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.regist_second_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_btn:
                // A fresh User is built from the previous step's extras on every click; either
                // value may be null if that step did not supply it.
                Intent i = getIntent();
                String passwordWord = i.getStringExtra("passwordWord");
                String phoneNumber = i.getStringExtra("phoneNumber");
                mUserInfo = new User();
                mUserInfo.setPhone(phoneNumber);
                mUserInfo.setPassword(passwordWord);
                // The roles share one radio group, so at most one branch runs; the lawyer branch
                // makes no network call and shows no progress dialog.
                if (mLawyerCheck.isChecked()) {//律师
                    Intent intent = new Intent(this, RegistFourthActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("passwordWord",passwordWord);
                    intent.putExtra("phoneNumber",phoneNumber);
                    // The code-login flag and SMS code are passed on, so the values logIn reads
                    // stay in the next activity's intent.
                    intent.putExtra("code_login_regist", i.getBooleanExtra("code_login_regist", false));
                    intent.putExtra("smsCode", i.getStringExtra("smsCode"));
                    mUserInfo.setRoleId(2);
                    bundle.putSerializable("userInfo", mUserInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (mUserCheck.isChecked()) {//用户
                    showPD();
                    mUserInfo.setRoleId(1);
                    registToUserService();
                } else if (mCompanyCheck.isChecked()) {//企业
                    showPD();
                    mUserInfo.setRoleId(4);
                    registToCompanyService();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.choose_role, this);
    }

    @Override
    protected void findViewById() {
        mUserCheck= (MyRadioButton) findViewById(R.id.user_radio_button);
        mLawyerCheck= (MyRadioButton) findViewById(R.id.lawyer_radio_button);
        mCompanyCheck = (MyRadioButton) findViewById(R.id.company_radio_button);
        radioGroup = (RadioGroup) findViewById(R.id.role_radioGroup);
        mNextBtn = (MyButton) findViewById(R.id.finish_btn);
        // Disabled, with the inactive background, until a role is checked; the change listener in
        // setListener enables it.
        mNextBtn.setEnabled(false);
        Drawable background = getResources().getDrawable(R.drawable.but_red_unactivated);
        if (background != null) {
            mNextBtn.setBackgroundDrawable(background);
        }
    }

    @Override
    protected void setListener() {
        mNextBtn.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any check change enables the button, and nothing in this class disables it
                // again, because taps cannot return the group to having nothing checked.
                mNextBtn.setEnabled(true);
                Drawable background = getResources().getDrawable(R.drawable.button_login);
                if (background != null) {
                    mNextBtn.setBackgroundDrawable(background);
                }
                if (mLawyerCheck.isChecked()) {
                    // Only the lawyer role has a further step, so it alone reads 下一步 while the
                    // others read 完成.
                    mNextBtn.setText("下一步");
                } else if (mUserCheck.isChecked()) {
                    mNextBtn.setText("完成");
                } else if (mCompanyCheck.isChecked()) {
                    mNextBtn.setText("完成");
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        registEventBus(true);
        if (!radioGroup.isEnabled()) {
        }
    }

    private void registToUserService() {
        new RegistParser(mUserInfo, mHandler).getNetJson();
    }

    private void registToCompanyService() {
        new CompanyRegistParser(mUserInfo, mRegisHandler).getNetJson();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissPD();
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped before the handler is released, so none of them run against
        // a finishing activity.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    /**
     * Being static, it holds no hidden reference to the activity; the weak reference lets the
     * activity be collected while a request is pending, and any message that arrives afterwards is
     * ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<RegistSecondActivity> mActivityReference;

        MyHandler(RegistSecondActivity activity) {
            mActivityReference = new WeakReference<RegistSecondActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegistSecondActivity mActivity = mActivityReference.get();
            if (mActivity != null) {
                switch (msg.what) {
                    case 1:
                        mActivity.dismissPD();
                        EventBus.getDefault().post(LoginEvent.LOGIN_IM_SERVER);
                        BasicUtils.startActivityFromTask(mActivity, RegistThirdActivity.class);
                        mActivity.finish();
                        break;
                    case 2:
                        if ((Integer)msg.obj != 0)
                            BasicUtils.showToast((Integer) msg.obj, 0);
                        // Only the user role saves credentials here; the PHONE_SP value saved here
                        // is what RegistThirdActivity falls back to when it needs the phone.
                        if (mActivity.mUserCheck.isChecked()) {
                            mActivity.saveUserInfo(mActivity.mUserInfo);
                        }
                        // Logs in with this same handler, so the login's reply is handled by this
                        // switch and a success in case 1 opens RegistThirdActivity.
                        logIn(mActivity.getIntent(), mActivity.mUserInfo, mActivity.mHandler);
                        mActivity.showPD();
                        break;
                    case 3:
                        mActivity.dismissPD();
                        if (msg.obj instanceof Integer) {
                            if ((Integer) msg.obj != -1)
                                BasicUtils.showToast(mActivity.getString((Integer) msg.obj), 0);
                        }
                        break;
                    case -1:
                        mActivity.dismissPD();
                        BasicUtils.showToast("网络异常，请稍后重试！", 1000);
                        break;
                }
            }
        }
    }
}
