/*
 * Robolectric tests for the group screens, run against an ApiServer from startApi whose answers
 * are set per path with answer() and whose received requests are read back with last(). Before
 * each test the stored user is cleared, the API started and logIn called; the API is stopped
 * afterwards. The tests drive the group-type picker, the community screen in its group and
 * special-group modes, and the invite and member screens. They then wait with until for the
 * answers to show up in views, dialogs or started intents. open builds the community screen for a
 * mode, and tap clicks the row that shows a group name.
 */
package com.zalmelia.community;

import static com.zalmelia.AppTestSupport.dialogTexts;
import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.GroupEntity;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.CommunityActivity;
import com.zalmelia.ui.group.CreateGroupActivity;
import com.zalmelia.ui.group.GroupDetailActivity;
import com.zalmelia.ui.group.GroupMemberActivity;
import com.zalmelia.ui.group.UserInviteActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Groups: the lists the community screen shows (the user's and nearby groups, the special ones), and creating one. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    private ApiServer api;

    @Before
    public void setUp() {
        // The user is cleared before logIn, so no user left over from another test carries into
        // this one.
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
        // The picker is expected to show the two types in the order the server lists them.
        api.answer("/api/groupType/getAllGroupTypes", "{\"result\":\"200\",\"list\":[{\"type\":\"婚姻家庭\"},{\"type\":\"劳动纠纷\"}]}");
        CreateGroupActivity form = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        form.findViewById(R.id.rl_group_type).performClick();
        // The wheel dialog can only appear after the types answer arrives; checking for id_wheel
        // makes sure the latest dialog is the picker and not some other dialog.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_wheel) != null);
        // Confirming without turning the wheel picks the first entry, 婚姻家庭, which must then show
        // in the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> "婚姻家庭".contentEquals(((TextView) form.findViewById(R.id.tv_group_type)).getText()));
    }

    @Test
    public void myGroupsComeBeforeNearbyOnesAndARowOpensTheChatOrTheGroupsPage() {
        // Group 11 comes from the created-by-me list and group 12 from the nearby list, with an
        // empty joined list answered in between.
        api.answer("/api/group/getGroupsCreatedByMe", "{\"result\":\"200\",\"list\":["
                + "{\"groupId\":11,\"name\":\"维权互助群\",\"ownerId\":\"1001\"}]}");
        api.answer("/api/group/getGroupsIamJoin", "{\"result\":\"200\",\"list\":[]}");
        api.answer("/api/group/getNearGroups", "{\"result\":\"200\",\"list\":["
                + "{\"groupId\":12,\"name\":\"邻里法律群\",\"ownerId\":\"3003\"}]}");
        CommunityActivity screen = open(CommunityActivity.TYPE_GROUP);
        // Waiting on the nearby name, which comes from a separate request, means both lists have
        // been shown before their order is compared.
        until(() -> texts(screen).contains("邻里法律群"));
        String shown = texts(screen);
        // The order check compares where the two names occur in the screen's text and prints that
        // text on failure.
        assertTrue(shown, shown.indexOf("维权互助群") < shown.indexOf("邻里法律群"));

        // A group from the user's own list opens the chat, while a nearby group opens its detail
        // page with the tapped GroupEntity under group_info, here id 12.
        assertEquals(MessageActivity.class.getName(), tap(screen, "维权互助群").getComponent().getClassName());
        Intent page = tap(screen, "邻里法律群");
        assertEquals(GroupDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(12, ((GroupEntity) page.getSerializableExtra("group_info")).getGroupId());
    }

    @Test
    public void noSpecialGroupsShowTheNoGroupsNote() {
        api.answer("/api/group/getSpecialGroups", "{\"result\":\"200\",\"list\":[]}");
        CommunityActivity screen = open(CommunityActivity.TYPE_SPECIAL_GROUP);
        until(() -> texts(screen).contains("暂无群组"));
        // The special-group mode sends the list request with isSpecial set to 1.
        assertEquals("1", api.last("/api/group/getSpecialGroups").param("isSpecial"));
    }

    @Test
    public void aRefusedFollowListStillEndsTheInviteScreensLoading() {
        // The member list succeeds with no members while the follow list is refused with result
        // 500, so only the second request fails.
        api.answer("/api/group/getGroupMembers", "{\"result\":\"200\",\"list\":[]}");
        api.answer("/api/follow/getMyFollowed", "{\"result\":\"500\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInviteActivity.class)
                .putExtra("group_id", "11");
        Robolectric.buildActivity(UserInviteActivity.class, intent).setup();
        // The loading dialog is already up when setup returns, before any answer has arrived.
        assertTrue(dialogTexts().contains("正在加载"));

        until(() -> api.last("/api/follow/getMyFollowed") != null);
        // The dialog has to go away even though the follow-list request failed; the groupId sent
        // is the group_id extra, 11.
        until(() -> dialogTexts().isEmpty());
        assertEquals("11", api.last("/api/group/getGroupMembers").param("groupId"));
    }

    @Test
    public void aRefusedMemberListEndsTheMemberScreensLoading() {
        api.answer("/api/group/getGroupMembers", "{\"result\":\"500\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class)
                .putExtra("group_id", "11");
        Robolectric.buildActivity(GroupMemberActivity.class, intent).setup();
        until(() -> api.last("/api/group/getGroupMembers") != null);
        // With the member list refused, the test passes once the latest dialog exists and is no
        // longer showing.
        until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    private CommunityActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class)
                .putExtra("ex_activity_op_type", type);
        return Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();
    }

    /** Taps the list row that shows this group name and returns the screen it started. */
    private Intent tap(CommunityActivity screen, String name) {
        ListView rows = screen.findViewById(R.id.fragment_group_list_listview_ll);
        // Only rows laid out on screen are children, so the child index is offset by the first
        // visible position to get the adapter position, which is also passed as the row id.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) {
                int position = rows.getFirstVisiblePosition() + i;
                rows.performItemClick(rows.getChildAt(i), position, position);
                // getNextStartedActivity removes the intent it returns, so a second tap returns
                // the screen that this tap started, not an earlier one.
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        // Listing the whole screen text shows which rows were there when the name was not found.
        throw new AssertionError("no row " + name + " in " + texts(screen));
    }
}
