/*
 * Robolectric tests that run the app's start flow: the first-run agreement and guide, the version
 * check, the launch ad, password and SMS-code login, and automatic login from a saved phone and
 * password. Each test gets a fresh ApiServer from startApi in setUp, may override the reply for a
 * path with answer, and checks what the app sent with last or requests. Since Robolectric neither
 * runs started activities nor delivers their results, the tests build each next screen from the
 * intent they take off the shadow. They wait on until for asynchronous work and move the clock
 * with advance. Constants.mUserInfo and the shared preferences carry state between the app's
 * screens.
 */
package com.zalmelia.ui;

import static com.zalmelia.AppTestSupport.advance;
import static com.zalmelia.AppTestSupport.dialogTexts;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.AppTestSupport;
import com.zalmelia.R;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.guide.GuideActivity;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.ui.login.RegistSecondActivity;
import com.zalmelia.ui.login.RegistThirdActivity;
import com.zalmelia.ui.login.fragment.LoginFargment;
import com.zalmelia.ui.login.fragment.ShortcutLoginFargment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.EditTextShowWord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start of the program: first run, login, and a later start with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Server for the current test only: created in setUp and stopped in tearDown.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        // mUserInfo is static, so a login from an earlier test would stay set; several tests wait
        // for it to turn non-null, and one asserts it stays null.
        Constants.mUserInfo = null;
        api = startApi();
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test's startApi start a fresh server with the default
        // replies.
        api.stop();
    }

    @Test
    public void firstRunShowsTheAgreementThenTheGuideThenTheLoginScreen() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The agreement dialog appears asynchronously after setup, so the test waits for it before
        // reading its text.
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogTexts().contains("服务协议和隐私政策"));

        // Accepting the agreement makes the launch screen start GuideActivity for a result; the
        // intent is taken from the shadow and used to build the guide.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent guideIntent = shadowOf(launch).getNextStartedActivityForResult().intent;
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.guide_start_btn).performClick();
        // The guide's start button finishes it with RESULT_OK, which Robolectric records but does
        // not pass back.
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        // The result is handed back to the launch screen by hand; advance then covers the splash
        // delay before the login screen is started.
        shadowOf(launch).receiveResult(guideIntent, Activity.RESULT_OK, null);
        advance(Duration.ofSeconds(3));
        assertEquals(LaunchWithLoginActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        // isShowLogo in zalmelia_config marks the first run as done, and the other tests set it to
        // true to skip the agreement and the guide.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("zalmelia_config", Context.MODE_PRIVATE)
                .getBoolean("isShowLogo", false));
    }

    @Test
    public void anUnexpectedVersionCheckAnswerShowsTheNetworkToastInsteadOfCrashing() {
        // The reply carries a 200 result but an info value of a shape the app does not expect; the
        // test requires a network toast and an activity that is still open.
        api.answer("/api/appVersion/judgeIsNewVersionOrNot", "{\"result\":\"200\",\"msg\":\"ok\",\"info\":[1]}");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        until(() -> "请检查您的网络是否正常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!launch.isFinishing());
    }

    @Test
    public void aFailedVersionCheckStillLeavesTheSplashForTheLoginScreen() {
        api.answer("/api/appVersion/judgeIsNewVersionOrNot", "{\"result\":\"500\",\"msg\":\"error\"}");
        // Setting isShowLogo skips the first-run steps, so the only way off the splash is its own
        // move after the failed version check.
        RuntimeEnvironment.getApplication().getSharedPreferences("zalmelia_config", Context.MODE_PRIVATE)
                .edit().putBoolean("isShowLogo", true).commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        until(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertEquals(LaunchWithLoginActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLaunchAdSavedByOneStartIsShownFromTheCacheByTheNext() {
        // The first start gets the ad URL from the server and the test waits until a controller is
        // set on the view.
        api.answer("/api/popupimg/getPopupImg", "{\"result\":\"200\",\"data\":{\"imgUrl\":\"http://127.0.0.1/ad-1.png\"}}");
        SimpleDraweeView first = Robolectric.buildActivity(LaunchActivity.class).setup().get().findViewById(R.id.ad_launcher);
        until(first::hasController);

        // the server now has no ad, so only the saved reply can put one on the next start's screen
        api.answer("/api/popupimg/getPopupImg", "{\"result\":\"200\",\"data\":{}}");
        // There is no until here: the cached ad must already be on the view when setup returns.
        SimpleDraweeView next = Robolectric.buildActivity(LaunchActivity.class).setup().get().findViewById(R.id.ad_launcher);
        assertTrue("no ad from the cache", next.hasController());
        // The first argument makes a failure print the controller's text so the URL it holds can
        // be seen.
        assertTrue(next.getController().toString(), next.getController().toString().contains("ad-1.png"));
    }

    @Test
    public void loginPostsThePhoneAndPasswordKeepsTheUserAndOpensHome() {
        LoginFargment form = loginForm();
        // fill waits for the existence check that an 11-digit phone sets off before it types the
        // password.
        fill(form, "13800000000", "abc123");
        form.getView().findViewById(R.id.login_btn).performClick();

        until(() -> Constants.mUserInfo != null);
        ApiServer.Request sent = api.last("/api/user/login");
        assertEquals("13800000000", sent.param("phone"));
        // The password is posted as its MD5 hash, never as the typed text.
        assertEquals(BasicUtils.MD5("abc123"), sent.param("password"));
        // "1001" comes from the server's default login reply, because this test overrides no path.
        assertEquals("1001", Constants.mUserInfo.getUserId());
        // The phone is kept in preferences, the same key that a later start reads for automatic
        // login.
        assertEquals("13800000000", SharedPreferencesUtil.getInstance().getString(Constants.PHONE_SP));
        until(() -> shadowOf(form.getActivity()).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(form.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // HomeActivity is built by hand to check that it sets up with the login just stored.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(home.findViewById(R.id.home_tab_menu));
    }

    @Test
    public void loginShowsTheServersRefusalAndChecksEmptyFieldsItself() {
        // Result 302 must show as the wrong-password tip, and no user must be stored.
        api.answer("/api/user/login", "{\"result\":\"302\",\"msg\":\"wrong\"}");
        LoginFargment form = loginForm();
        TextView tip = form.getView().findViewById(R.id.tv_error_tip);

        fill(form, "13800000000", "wrong1");
        form.getView().findViewById(R.id.login_btn).performClick();
        until(() -> "密码错误".contentEquals(tip.getText()));
        assertNull(Constants.mUserInfo);

        // Counting the requests first lets the check below look only at what the second click
        // sent.
        int posted = api.requests().size();
        fill(form, "", "");
        form.getView().findViewById(R.id.login_btn).performClick();
        assertEquals("请输入手机号", tip.getText().toString());
        // Empty fields are refused locally: the tip asks for the phone and no login request goes
        // out.
        assertEquals(0, api.requests().stream().skip(posted).filter(r -> r.path.equals("/api/user/login")).count());
    }

    @Test
    public void aLaterStartWithASavedLoginLogsInByItselfAndLandsOnHome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("zalmelia_config", Context.MODE_PRIVATE)
                .edit().putBoolean("isShowLogo", true).commit();
        // A saved phone and hashed password, together with isShowLogo, make the launch screen log
        // in without any input.
        SharedPreferencesUtil.getInstance().putValue(Constants.PHONE_SP, "13800000000");
        SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, BasicUtils.MD5("abc123"));

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        until(() -> Constants.mUserInfo != null);
        assertEquals(BasicUtils.MD5("abc123"), api.last("/api/user/login").param("password"));
        // Four seconds covers the splash delay after the automatic login before HomeActivity is
        // started.
        advance(Duration.ofSeconds(4));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLogoutRowAndTheThirdPartyLoginIconsCanBeSeen() {
        AppTestSupport.logIn();
        // visible() makes the views lay out, so isShown and non-zero sizes can be checked.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().visible().get();
        View logout = settings.findViewById(R.id.set_exit_view_rl);
        assertTrue(logout.isShown() && logout.getHeight() > 0);
        assertTrue(texts(logout).contains("退出登录"));
        logout.performClick();
        // Clicking the logout row only asks for confirmation in a dialog; the test reads that
        // dialog's text.
        assertTrue(dialogTexts().contains("确定要退出登录吗？"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        View shortcut = null;
        for (android.support.v4.app.Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShortcutLoginFargment) {
                shortcut = fragment.getView();
            }
        }
        // Each of the three icons must have a drawable and a laid-out size, not merely exist.
        for (int id : new int[] {R.id.img_qq, R.id.img_wb, R.id.img_wx}) {
            ImageView icon = shortcut.findViewById(id);
            assertTrue(icon.getDrawable() != null && icon.getWidth() > 0 && icon.getHeight() > 0);
        }
    }

    @Test
    public void signingUpFromTheCodeLoginRegistersThenLogsInByThatSmsCode() {
        // exist 0 marks the number as unregistered, so finishing the code login leads to sign-up
        // and not to a login.
        api.answer("/api/user/judgeExistOrNot", "{\"result\":\"200\",\"exist\":0}");
        api.answer("/api/sms/getCode", "{\"result\":\"200\",\"msg\":\"ok\"}");
        api.answer("/api/sms/verifyCode", "{\"result\":\"200\",\"msg\":\"ok\"}");
        api.answer("/api/user/regist", "{\"result\":\"200\",\"msg\":\"ok\"}");
        api.answer("/api/user/loginByCode", "{\"result\":\"200\",\"msg\":\"ok\",\"token\":\"token-13900000000\","
                + "\"authToken\":\"auth-13900000000\",\"info\":{\"userId\":\"1002\",\"phone\":\"13900000000\",\"roleId\":1}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShortcutLoginFargment form = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (android.support.v4.app.Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShortcutLoginFargment) {
                form = (ShortcutLoginFargment) fragment;
            }
        }
        ((TextView) form.getView().findViewById(R.id.username_edt)).setText("13900000000");
        form.getView().findViewById(R.id.get_code_btn).performClick();
        // The code request is awaited before the code is typed and the form is finished.
        until(() -> api.last("/api/sms/getCode") != null);
        ((TextView) form.getView().findViewById(R.id.auth_code_edt)).setText("6688");
        form.getView().findViewById(R.id.finish_btn).performClick();
        // Finishing verifies the code and, for the new number, starts RegistSecondActivity, which
        // the test then builds from that intent.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);

        RegistSecondActivity roles = Robolectric.buildActivity(RegistSecondActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        roles.findViewById(R.id.lawyer_radio_button).performClick();
        // Choosing the lawyer role starts the next screen at once, with the sign-up flag and the
        // SMS code as extras, and calls no API first.
        roles.findViewById(R.id.finish_btn).performClick();
        Intent lawyer = shadowOf(roles).getNextStartedActivity();
        assertTrue(lawyer.getBooleanExtra("code_login_regist", false));
        // getNextStartedActivity removed the lawyer intent, so the peek below only sees what the
        // user role starts.
        assertEquals("6688", lawyer.getStringExtra("smsCode"));

        roles.findViewById(R.id.user_radio_button).performClick();
        // The user role registers the phone and then logs in with the same SMS code before it
        // opens RegistThirdActivity.
        roles.findViewById(R.id.finish_btn).performClick();
        until(() -> shadowOf(roles).peekNextStartedActivity() != null);
        assertEquals("13900000000", api.last("/api/user/regist").param("phone"));
        assertEquals("6688", api.last("/api/user/loginByCode").param("smsCode"));
        // "1002" is the userId in the loginByCode reply set up at the top of the test.
        assertEquals("1002", Constants.mUserInfo.getUserId());
        assertEquals(RegistThirdActivity.class.getName(),
                shadowOf(roles).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the password-login fragment that LoginActivity adds; if there is none, the error
     * lists the screen's texts.
     */
    private LoginFargment loginForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (android.support.v4.app.Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFargment) {
                return (LoginFargment) fragment;
            }
        }
        throw new AssertionError("no password login form: " + texts(login));
    }

    private void fill(LoginFargment form, String phone, String password) {
        ((TextView) form.getView().findViewById(R.id.username_edt)).setText(phone);
        // An 11-digit phone makes the app check whether the number exists; waiting for that
        // request and for the progress bar to hide keeps the check's reply from landing after the
        // password is typed. Shorter input, such as the empty phone in one test, is not waited on.
        if (phone.length() == 11) {
            until(() -> api.last("/api/user/judgeExistOrNot") != null);
            until(() -> form.getView().findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE);
        }
        ((EditTextShowWord) form.getView().findViewById(R.id.password_edt)).getEdt_password().setText(password);
    }
}
