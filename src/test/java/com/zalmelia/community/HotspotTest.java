/*
 * Robolectric tests for the hotspot list and the hotspot detail page, run against an ApiServer
 * from startApi with the user cleared and logged in before each test. HOTSPOT is one hotspot in
 * JSON, id 31 under the label 侵权. The tests reuse it as a list row and as the detail answer, and,
 * after string replacements, as a related hotspot or a detail that carries lawyer info.
 * hotspotPage answers the detail request and opens the page for id 31, and comment opens the
 * comment dialog and publishes a text. The tests check the parameters that last() returns and what
 * the screens show or start once the answers arrive.
 */
package com.zalmelia.community;

import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.advance;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.hotspot.HotspotActivity;
import com.zalmelia.ui.hotspot.HotspotDetailActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Legal hotspots: the list under a label, a hotspot's page and commenting on it. */
@RunWith(RobolectricTestRunner.class)
public class HotspotTest {

    /**
     * HOTSPOT holds exactly one closing brace, so the tests' replace("}", ...) calls append fields
     * at the end of the object.
     */
    private static final String HOTSPOT = "{\"tid\":31,\"title\":\"高空抛物谁来担责\",\"abstracts\":\"新规解读\","
            + "\"resourceType\":1,\"hotLabel\":\"侵权\",\"commentCount\":2,\"postTime\":1700000000000}";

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
    public void theHotspotListShowsEachLabelsHotspotsAndARowOpensThatHotspot() {
        api.answer("/api/appHotspot/getHotLabels", "{\"result\":\"200\",\"data\":[{\"labelName\":\"侵权\"}]}");
        api.answer("/api/appHotspot/getHotspotListByPage", "{\"result\":\"200\",\"data\":[" + HOTSPOT + "]}");
        HotspotActivity screen = Robolectric.buildActivity(HotspotActivity.class).setup().get();
        // The page request needs a label first, so the test waits for the labels answer and the
        // label text before looking at rows.
        until(() -> api.last("/api/appHotspot/getHotLabels") != null && texts(screen).contains("侵权"));
        // The test clock is moved 300 ms forward before the rows are expected, so work the screen
        // posts with a delay of up to 300 ms has run.
        advance(Duration.ofMillis(300));
        ListView rows = screen.findViewById(R.id.find_lawyer_lawyers_list);
        // The list carries header and footer views, so a data row exists only once the count
        // exceeds both together.
        until(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        assertEquals("侵权", api.last("/api/appHotspot/getHotspotListByPage").param("hotLabel"));
        int first = rows.getHeaderViewsCount();
        // The first data row sits right after the headers; getView builds it straight from the
        // adapter, whether or not it is on screen.
        assertTrue(texts(rows.getAdapter().getView(first, null, rows)).contains("高空抛物谁来担责"));

        // A null view is enough for the click, and the detail page receives the tid as the string
        // 31 under HOTSPOT_INFO_ID.
        rows.performItemClick(null, first, first);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(HotspotDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("31", open.getStringExtra(HotspotDetailActivity.HOTSPOT_INFO_ID));
    }

    @Test
    public void aCommentOnAHotspotIsPostedAndARefusalIsShown() {
        api.answer("/api/comment/addComment", "{\"result\":\"200\",\"comment\":{\"id\":7,\"content\":\"支持新规\"}}");
        HotspotDetailActivity page = hotspotPage();
        advance(Duration.ofMillis(300));
        until(() -> api.last("/api/appHotspot/getHotspotById") != null);
        // The detail request sends the hotspot id under hotid.
        assertEquals("31", api.last("/api/appHotspot/getHotspotById").param("hotid"));

        comment(page, "支持新规");
        until(() -> "操作成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ApiServer.Request sent = api.last("/api/comment/addComment");
        // A top-level comment on a hotspot goes out with type 2, the hotspot id as targetId and
        // parentId 0.
        assertEquals("2", sent.param("type"));
        assertEquals("31", sent.param("targetId"));
        assertEquals("0", sent.param("parentId"));
        assertEquals("支持新规", sent.param("content"));

        // The new answer for the same path replaces the first one, so the second comment gets
        // result 500 and the latest toast becomes 操作失败.
        api.answer("/api/comment/addComment", "{\"result\":\"500\",\"msg\":\"含敏感词\"}");
        comment(page, "再评一条");
        until(() -> "操作失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aRewardUnderTwoShowsTheMinimumAndSendsNothingThenFiveOpensPayment() {
        api.answer("/api/heartfee/sendHeartFee", "{\"result\":\"200\",\"data\":{\"orderNo\":\"H-31\"}}");
        HotspotDetailActivity page = hotspotPage();
        // The click is repeated on each check until a dialog shows, since a click before the page
        // is ready may open nothing.
        until(() -> {
            page.findViewById(R.id.support_btn).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog reward = ShadowDialog.getLatestDialog();
        View minimum = reward.findViewById(R.id.alert_tv);
        // The minimum-amount note starts hidden.
        assertEquals(View.GONE, minimum.getVisibility());

        reward.findViewById(R.id.fl_price_custom).performClick();
        ((TextView) reward.findViewById(R.id.et_custom_price)).setText("1");
        reward.findViewById(R.id.btn_regard).performClick();
        assertTrue(texts(reward.getWindow().getDecorView()).contains("心意金额最少2元"));
        advance(Duration.ofMillis(3000));
        assertEquals(View.GONE, minimum.getVisibility());
        assertNull(api.last("/api/heartfee/sendHeartFee"));

        ((TextView) reward.findViewById(R.id.et_custom_price)).setText("5");
        reward.findViewById(R.id.btn_regard).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // read it at the end.
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        ApiServer.Request sent = api.last("/api/heartfee/sendHeartFee");
        assertEquals("58", sent.param("receiverId"));
        assertEquals("5", sent.param("money"));
        assertEquals("19", sent.param("sourceType"));
        assertEquals("H-31", shadowOf(page).getNextStartedActivity().getStringExtra(YYLPayActivity.ORDER_NO_VALUE));
    }

    @Test
    public void aHotspotWithNoSupportersStillListsItsRelatedHotspots() {
        // The related hotspot is HOTSPOT renamed to 噪音扰民如何维权, with a headerUrl added before its
        // closing brace.
        api.answer("/api/appHotspot/getRelateHotspot", "{\"result\":\"200\",\"data\":["
                + HOTSPOT.replace("高空抛物谁来担责", "噪音扰民如何维权").replace("}", ",\"headerUrl\":\"h.png\"}") + "]}");
        HotspotDetailActivity page = hotspotPage();
        ListView related = page.findViewById(R.id.hotspot_relevant_list);
        // Only the detail and related answers are set here, yet the related list must still fill
        // with its one entry; that list is requested with the hotspot's label.
        until(() -> related.getAdapter() != null && related.getCount() == 1);
        assertEquals("侵权", api.last("/api/appHotspot/getRelateHotspot").param("hotLabel"));
        assertTrue(texts(related.getAdapter().getView(0, null, related)).contains("噪音扰民如何维权"));
    }

    @Test
    public void refreshingToALawyerWithNoExpertiseHidesTheEarlierLawyersTags() {
        // consulLInfo is a string of single-quoted lawyer data with two slots, the name and an
        // optional experts field; an empty second argument gives {'lawyerType':1,'username':name}
        // with no experts field at all.
        String detail = "{\"result\":\"200\",\"data\":"
                + HOTSPOT.replace("}", ",\"consulLInfo\":\"{'lawyerType':1,'username':'%s'%s}\"}") + "}";
        api.answer("/api/appHotspot/getHotspotById", String.format(detail, "张律师", ",'experts':'婚姻'"));
        Intent intent = new Intent().putExtra(HotspotDetailActivity.HOTSPOT_INFO_ID, "31");
        HotspotDetailActivity page = Robolectric.buildActivity(HotspotDetailActivity.class, intent).setup().get();
        TextView tag = page.findViewById(R.id.find_lawyer_good_at_one);
        TextView name = page.findViewById(R.id.find_lawyer_username_tv);
        // The first lawyer's expertise, 婚姻, fills the first tag and makes it visible.
        until(() -> "婚姻".contentEquals(tag.getText()) && tag.getVisibility() == View.VISIBLE);

        api.answer("/api/appHotspot/getHotspotById", String.format(detail, "李律师", ""));
        // onRefresh is called directly so the page loads the detail again and gets the second
        // answer.
        page.onRefresh();
        until(() -> "李律师".contentEquals(name.getText()));
        // Once the second lawyer's name shows, the tag left from the first lawyer must be
        // INVISIBLE rather than visible with the old text.
        assertEquals(View.INVISIBLE, tag.getVisibility());
    }

    /** The page of hotspot 31, as the list opens it. */
    private HotspotDetailActivity hotspotPage() {
        // Each call sets the plain detail answer, which overrides any earlier answer for that
        // path.
        api.answer("/api/appHotspot/getHotspotById", "{\"result\":\"200\",\"data\":" + HOTSPOT + "}");
        Intent intent = new Intent().putExtra(HotspotDetailActivity.HOTSPOT_INFO_ID, "31");
        return Robolectric.buildActivity(HotspotDetailActivity.class, intent).setup().get();
    }

    private void comment(HotspotDetailActivity page, String text) {
        // The click is repeated until the comment dialog with its publish button is showing.
        until(() -> {
            page.findViewById(R.id.comment_tv).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.publish) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.comment_edt)).setText(text);
        dialog.findViewById(R.id.publish).performClick();
    }
}
