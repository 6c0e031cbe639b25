/*
 * Shows the login and registration entry screen with three buttons: log in, register, and register
 * as a company. Each opens its screen through onClick, which is wired in setListener. On each
 * resume the button area fades in unless it is already shown. If the starting intent carries the
 * multi-device flag, initView shows a notice dialog. Back exits the app.
 */
package com.zalmelia.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.ui.login.RegistFirstActivity;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;

/**
 * 登录注册入口页面
 */

public class LaunchWithLoginActivity extends BaseActivity {

    protected static final String TAG = LaunchActivity.class.getName();

    private MyTextView launcher_login;
    private MyTextView launcher_regist;
    private MyTextView login_enterprise;

    private RelativeLayout login_bg;

    private View launcher_user_ll;

    @Override
    public void onClick(View v) {
        // Buttons are matched by view id; the company button opens the same registration screen as
        // the register button, with a "company" flag.
        switch (v.getId()) {
            case R.id.launcher_login:
                Intent intent = new Intent(LaunchWithLoginActivity.this, LoginActivity.class);
                LaunchWithLoginActivity.this.startActivity(intent);
                break;
            case R.id.launcher_regist:
                Intent intent2 = new Intent(LaunchWithLoginActivity.this, RegistFirstActivity.class);
                LaunchWithLoginActivity.this.startActivity(intent2);
                break;
            case R.id.login_enterprise:
                Intent intent3 = new Intent(this, RegistFirstActivity.class);
                // The boolean extra "company" set to true is what sets this path apart from
                // ordinary registration.
                intent3.putExtra("company", true);
                startActivity(intent3);
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_launcher_with_login);
    }

    @Override
    protected void findViewById() {
        launcher_user_ll = findViewById(R.id.launcher_user_ll);
        launcher_login = (MyTextView) findViewById(R.id.launcher_login);
        launcher_regist = (MyTextView) findViewById(R.id.launcher_regist);
        login_bg = (RelativeLayout) findViewById(R.id.login_bg);
        login_enterprise = (MyTextView) findViewById(R.id.login_enterprise);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        launcher_login.setOnClickListener(this);
        launcher_regist.setOnClickListener(this);
        login_enterprise.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        //判断是否需要显示多设备登录提示
        boolean isMutiDeviceLogin = getIntent().getBooleanExtra("IS_SHOW_MUTI_DEVICE_LOGIN_DIALOG", false);
        if (isMutiDeviceLogin) {
            showMutiDeviceLoginDialog();
        }
    }

    private void showMutiDeviceLoginDialog() {
        // Only shows a message; the button and cancel handlers are empty, so closing it does
        // nothing more here.
        new AlertDialog(this).builder().
                setTitle("下线通知")
                .setMsg("您的账号已在其他设备登录，如非本人操作，请尽快修改密码。")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setCanceledOnTouchOutside(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }).show();

    }


    @Override
    protected void onResume() {
        super.onResume();
        showLoginView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 显示登录背景和按钮
     */
    public void showLoginView() {
        // isShown is true only when this view and all its ancestors are visible, which stops the
        // fade from running again on every resume.
        if (launcher_user_ll.isShown()) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(800);
        // setFillAfter keeps the view at full opacity once the 800 ms fade ends.
        alphaAnimation.setFillAfter(true);
        launcher_user_ll.setAnimation(alphaAnimation);
        launcher_user_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back exits the whole app rather than returning to an earlier screen.
            ZalmeliaApplication.exit();
        }
        return super.onKeyDown(keyCode, event);
    }

}
