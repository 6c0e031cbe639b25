/*
 * Checks what the home screen offers depending on role. Role 1 gets question and collection rows
 * in the left menu, and role 2 also gets peep and score rows. The entrance tab opens a panel whose
 * contents depend on the same role, or the login screen when no user is set. All of it reads the
 * static Constants.mUserInfo, which logIn fills and setRoleId changes in place, so an activity
 * built after the change sees the new role.
 */
package com.zalmelia.ui;

import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.login.LoginActivity;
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

/** The home screen's left menu and its service entrance, for a user and for a lawyer. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    private ApiServer api;

    @Before
    public void setUp() {
        // Cleared before each test, so every test starts logged out until it calls logIn.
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
        assertTrue(rows, rows.contains("我的提问") && rows.contains("我的收藏"));
        // A role 1 user must not see the lawyer-only rows.
        assertFalse(rows, rows.contains("我的偷看") || rows.contains("积分等级"));
        assertEquals(MyQuestionActivity.class.getName(), tap(home, R.id.menu_my_question));
        assertEquals(MyCollectListActivity.class.getName(), tap(home, R.id.menu_my_collect));

        // The role is changed on the shared user object, and a new HomeActivity is then built so
        // its menu is made for role 2.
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
        // With no user, the same tab starts LoginActivity instead of the entrance panel.
        assertEquals(LoginActivity.class.getName(), tap(home, R.id.home_tab_entrance));

        logIn();
        EntranceActivity entrance = entrance(home);
        assertTrue(texts(entrance).contains("免费咨询"));
        assertTrue(texts(entrance).contains("常年顾问"));
        // Closing the panel must finish only the panel and leave home running.
        entrance.findViewById(R.id.close).performClick();
        assertTrue(entrance.isFinishing());
        assertFalse(home.isFinishing());

        Constants.mUserInfo.setRoleId(2);
        // The lawyer panel loads coins through getCoinNumV2. Its myIncome of 34.5 must appear once
        // lawyer_money is shown.
        api.answer("/api/coin/getCoinNumV2", "{\"result\":\"200\",\"info\":{\"myUcoinNum\":\"12\",\"myIncome\":\"34.5\"}}");
        EntranceActivity lawyers = entrance(home);
        // The income arrives asynchronously, so the test waits for its view before reading the
        // texts.
        until(() -> lawyers.findViewById(R.id.lawyer_money).isShown());
        String shown = texts(lawyers);
        assertTrue(shown, shown.contains("律师合作") && shown.contains("商事委托") && shown.contains("34.5"));
        // The lawyer panel replaces the user panel's 常年顾问 entry rather than adding to it.
        assertFalse(shown, shown.contains("常年顾问"));
    }

    @Test
    public void theScorePageCountsUpToTheLawyersWholeScore() {
        // logIn returns the user it set, so the role can be changed in the same statement.
        logIn().setRoleId(2);
        Constants.mUserInfo.setScore(130);
        LawyerScoreActivity page = Robolectric.buildActivity(LawyerScoreActivity.class).setup().get();
        TextView score = (TextView) page.findViewById(R.id.lawyer_score_tv);
        // The page counts the number up over time, so the test waits until the text reaches
        // exactly 130 instead of reading it once.
        until(() -> "130".equals(score.getText().toString()));
    }

    private HomeActivity homeWithMenuOpen() {
        // visible() attaches and shows the window, so the views' visibility and clicks behave as
        // on a device.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // The test waits until the left icon exists before clicking it to open the menu.
        until(() -> home.findViewById(R.id.left_user_icon) != null);
        home.findViewById(R.id.left_user_icon).performClick();
        return home;
    }

    /** The rows' texts; the drawer's slide never runs under Robolectric, so its own visibility is left out. */
    private static String menuRows(HomeActivity home) {
        // The rows sit in the menu's first child.
        return texts(((ViewGroup) home.findViewById(R.id.home_left_menu)).getChildAt(0));
    }

    private EntranceActivity entrance(HomeActivity home) {
        home.findViewById(R.id.home_tab_entrance).performClick();
        // getNextStartedActivity removes the intent it returns, so each call here sees only the
        // start caused by its own click.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EntranceActivity.class, intent).setup().get();
    }

    /**
     * Requires the view to be visible, clicks it, and returns the class name of the activity that
     * click started. The intent is consumed, so the next tap reads only its own.
     */
    private static String tap(HomeActivity home, int id) {
        View view = home.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }
}
