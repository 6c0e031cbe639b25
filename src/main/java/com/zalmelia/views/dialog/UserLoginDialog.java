/*
 * Builds and drives a bottom-anchored login sheet. builder() inflates the layout, sizes and
 * positions the window and wires the inputs, so it must run before setTitle, setCancelable,
 * setCanceledOnTouchOutside or onClick. Typing exactly 11 characters starts an existence check,
 * and phoneNumHandler stores its reply in the shared isRegist state. onClick reads that state to
 * stop logins for unregistered numbers and to decide whether to prefill the phone for registration
 * or password recovery. A valid login is sent with an MD5 of the password, and MyHandler stores
 * the returned user, posts a LoginEvent and closes the sheet. The context must be a BaseActivity,
 * because the progress dialog calls cast it.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalmelia.R;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.model.User;
import com.zalmelia.parser.JudgeExistOrNot;
import com.zalmelia.parser.LoginParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.login.AskForPasswordActivity;
import com.zalmelia.ui.login.RegistFirstActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.EditTextShowWord;
import com.zalmelia.views.MyTextView;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

/**
 * 登录对话框
 */
public class UserLoginDialog implements View.OnClickListener {
    /**
     * Intent extra key under which the typed phone number is handed to the registration or
     * password recovery screen.
     */
    public static final String PHONE_NUM = "phone_num";

    private Display display;
    private Context context;
    private View view;
    private Dialog dialog;
    //输入框
    private ClearEditText mPhoneNumEdt;
    private EditTextShowWord mPasswordEdt;
    private ProgressBar progressBar;
    private ImageView img_phone_status;
    private MyTextView tv_error_tip;
    //按钮
    private ImageView close_popup;
    private MyTextView launcher_login, launcher_regist, tv_get_password;
    //输入框键盘
    private InputMethodManager imm;

    /**
     * Result of the latest existence check. It stays null until the first reply for an
     * 11-character entry arrives, and editing the number later does not reset it.
     */
    private RegistInfo isRegist;

    public UserLoginDialog(Context context) {
        this.context = context;
    }

    /**
     * Must be called first: setTitle, setCancelable, setCanceledOnTouchOutside and onClick all
     * dereference view or dialog, which are only created here.
     */
    public UserLoginDialog builder() {
        // 获取Dialog布局
        view = LayoutInflater.from(context).inflate(R.layout.dialog_login_layout, null);

        // 获取屏幕宽度
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Gives the content the full display width, so the sheet spans the screen edge to edge.
        view.setMinimumWidth(display.getWidth());
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with zero x and y offsets makes the sheet sit on the bottom edge of the
        // screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any touch on the sheet background hides the keyboard. Returning false leaves the event
        // to normal handling, so taps still reach their targets.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                return false;
            }
        });
        init();
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public UserLoginDialog setTitle(String title) {
        // A null or empty title keeps whatever text the layout already has.
        if (TextUtils.isEmpty(title))
            return this;
        MyTextView tv_tip = (MyTextView) view.findViewById(R.id.tv_tip);
        tv_tip.setText(title);
        return this;
    }

    public void show() {
        // Does nothing if builder() was never called.
        if (dialog != null) {
            dialog.show();
        }
    }

    private void init() {
        // Making the stub visible inflates its layout into the sheet, and this happens before the
        // findViewById calls that follow.
        ViewStub vs_no_info = (ViewStub) view.findViewById(R.id.vs_no_info);
        vs_no_info.setVisibility(View.VISIBLE);
        mPhoneNumEdt = (ClearEditText) view.findViewById(R.id.username_edt);
        mPasswordEdt = (EditTextShowWord) view.findViewById(R.id.password_edt);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        img_phone_status = (ImageView) view.findViewById(R.id.img_phone_status);
        tv_error_tip = (MyTextView) view.findViewById(R.id.tv_error_tip);
        close_popup = (ImageView) view.findViewById(R.id.close_popup);
        launcher_login = (MyTextView) view.findViewById(R.id.launcher_login);
        launcher_regist = (MyTextView) view.findViewById(R.id.launcher_regist);
        tv_get_password = (MyTextView) view.findViewById(R.id.tv_get_password);
        mPhoneNumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters shows the progress bar and starts a network existence
                // check. A longer entry is rejected locally with a red mark, and a shorter one
                // clears all status. Each new 11-character value sends a fresh request, so
                // deleting and retyping one digit sends a second check.
                if (s.length() == 11) {
                    progressBar.setVisibility(View.VISIBLE);
                    img_phone_status.setVisibility(View.INVISIBLE);
                    tv_error_tip.setText("");
                    new JudgeExistOrNot(phoneNumHandler, s.toString()).getNetJson();
                } else if (s.length() > 11) {
                    progressBar.setVisibility(View.INVISIBLE);
                    img_phone_status.setVisibility(View.VISIBLE);
                    img_phone_status.setImageResource(R.drawable.red_popup);
                    tv_error_tip.setText("手机号格式不正确");
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    img_phone_status.setVisibility(View.INVISIBLE);
                    tv_error_tip.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        close_popup.setOnClickListener(this);
        launcher_login.setOnClickListener(this);
        launcher_regist.setOnClickListener(this);
        tv_get_password.setOnClickListener(this);
    }

    public UserLoginDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public UserLoginDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_popup:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dialog.dismiss();
                break;
            // The progress dialog is shown before any check, so every early exit below must
            // dismiss it. The checks run in this order: empty phone, phone format, a known
            // unregistered result, empty password, password format, then connectivity. An isRegist
            // of net_error or null does not block the login.
            case R.id.launcher_login:
                ((BaseActivity) context).showPD("登录中...");
                String phone = mPhoneNumEdt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    tv_error_tip.setText("请输入手机号");
                    ((BaseActivity) context).dismissPD();
                    return;
                }
                if (!BasicUtils.checkPhoneNum(phone)) {
                    tv_error_tip.setText("手机号错误");
                    ((BaseActivity) context).dismissPD();
                    return;
                }
                if (isRegist == RegistInfo.not_regist) {
                    tv_error_tip.setText("该手机号未注册");
                    ((BaseActivity) context).dismissPD();
                    return;
                }
                String password = mPasswordEdt.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    tv_error_tip.setText("请输入密码");
                    ((BaseActivity) context).dismissPD();
                    return;
                }
                if (!BasicUtils.passwordAuth(password)) {
                    tv_error_tip.setText(context.getString(R.string.zalmelia_password_error));
                    ((BaseActivity) context).dismissPD();
                    return;
                }
                if (!BasicUtils.hasNetwork(context)) {
                    tv_error_tip.setText(context.getString(R.string.net_error));
                    ((BaseActivity) context).dismissPD();
                    break;
                }
                // Only the MD5 digest of the password is sent, and the reply is handled by
                // mHandler.
                LoginParser.getIntence(phone, BasicUtils.MD5(password), mHandler).getNetJson();
                break;
            case R.id.launcher_regist:
                Intent intent = new Intent(context, RegistFirstActivity.class);
                String phoneNum = mPhoneNumEdt.getText().toString();
                // The number is passed on only when it is well formed and the last check found it
                // unregistered, so registration opens prefilled.
                if (BasicUtils.checkPhoneNum(phoneNum) && isRegist == RegistInfo.not_regist) {
                    intent.putExtra(PHONE_NUM, phoneNum);
                }
                context.startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.tv_get_password:
                Intent intent1 = new Intent(context, AskForPasswordActivity.class);
                String phoneNum1 = mPhoneNumEdt.getText().toString();
                // Recovery is prefilled only when the number is well formed and the last check
                // found it registered.
                if (BasicUtils.checkPhoneNum(phoneNum1) && isRegist == RegistInfo.regist) {
                    intent1.putExtra(PHONE_NUM, phoneNum1);
                }
                context.startActivity(intent1);
                dialog.dismiss();
                break;
        }
    }

    enum RegistInfo {
        regist,
        not_regist,
        net_error
    }

    /**
     * Reply handler for the existence check. For message 3067, a positive obj marks the number as
     * not registered, and that value is passed to setText as an int; zero or null marks it as
     * registered with a green mark. Message 3068 always sets net_error, and it only updates the
     * status views when obj is positive.
     */
    protected Handler phoneNumHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067:
                    progressBar.setVisibility(View.INVISIBLE);
                    img_phone_status.setVisibility(View.VISIBLE);
                    // A null obj fails the first test, so unboxing for the > 0 comparison only
                    // happens on a non-null value.
                    if ((Integer) msg.obj != null && (Integer) msg.obj > 0) {
                        isRegist = RegistInfo.not_regist;
                        img_phone_status.setImageResource(R.drawable.red_popup);
                        tv_error_tip.setText((Integer) msg.obj);
                    } else {
                        isRegist = RegistInfo.regist;
                        img_phone_status.setImageResource(R.drawable.green_popup);
                        tv_error_tip.setText("");
                    }
                    break;
                case 3068:
                    isRegist = RegistInfo.net_error;
                    if ((Integer) msg.obj != null && (Integer) msg.obj > 0) {
                        progressBar.setVisibility(View.INVISIBLE);
                        img_phone_status.setVisibility(View.VISIBLE);
                        img_phone_status.setImageResource(R.drawable.red_popup);
                        tv_error_tip.setText((Integer) msg.obj);
                    } else {
                        tv_error_tip.setText("");
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Writes the login result to shared preferences. The stored password is only overwritten when
     * the reply carries one, and the avatar key is the icon constant plus the phone, so each phone
     * number keeps its own avatar entry.
     */
    private void saveUserInfo(User user) {
        if (!TextUtils.isEmpty(user.getPassword())) {
            SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, user.getPassword());
        }
        SharedPreferencesUtil.getInstance().putValue(Constants.PHONE_SP, user.getPhone());
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_TOKEN_SP, user.getToken());
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_ICON_SP + user.getPhone(), user.getAvatar());
    }

    /**
     * Uses the no-argument Handler constructor, so replies are handled on the looper of the thread
     * that constructs the dialog.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Holds the dialog through a weak reference, so a pending login reply does not keep it
     * reachable. Replies that arrive after the dialog has been collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<UserLoginDialog> mActivityReference;

        MyHandler(UserLoginDialog loginDialog) {
            mActivityReference = new WeakReference<>(loginDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final UserLoginDialog loginDialog = mActivityReference.get();
            if (loginDialog != null) {
                switch (msg.what) {
                    // -1 means failure: a non-empty string in obj is shown, and otherwise a
                    // generic network notice is shown.
                    case -1:
                        ((BaseActivity) loginDialog.context).dismissPD();
                        loginDialog.launcher_login.setEnabled(true);
                        String error_msg = (String) msg.obj;
                        if (!TextUtils.isEmpty(error_msg))
                            loginDialog.tv_error_tip.setText(error_msg);
                        else
                            loginDialog.tv_error_tip.setText("网络异常，请稍后重试！");
                        break;
                    // On success obj must be a User. It is saved before LOGIN_IM_SERVER is posted,
                    // so the stored values are already in place when the event goes out, and only
                    // then is the sheet cancelled.
                    case 1://成功
                        ((BaseActivity) loginDialog.context).dismissPD();
                        loginDialog.launcher_login.setEnabled(true);
                        User user = (User) msg.obj;
                        loginDialog.saveUserInfo(user);
                        EventBus.getDefault().post(LoginEvent.LOGIN_IM_SERVER);
                        loginDialog.dialog.cancel();
                        break;
                }
            }
        }
    }
}
