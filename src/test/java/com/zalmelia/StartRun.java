/*
 * Walks the first start of the app in Robolectric and prints each screen along the way. The launch
 * activity shows an agreement dialog, which is confirmed. It then starts the guide for a result,
 * and that result is fed back before advancing 3 seconds to reach the welcome screen. Robolectric
 * does not launch started activities itself, so next and activityClass build each one from the
 * last started intent. On the login form the phone number is typed, the existence check is
 * awaited, then the password is entered and login pressed. ApiServer is stopped in the finally
 * block even when a step fails.
 */
package com.zalmelia;

import static com.zalmelia.AppTestSupport.advance;
import static com.zalmelia.AppTestSupport.dialogTexts;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.LaunchActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.EditTextShowWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The README's start command (not part of the test run): starts the app in Robolectric with the
 * server stand-ins answering from src/test/data, goes through the first start as a user would
 * (agreement, guide, login with 13800000000 / abc123) and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void start() {
        ApiServer api = AppTestSupport.startApi();
        try {
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            show(launch);
            // The agreement dialog appears asynchronously, so the test waits for it before reading
            // or clicking it.
            until(() -> ShadowDialog.getLatestDialog() != null);
            // The multiline regex anchor indents every line by four spaces.
            System.out.println("  dialog:\n" + dialogTexts().replaceAll("(?m)^", "    "));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();

            // The guide was started for a result, so its intent is taken from the for-result
            // queue. The guide's result code is then handed back to launch by hand.
            Intent guideIntent = shadowOf(launch).getNextStartedActivityForResult().intent;
            Activity guide = show(Robolectric.buildActivity(activityClass(guideIntent), guideIntent).setup().get());
            guide.findViewById(R.id.guide_start_btn).performClick();
            shadowOf(launch).receiveResult(guideIntent, shadowOf(guide).getResultCode(), null);
            // Runs launch's timers due within 3 seconds, after which it has started the welcome
            // activity.
            advance(Duration.ofSeconds(3));

            Activity welcome = next(launch);
            welcome.findViewById(R.id.launcher_login).performClick();
            Activity login = next(welcome);
            // Takes the fragment at index 1 as the login form.
            android.support.v4.app.Fragment form = ((android.support.v4.app.FragmentActivity) login)
                    .getSupportFragmentManager().getFragments().get(1);
            ((TextView) form.getView().findViewById(R.id.username_edt)).setText("13800000000");
            // Typing the number triggers the existence request. The test waits until ApiServer has
            // recorded it, then until the progress bar is hidden, before typing the password.
            until(() -> api.last("/api/user/judgeExistOrNot") != null);
            until(() -> form.getView().findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE);
            ((EditTextShowWord) form.getView().findViewById(R.id.password_edt)).getEdt_password().setText("abc123");
            form.getView().findViewById(R.id.login_btn).performClick();
            // Login is done once the user is set and the login activity has started its next
            // activity.
            until(() -> Constants.mUserInfo != null && shadowOf(login).peekNextStartedActivity() != null);
            next(login);
        } finally {
            api.stop();
        }
    }

    private static Activity next(Activity from) {
        // Takes and removes the next started intent from the activity's queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return show(Robolectric.buildActivity(activityClass(intent), intent).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Resolves the class from the intent's component, so the intent must name its activity
            // explicitly.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity show(Activity activity) {
        until(() -> true);
        // Prints the class name followed by the screen's texts, each indented.
        System.out.println("SCREEN " + activity.getClass().getName() + "\n"
                + texts(activity).replaceAll("(?m)^", "    "));
        return activity;
    }
}
