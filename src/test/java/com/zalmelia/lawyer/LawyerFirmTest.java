/*
 * Builds LawyerFirmActivity for a logged-in user whose roleId is set to 2, runs it through pause,
 * stop and destroy, then sleeps two seconds and scans the stack of every live thread for a frame
 * in a class named after LawyerFirmActivity followed by "$", which covers its nested and anonymous
 * classes. Any such frame fails the test with that stack as the message.
 */
package com.zalmelia.lawyer;

import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.startApi;
import static org.junit.Assert.assertFalse;

import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.LawyerFirmActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The lawyers' micro-shop screen. */
@RunWith(RobolectricTestRunner.class)
public class LawyerFirmTest {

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
    public void leavingTheScreenAsALawyerEndsItsHeartbeatThread() throws InterruptedException {
        logIn().setRoleId(2);
        Robolectric.buildActivity(LawyerFirmActivity.class).setup().pause().stop().destroy();
        // Real time, not the Robolectric clock: a looping thread needs time to notice the screen
        // has gone and return.
        Thread.sleep(2000);
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            assertFalse(Arrays.toString(stack), Arrays.toString(stack).contains(LawyerFirmActivity.class.getName() + "$"));
        }
    }
}
