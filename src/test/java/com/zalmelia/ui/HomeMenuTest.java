/*
 * Tests HomeActivity's left menu and entrance tab, the lawyer score page, avatar uploads, which
 * web pages get the user's token, certification resubmission and the contribution page's link
 * handling. setUp clears Constants.mUserInfo and starts the ApiServer; each test logs in itself
 * where it needs a user, so the entrance test can tap first with no user at all. Activities
 * started by a click are not run by themselves: getNextStartedActivity takes their intent, which
 * the tests compare by class name or build into a new activity.
 */
package com.zalmelia.ui;

import static com.zalmelia.AppTestSupport.dialogTexts;
import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.User;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.login.AuthenticationActivity;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.ui.login.RegistThirdActivity;
import com.zalmelia.ui.my.MyCollectListActivity;
import com.zalmelia.ui.my.MyPeepActivity;
import com.zalmelia.ui.my.MyQuestionActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The home screen's left menu and its service entrance, for a user and for a lawyer. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    private ApiServer api;

    @Before
    public void setUp() {
        Constants.mUserInfo = null;
        api = startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void theMenuOpensTheUsersPagesAndALawyerAlsoSeesPeepsAndScore() {
        logIn();
        HomeActivity home = homeWithMenuOpen();
        String rows = menuRows(home);
        // With the role logIn gives, the question and collection rows are shown and the peek and
        // score rows are not.
        assertTrue(rows, rows.contains("我的提问") && rows.contains("我的收藏"));
        assertFalse(rows, rows.contains("我的偷看") || rows.contains("积分等级"));
        assertEquals(MyQuestionActivity.class.getName(), tap(home, R.id.menu_my_question));
        assertEquals(MyCollectListActivity.class.getName(), tap(home, R.id.menu_my_collect));

        // A new HomeActivity is built after the change to roleId 2, and only its menu is checked.
        Constants.mUserInfo.setRoleId(2);
        home = homeWithMenuOpen();
        rows = menuRows(home);
        assertTrue(rows, rows.contains("我的偷看") && rows.contains("积分等级"));
        assertEquals(MyPeepActivity.class.getName(), tap(home, R.id.menu_my_peep));
        assertEquals(LawyerScoreActivity.class.getName(), tap(home, R.id.menu_lawyer_score));
    }

    @Test
    public void theEntranceTabOpensThePanelOverHomeOrTheLoginScreenWithoutAUser() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no user, the entrance tab leads to the login screen.
        assertEquals(LoginActivity.class.getName(), tap(home, R.id.home_tab_entrance));

        logIn();
        EntranceActivity entrance = entrance(home);
        assertTrue(texts(entrance).contains("免费咨询"));
        assertTrue(texts(entrance).contains("常年顾问"));
        entrance.findViewById(R.id.close).performClick();
        // Closing finishes only the entrance panel, not the home screen under it.
        assertTrue(entrance.isFinishing());
        assertFalse(home.isFinishing());

        Constants.mUserInfo.setRoleId(2);
        // The lawyer's panel shows the myIncome value from this answer.
        api.answer("/api/coin/getCoinNumV2", "{\"result\":\"200\",\"info\":{\"myUcoinNum\":\"12\",\"myIncome\":\"34.5\"}}");
        EntranceActivity lawyers = entrance(home);
        // Waits until the lawyer_money view is shown, which happens once the answer is handled.
        until(() -> lawyers.findViewById(R.id.lawyer_money).isShown());
        String shown = texts(lawyers);
        assertTrue(shown, shown.contains("律师合作") && shown.contains("商事委托") && shown.contains("34.5"));
        // The lawyer's panel lacks the user panel's retained-counsel entry.
        assertFalse(shown, shown.contains("常年顾问"));
    }

    @Test
    public void theScorePageCountsUpToTheLawyersWholeScore() {
        logIn().setRoleId(2);
        Constants.mUserInfo.setScore(130);
        LawyerScoreActivity page = Robolectric.buildActivity(LawyerScoreActivity.class).setup().get();
        TextView score = (TextView) page.findViewById(R.id.lawyer_score_tv);
        // The page counts up; until waits for the final value, the whole score of 130.
        until(() -> "130".equals(score.getText().toString()));
    }

    @Test
    public void aRejectedAvatarUploadKeepsTheAvatarSendsNoProfileUpdateAndSaysTheUpdateFailed() throws Exception {
        logIn().setAvatar(Constants.PIC_SERVICE_PATH + "old.png");
        // The upload is rejected with result 500 and an empty filename.
        api.answer("/pic/upload/pic", "{\"result\":\"500\",\"filename\":\"\"}");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        File picture = File.createTempFile("avatar", ".png");
        picture.deleteOnExit();
        // Delivers a picked-image result with request code 3 and the file's path as the
        // "imagePath" extra.
        info.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("imagePath", picture.getPath()));
        until(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.last("/pic/upload/pic") != null);
        // A failed upload must not be followed by a profile update, and the avatar keeps its old
        // address.
        assertNull(api.last("/api/user/modifyUserInfo"));
        assertEquals(Constants.PIC_SERVICE_PATH + "old.png", Constants.mUserInfo.getAvatar());
    }

    @Test
    public void aNewUserWithoutAnAvatarSetsOneOnTheLastRegistrationStepAndTheAppKeepsIt() throws Exception {
        logIn().setScore(0); // a score page another test left open reads it on the update
        api.answer("/pic/upload/pic", "{\"result\":\"200\",\"filename\":\"new.png\"}");
        api.answer("/api/user/modifyUserInfo", "{\"result\":\"200\"}");
        RegistThirdActivity step = Robolectric.buildActivity(RegistThirdActivity.class).setup().get();
        File picture = File.createTempFile("avatar", ".png");
        picture.deleteOnExit();
        // Writes a real 2 by 2 PNG, unlike the empty file in the rejected-upload test.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        step.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("imagePath", picture.getPath()));
        // Picks the radio button and a nickname so the finish button can complete the step.
        step.findViewById(R.id.mr_radio).performClick();
        ((TextView) step.findViewById(R.id.nickname_edt)).setText("李四");
        step.findViewById(R.id.finish_btn).performClick();
        until(() -> step.isFinishing());
        // The kept avatar is PIC_SERVICE_PATH plus the filename the upload returned.
        assertEquals(Constants.PIC_SERVICE_PATH + "new.png", Constants.mUserInfo.getAvatar());
    }

    @Test
    public void webPagesGetTheUsersTokenOnlyFromTheAppsOwnServer() {
        logIn().setRoleId(2);
        // visible() attaches the window, which the discover tab's views are looked up in.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        home.findViewById(R.id.home_tab_discover).performClick();
        until(() -> home.findViewById(R.id.alwy) != null);
        // Sets ButterKnife's static debounce flag to true, since its listener drops clicks while
        // the flag is false and an earlier click may have left it so.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        home.findViewById(R.id.alwy).performClick();
        // A page from elsewhere gets neither a Token part in its user agent nor the "app"
        // JavaScript interface.
        WebView other = webView(shadowOf(home).getNextStartedActivity());
        assertFalse(other.getSettings().getUserAgentString().contains("Token/"));
        assertNull(shadowOf(other).getJavascriptInterface("app"));

        AboutYLActivity about = Robolectric.buildActivity(AboutYLActivity.class).setup().get();
        about.findViewById(R.id.about_yl_policy_rl).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(Constants.PRIVACY, privacy.getStringExtra(WebViewActivity.WEB_URL));
        WebView own = webView(privacy);
        // The app's own privacy page gets the user's id and the token from logIn at the end of its
        // user agent, and the "app" interface.
        assertTrue(own.getSettings().getUserAgentString().endsWith(" UserID/1001 Token/token-13800000000"));
        assertNotNull(shadowOf(own).getJavascriptInterface("app"));
    }

    @Test
    public void aLawyerWhoseCertificationIsUnderReviewIsAskedBeforeResubmittingIt() {
        User lawyer = logIn();
        lawyer.setRoleId(2);
        lawyer.setExperts("婚姻家庭");
        lawyer.setCertifImg(Constants.PIC_SERVICE_PATH + "cert.png");
        api.answer("/api/user/judgeCanModifyVerifyInfoOrNot",
                "{\"result\":\"200\",\"isModify\":1,\"identifyStatus\":3,\"verifyScore\":\"0\"}");
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // the answer is handled on the main thread, with nothing on the screen to show for it
        until(() -> (int) ReflectionHelpers.getField(auth, "identifyStatus") == 3);
        ((TextView) auth.findViewById(R.id.work_at_edt)).setText("张三律师");
        assertTrue(auth.findViewById(R.id.finish_btn).isEnabled());
        auth.findViewById(R.id.finish_btn).performClick();
        // Resubmitting while under review shows the tip dialog first, and no profile update is
        // sent.
        assertTrue(dialogTexts(), dialogTexts().contains(auth.getString(R.string.auth_ing_update_tip)));
        assertNull(api.last("/api/user/modifyUserInfo"));
    }

    @Test
    public void theContributionPageOpensOtherSitesInTheBrowserAndLoadsOnlyItsOwnPages() {
        logIn().setRoleId(2);
        ContributionActivity page = Robolectric.buildActivity(ContributionActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page's own address is CONTRIBUTION_URL followed by the user's id.
        String own = Constants.CONTRIBUTION_URL + "1001";
        assertEquals(own, shadowOf(web).getLastLoadedUrl());

        // Another site stays out of the WebView, whose last loaded URL is unchanged, and goes to
        // the browser as an ACTION_VIEW intent.
        client.shouldOverrideUrlLoading(web, "https://other.example/page.html");
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page.html", browser.getDataString());

        // The rules page loads inside the WebView itself.
        client.shouldOverrideUrlLoading(web, Constants.CONTRIBUTION_RULE_URL);
        assertEquals(Constants.CONTRIBUTION_RULE_URL, shadowOf(web).getLastLoadedUrl());
    }

    private static WebView webView(Intent web) {
        return Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.webview);
    }

    private HomeActivity homeWithMenuOpen() {
        // Waits for the menu icon to exist before clicking it to open the drawer.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        until(() -> home.findViewById(R.id.left_user_icon) != null);
        home.findViewById(R.id.left_user_icon).performClick();
        return home;
    }

    /** The rows' texts; the drawer's slide never runs under Robolectric, so its own visibility is left out. */
    private static String menuRows(HomeActivity home) {
        // The texts of the menu's first child, which holds the rows.
        return texts(((ViewGroup) home.findViewById(R.id.home_left_menu)).getChildAt(0));
    }

    private EntranceActivity entrance(HomeActivity home) {
        home.findViewById(R.id.home_tab_entrance).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EntranceActivity.class, intent).setup().get();
    }

    /**
     * Fails unless the view is visible, clicks it and returns the class name of the screen the
     * click started; getNextStartedActivity takes that intent off the queue, so each tap reads
     * only its own.
     */
    private static String tap(HomeActivity home, int id) {
        View view = home.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }
}
