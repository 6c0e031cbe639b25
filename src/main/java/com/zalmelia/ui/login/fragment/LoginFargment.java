/*
 * Runs the phone-and-password login screen: as the phone field changes it shows a saved avatar,
 * and at eleven characters it asks the server whether the number is registered. A login tap
 * validates the input before sending the request. Two handlers carry results back to the UI
 * thread: phoneNumHandler receives the registration check and sets registState, and mHandler
 * receives the login reply. registState then decides whether login goes ahead and whether the
 * forgot-password screen gets the phone prefilled. A successful login saves phone, password, token
 * and avatar to shared preferences, which processLogic and initUserImg later read back.
 */
package com.zalmelia.ui.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.model.User;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.JudgeExistOrNot;
import com.zalmelia.parser.LoginParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.ui.login.AskForPasswordActivity;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.EditTextShowWord;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

/**
 * 登陆
 */

public class LoginFargment extends BaseFragment implements View.OnClickListener, TextWatcher {

    protected static final int LOGIN_SOCCESS = 100;
    protected static final int ERROR = 101;
    ClearEditText mPhoneNumEdt;
    EditTextShowWord mPasswordEdt;
    SimpleDraweeView mUserIcon;
    MyButton mLoginBtn;
    MyTextView mFindPassWordTv;
    /**
     * Hands the login reply back to this fragment; it is passed to LoginParser in onClick.
     */
    private Handler mHandler = new MyHandler(this);
    private String userPhone;
    private String passwordMD5;
    private String picPath;
    //注册信息
    private RegistInfo registState;

    /**
     * Set in loadViewLayout, and in initView if still null; used for intents, the network check
     * and the input method service.
     */
    private Context mConext;

    ProgressBar progressBar;
    ImageView imgPhoneStatus;
    MyTextView tvErrorTip;

    /**
     * Values held in registState, which stays null until the first check answers; null behaves
     * like a registered number for login but does not prefill the forgot-password screen.
     */
    enum RegistInfo {
        //注册了手机号
        regist,
        //未注册手机号
        not_regist,
        //网络异常
        net_error
    }

    @Override
    protected void initView(View view) {
        if (mConext == null) {
            mConext = getActivity();
        }
    }

    /**
     * Receives replies from the JudgeExistOrNot request started in the phone watcher. A positive
     * msg.obj is used as a string resource id for the tip text; any other value counts as no
     * error.
     */
    protected Handler phoneNumHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //请求成功
                case 3067:
                    progressBar.setVisibility(View.INVISIBLE);
                    imgPhoneStatus.setVisibility(View.VISIBLE);
                    // A positive resource id here means the number is not registered: it is
                    // remembered as not_regist and, if the text is a valid phone number, passed to
                    // LoginActivity.
                    if (msg.obj != null && (int) msg.obj > 0) {
                        registState = RegistInfo.not_regist;
                        imgPhoneStatus.setImageResource(R.drawable.red_popup);
                        tvErrorTip.setText((int) msg.obj);
                        String phoneNum = mPhoneNumEdt.getText().toString();
                        if (BasicUtils.checkPhoneNum(phoneNum)) {
                            ((LoginActivity) LoginFargment.this.mActivity).setPhoneNum(phoneNum);
                        }

                    } else {
                        registState = RegistInfo.regist;
                        imgPhoneStatus.setImageResource(R.drawable.green_popup);
                        tvErrorTip.setText("");
                    }
                    break;
                //请求失败
                case 3068:
                    // Any failure marks net_error, which does not stop login or the
                    // forgot-password screen from opening, but keeps the phone from being
                    // prefilled there.
                    registState = RegistInfo.net_error;
                    if (msg.obj != null && (int) msg.obj > 0) {
                        progressBar.setVisibility(View.INVISIBLE);
                        imgPhoneStatus.setVisibility(View.VISIBLE);
                        imgPhoneStatus.setImageResource(R.drawable.red_popup);
                        tvErrorTip.setText((int) msg.obj);
                    } else {
                        // Without a positive resource id, the progress bar and status icon are
                        // left as they were and only the tip is cleared.
                        tvErrorTip.setText("");
                    }
                    break;
                default:
                    break;
            }

            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for this plain Handler.
            return false;
        }
    });

    private boolean isFirstlogin() {
        userPhone = SharedPreferencesUtil.getInstance().getString(Constants.PHONE_SP);
        picPath = SharedPreferencesUtil.getInstance().getString(Constants.USER_NAME_ICON_SP + userPhone);
        passwordMD5 = SharedPreferencesUtil.getInstance().getString(Constants.PASSWORD_SP);
        return TextUtils.isEmpty(userPhone) || TextUtils.isEmpty(passwordMD5);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The checks run in a fixed order, and the first failure shows its tip, dismisses the
            // progress dialog and returns, so each tap shows only one tip.
            case R.id.login_btn:
                // The tap is reported for analytics before validation, so it is counted even when
                // the input is rejected.
                DataAnalyticsClickInfo dataClick = new DataAnalyticsClickInfo("登录");
                dataClick.getNetJson();
                showPD("登录中...");
                // 1.检查手机号
                String phoneNum = mPhoneNumEdt.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    tvErrorTip.setText("请输入手机号");
                    dismissPD();
                    return;
                }
                if (!BasicUtils.checkPhoneNum(phoneNum)) {
                    tvErrorTip.setText("手机号错误");
                    dismissPD();
                    return;
                }
                // Only a confirmed not_regist blocks here; a number whose check failed or has not
                // answered yet still goes to the server.
                if (registState == RegistInfo.not_regist) {
                    tvErrorTip.setText("该手机号未注册");
                    dismissPD();
                    return;
                }
                //2.检查密码
                String password = mPasswordEdt.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    tvErrorTip.setText("请输入密码");
                    dismissPD();
                    return;
                }
                if (!BasicUtils.passwordAuth(password)) {
                    tvErrorTip.setText(getString(R.string.zalmelia_password_error));
                    dismissPD();
                    return;
                }
                //3.检查网络
                if (!BasicUtils.hasNetwork(mConext)) {
                    tvErrorTip.setText(getString(R.string.net_error));
                    dismissPD();
                    return;
                }
                tvErrorTip.setText("");
                // The password is hashed with MD5 before sending. The reply comes back through
                // mHandler as message 1 with a User, or -1 with an error text.
                LoginParser loginParser = LoginParser.getIntence(phoneNum, BasicUtils.MD5(password), mHandler);
                loginParser.getNetJson();
                break;
            case R.id.ask_for_password_tv://找回密码
                Intent intentAfp = new Intent(mConext, AskForPasswordActivity.class);
                String phoneNumLogin = mPhoneNumEdt.getText().toString();
                // The phone number is passed on only when it is well formed and the server
                // confirmed it is registered.
                if (BasicUtils.checkPhoneNum(phoneNumLogin) && registState == RegistInfo.regist) {
                    intentAfp.putExtra("phone_num", phoneNumLogin);
                }
                startActivity(intentAfp);
                break;

            case R.id.zalmelia_agreement:
                Intent intet = new Intent(mConext, WebViewActivity.class);
                intet.putExtra(WebViewActivity.WEB_TITLE, R.string.zalmelia_agreement);
                intet.putExtra(WebViewActivity.WEB_URL, Constants.AGREEMENT);
                startActivity(intet);
                break;
            case R.id.zalmelia_privacy:
                Intent intent = new Intent(mConext, WebViewActivity.class);
                intent.putExtra(WebViewActivity.WEB_TITLE, R.string.zalmelia_privacy);
                intent.putExtra(WebViewActivity.WEB_URL, Constants.PRIVACY);
                startActivity(intent);
                break;
            // Tapping the background hides the soft keyboard for the tapped view's window.
            case R.id.traceroute_rootview:
                InputMethodManager imm = (InputMethodManager) mConext.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }


    /**
     * Holds the fragment weakly, and acts on a reply only while the fragment still has an
     * activity.
     */
    class MyHandler extends Handler {
        WeakReference<LoginFargment> mActivityReference;

        MyHandler(LoginFargment fragment) {
            mActivityReference = new WeakReference<LoginFargment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BaseActivity activity = (BaseActivity) mActivityReference.get().getActivity();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // On success the dialog is closed, the credentials are saved and the login
                        // event is posted; HomeActivity is then started and this activity
                        // finished.
                        dismissPD();
                        mLoginBtn.setEnabled(true);
                        User userM = (User) msg.obj;
                        //存储PHONE和passward
                        saveUserInfo(userM);
                        //登陆成功,触发登陆事件
                        EventBus.getDefault().post(LoginEvent.LOGIN_IM_SERVER);
                        BasicUtils.startActivityFromTask(activity, HomeActivity.class);
                        activity.finish();
                        break;
                    case -1:
                        dismissPD();
                        mLoginBtn.setEnabled(true);
                        // An empty server message falls back to a generic network tip.
                        String message = (String) msg.obj;
                        if (!TextUtils.isEmpty(message)) {
                            tvErrorTip.setText(message);
                        } else {
                            tvErrorTip.setText("网络异常，请稍后重试！");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected int loadViewLayout() {
        // The context is captured here as well as in initView, whichever runs first.
        mConext = getContext();
        return R.layout.login_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills the view fields that findViewById and setListener rely on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void findViewById(View rootView) {
        // Keeps the inner edit text of the password widget so the phone field can copy its size
        // after layout.
        edt_password = mPasswordEdt.getEdt_password();


        mPhoneNumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Eleven characters start a registration check, more than eleven are rejected at
                // once, and fewer clear the status; for example, deleting back from twelve
                // characters to eleven sends a new request.
                if (s.length() == 11) {
                    progressBar.setVisibility(View.VISIBLE);
                    imgPhoneStatus.setVisibility(View.INVISIBLE);
                    tvErrorTip.setText("");
                    //发送网络请求，判断手机号是否注册
                    JudgeExistOrNot judgeParser = new JudgeExistOrNot(phoneNumHandler, s.toString());
                    judgeParser.getNetJson();
                } else if (s.length() > 11) {
                    progressBar.setVisibility(View.INVISIBLE);
                    imgPhoneStatus.setVisibility(View.VISIBLE);
                    imgPhoneStatus.setImageResource(R.drawable.red_popup);
                    tvErrorTip.setText("手机号格式不正确");
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    tvErrorTip.setText("");
                    imgPhoneStatus.setVisibility(View.INVISIBLE);
                }

                // The avatar is refreshed on every change, so the icon follows whatever number is
                // typed.
                if (mPhoneNumEdt.getText().toString().length() > 0) {
                    initUserImg();
                } else {
                    mUserIcon.setImageURI(Uri.EMPTY);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_password.getViewTreeObserver().
                addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            // The listener removes itself first, so the resize runs only once, on
                            // the first layout pass that gives the password field its size.
                            @Override
                            public void onGlobalLayout() {
                                //让手机号输入框与密码输入框尺寸一致
                                edt_password.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                                ViewGroup.LayoutParams parama = mPhoneNumEdt.getLayoutParams();

                                parama.width = edt_password.getWidth();
                                parama.height = edt_password.getHeight();
                                mPhoneNumEdt.setLayoutParams(parama);
                            }
                        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Typing in the password field refreshes the avatar for the current phone text, the same
        // way the phone watcher does.
        if (mPhoneNumEdt.getText().toString().length() > 0) {
            initUserImg();
        } else {
            mUserIcon.setImageURI(Uri.EMPTY);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 登录过后进来加载当前用户头像
     */
    private void initUserImg() {
        // The avatar path is stored per phone under USER_NAME_ICON_SP plus the number, as written
        // by saveUserInfo; a stored path P is loaded as P?width=200.
        String usName = mPhoneNumEdt.getText().toString();//编辑用户名
        picPath = SharedPreferencesUtil.getInstance().getString(Constants.USER_NAME_ICON_SP + usName);//得到对应该用户头像地址
        if (!TextUtils.isEmpty(picPath)) {
            Uri uri = Uri.parse(picPath + "?width=200");
            mUserIcon.setImageURI(uri);
        } else {//图片存在SP中的key对应为空，则加载本地资源
            // Setting Uri.EMPTY stops the icon from keeping the previous number's avatar.
            mUserIcon.setImageURI(Uri.EMPTY);
        }
    }

    private ClearEditText edt_password;

    @Override
    protected void setListener() {
        // The fragment is the click listener for all five clickable views and the text watcher for
        // the password field; onClick tells the clicks apart by id.
        mLoginBtn.setOnClickListener(this);
        mFindPassWordTv.setOnClickListener(this);
        mPasswordEdt.addTextChangedListener(this);
        zalmeliaAgreement.setOnClickListener(this);
        zalmeliaPrivacy.setOnClickListener(this);
        tracerouteRootview.setOnClickListener(this);

    }

    MyTextView zalmeliaAgreement;
    MyTextView zalmeliaPrivacy;
    View tracerouteRootview;

    @Override
    protected void processLogic() {
        //如果SP中的用户名不为空的话就显示数据
        userPhone = SharedPreferencesUtil.getInstance().getString(Constants.PHONE_SP);
        // Once the phone watcher is registered, setting the saved phone goes through it, so an
        // eleven-character saved number starts a registration check and loads its avatar.
        if (!TextUtils.isEmpty(userPhone)) {
            mPhoneNumEdt.setText(userPhone);
        }
    }

    /**
     * 存储用户
     *
     * @param userM 需要保存的用户
     */
    private static void saveUserInfo(User userM) {
        // An empty password is not written, so the one saved before stays; phone, token and avatar
        // are always overwritten.
        if (!TextUtils.isEmpty(userM.getPassword())) {
            SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, userM.getPassword());
        }
        SharedPreferencesUtil.getInstance().putValue(Constants.PHONE_SP, userM.getPhone());
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_TOKEN_SP, userM.getToken());
        // The avatar key includes the phone, so each number that has logged in keeps its own
        // avatar entry.
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_ICON_SP
                + userM.getPhone(), userM.getAvatar());
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static LoginFargment newInstance() {
        LoginFargment fragment = new LoginFargment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

}
