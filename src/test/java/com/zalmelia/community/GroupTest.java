package com.zalmelia.community;

import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.until;

import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.group.CreateGroupActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Groups: creating one. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    private ApiServer api;

    @Before
    public void setUp() {
        Constants.mUserInfo = null;
        api = startApi();
        logIn();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void theFirstTapOnTheGroupTypeShowsTheServersTypesToPickFrom() {
        api.answer("/api/groupType/getAllGroupTypes", "{\"result\":\"200\",\"list\":[{\"type\":\"婚姻家庭\"},{\"type\":\"劳动纠纷\"}]}");
        CreateGroupActivity form = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        form.findViewById(R.id.rl_group_type).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_wheel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> "婚姻家庭".contentEquals(((TextView) form.findViewById(R.id.tv_group_type)).getText()));
    }
}
