/*
 * Static helpers for Robolectric tests. startApi starts ApiServer on the data folder. logIn seeds
 * one logged-in user into Constants, the shared preferences and the per-user database. until and
 * advance run the main looper, either polling a condition or running timers that are due. texts
 * and dialogTexts collect the visible text of a view tree, one text per line.
 */
package com.zalmelia;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.db.DBManager;
import com.zalmelia.model.User;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the API stand-in with the data under src/test/data, and waiting. */
public final class AppTestSupport {

    /**
     * A relative path, resolved against the working directory, so tests must run from the module
     * folder.
     */
    public static final File DATA = new File("src/test/data");

    private AppTestSupport() {
    }

    public static ApiServer startApi() {
        try {
            return new ApiServer(DATA).start();
        } catch (java.io.IOException e) {
            // Wraps the checked IOException so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** A logged-in user as LoginParser leaves one behind, with the user's database open. */
    public static User logIn() {
        User user = new User();
        user.setUserId("1001");
        user.setUsername("张三");
        user.setPhone("13800000000");
        user.setRoleId(1);
        user.setToken("token-13800000000");
        // The in-memory user and the saved preferences carry the same id, token and role, so code
        // reading either sees the same user.
        Constants.mUserInfo = user;
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_TOKEN_SP, "token-13800000000");
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_ID_SP, "1001");
        SharedPreferencesUtil.getInstance().putValue(Constants.ROLE_ID_SP, 1);
        // Closing first makes init reopen the database for user "1001" even if another one is
        // open.
        DBManager.instance().close();
        DBManager.instance().init(ZalmeliaApplication.context.getApplicationContext(), "1001");
        return user;
    }

    /** Runs the main looper, with the network's threads, until the condition holds (at most 10 s). */
    public static void until(BooleanSupplier condition) {
        // A wall-clock deadline, so a condition that never holds fails after 10 seconds instead of
        // hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs posted main-thread work. The sleep gives background threads time to deliver
            // before the next check.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app's timers that are due within this time run. */
    public static void advance(Duration time) {
        // For example, Duration.ofSeconds(3) runs the tasks due within the next 3000 ms.
        ShadowLooper.idleMainLooper(time.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The visible texts of an activity's window. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts of the dialog shown last, or "" when none shows. */
    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog was shown or the latest one is already dismissed.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are added, one per line, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
