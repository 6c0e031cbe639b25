/*
 * Exercises the delegation screens under Robolectric against a local ApiServer: the announcements
 * list, the publish form, the price screen the form opens for a result, the delegation detail and
 * a lawyer's list of peeked delegations. setUp installs user 1001 with role 1 before starting the
 * server, and tearDown clears the user after stopping it. Each test registers the answers it needs
 * and builds its screen from an Intent with the extras the app passes. It then checks the
 * parameters sent and where the screen goes. price, announceForm and fill build the price screen,
 * the subtype-5 form and the form's four fields.
 */
package com.zalmelia.delegation;

import static com.zalmelia.AppTestSupport.advance;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zalmelia.R;
import com.zalmelia.model.User;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.delegation.AnnounceActivity;
import com.zalmelia.ui.delegation.AnnouncesListNewActivity;
import com.zalmelia.ui.delegation.DelegationDetailActivity;
import com.zalmelia.ui.delegation.DelegationPriceActivity;
import com.zalmelia.ui.my.MyPeepActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Delegations: the announcements list, publishing a delegation and its server refusal. */
@RunWith(RobolectricTestRunner.class)
public class DelegationTest {

    /**
     * The reference-price path, read by both the publish flow and the price screen test.
     */
    private static final String REFERENCE = "/api/delegation/getDelgRefInfo";

    private ApiServer api;

    @Before
    public void setUp() {
        // Only id and role are set. A test needing another role changes this shared object, as the
        // peek test does.
        User user = new User();
        user.setUserId("1001");
        user.setRoleId(1);
        Constants.mUserInfo = user;
        api = startApi();
    }

    @After
    public void tearDown() {
        api.stop();
        Constants.mUserInfo = null;
    }

    @Test
    public void theListShowsTheServersDelegationsAndItsPublishButtonOpensTheForm() {
        api.answer("/api/newdeleg/searchDelegations", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":["
                + "{\"tid\":7,\"userName\":\"李四\",\"type\":\"常年顾问\",\"content\":\"公司需要一位常年法律顾问\"}]}");
        // Subtype 5 is expected to reach the server as type 常年顾问 with page 1.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AnnouncesListNewActivity.class)
                .putExtra("intent_subType", 5);
        AnnouncesListNewActivity list = Robolectric.buildActivity(AnnouncesListNewActivity.class, start).setup().get();
        advance(Duration.ofMillis(300));
        ListView rows = list.findViewById(R.id.find_lawyer_lawyers_list);
        // The list loads after start, so the test waits for a data row beyond the headers and
        // footers before reading the first one.
        until(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int first = rows.getHeaderViewsCount();
        assertTrue(texts(rows.getAdapter().getView(first, null, rows)).contains("公司需要一位常年法律顾问"));
        assertEquals("常年顾问", api.last("/api/newdeleg/searchDelegations").param("type"));
        assertEquals("1", api.last("/api/newdeleg/searchDelegations").param("cpage"));

        list.findViewById(R.id.announce_tv).performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(AnnounceActivity.class.getName(), form.getComponent().getClassName());
        // The publish button is expected to carry the list's subtype 5 into the form under the
        // form's own extra name.
        assertEquals(5, form.getIntExtra("announce_sub_type", 0));
    }

    @Test
    public void publishingTakesItsPriceFromThePriceScreenPostsTheTypeByNameAndOpensTheNewDelegation() throws Exception {
        api.answer("/api/newdeleg/addDelegation", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"tid\":88}}");
        api.answer(REFERENCE, "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"lowPrice\":\"3000\",\"variablePrice\":\"\"}}");
        AnnounceActivity form = announceForm();
        ((TextView) form.findViewById(R.id.announce_province_edt)).setText("浙江");
        // The province is typed before this click so that the price screen's reference request
        // carries it.
        form.findViewById(R.id.announce_low_price_edt).performClick();
        Intent asked = shadowOf(form).getNextStartedActivity();
        assertEquals(DelegationPriceActivity.class.getName(), asked.getComponent().getClassName());
        // Built from the exact intent the form started, so the price screen sees the form's type
        // and province.
        DelegationPriceActivity price = Robolectric.buildActivity(DelegationPriceActivity.class, asked).setup().get();
        until(() -> api.last(REFERENCE) != null);
        assertEquals("常年顾问", api.last(REFERENCE).param("type"));
        assertEquals("浙江", api.last(REFERENCE).param("province"));
        ((TextView) price.findViewById(R.id.low_price_et)).setText("3500");
        // Butter Knife's debouncing keeps a static enabled flag that a click clears until posted
        // main-thread work sets it back. The earlier click on the form left it cleared, so it is
        // set again here; otherwise the price button would ignore this click.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        price.findViewById(R.id.btn).performClick();
        // The two activities were built separately, so the price screen's result code and intent
        // are handed to the form through its shadow.
        shadowOf(form).receiveResult(asked, shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());

        ((TextView) form.findViewById(R.id.announce_title_edt)).setText("劳动合同纠纷");
        ((TextView) form.findViewById(R.id.announce_content_edt)).setText("公司拖欠三个月工资");
        form.findViewById(R.id.announce_submit_btn).performClick();
        until(() -> shadowOf(form).peekNextStartedActivity() != null);
        ApiServer.Request sent = api.last("/api/newdeleg/addDelegation");
        assertEquals("1001", sent.param("userId"));
        assertEquals("常年顾问", sent.param("type"));
        assertEquals("劳动合同纠纷", sent.param("title"));
        assertEquals("公司拖欠三个月工资", sent.param("content"));
        // The price screen returned 3500 as highPrice for this type, so the request is expected to
        // post 0 as the low price and 3500 as the high one.
        assertEquals("0", sent.param("lowprice"));
        assertEquals("3500", sent.param("highprice"));
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(DelegationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The new delegation's id is data.tid, 88, from the addDelegation answer.
        assertEquals("88", detail.getStringExtra("deleg_id"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aBudgetTheWrongWayRoundIsNotSentAndTheServersRefusalIsShown() {
        AnnounceActivity form = announceForm();
        // 5000 above 2000 is refused on the device: the toast appears at once and no request is
        // made, which is checked before any answer exists.
        fill(form, "劳动合同纠纷", "公司拖欠三个月工资", "5000", "2000");
        form.findViewById(R.id.announce_submit_btn).performClick();
        assertEquals("最低预算不能高于最高预算", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("/api/newdeleg/addDelegation"));

        // Result 300's msg is expected to be shown as the toast, and the form is neither left nor
        // finished.
        api.answer("/api/newdeleg/addDelegation", "{\"result\":\"300\",\"msg\":\"今日发布次数已满\"}");
        // The same form is reused. fill overwrites all four fields, this time with the low budget
        // under the high one.
        fill(form, "劳动合同纠纷", "公司拖欠三个月工资", "2000", "5000");
        form.findViewById(R.id.announce_submit_btn).performClick();
        until(() -> "今日发布次数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aQuotedPriceMustKeepToTheReferencePriceAndTheRangeRules() {
        api.answer(REFERENCE, "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"lowPrice\":\"3000\",\"variablePrice\":\"\"}}");
        DelegationPriceActivity bid = price("常年顾问", true);
        // The hint shows the reference lowPrice, 3000, once the answer arrives.
        until(() -> "最低￥3000".contentEquals(((TextView) bid.findViewById(R.id.low_price_et)).getHint()));
        // The bid screen is expected to send bStatic 1 with its reference request.
        assertEquals("1", api.last(REFERENCE).param("bStatic"));
        ((TextView) bid.findViewById(R.id.low_price_et)).setText("2999");
        bid.findViewById(R.id.btn).performClick();
        // 2999 is one under the reference 3000, so it is refused with this toast and the screen
        // stays open.
        assertEquals("国家司法行政机关规定为了避免恶性竞争不得畸低于参考价", ShadowToast.getTextOfLatestToast());
        assertTrue(!bid.isFinishing());
        // Runs posted main-thread work, which lets the debounced button accept the next click.
        ShadowLooper.idleMainLooper();
        ((TextView) bid.findViewById(R.id.low_price_et)).setText("3500");
        bid.findViewById(R.id.btn).performClick();
        // 3500 passes. Result code 100 and the highPrice extra are what the form receives.
        assertEquals(100, shadowOf(bid).getResultCode());
        assertEquals("3500", shadowOf(bid).getResultIntent().getStringExtra("highPrice"));

        DelegationPriceActivity range = price("打官司", false);
        until(() -> "最低￥3000".contentEquals(((TextView) range.findViewById(R.id.low_price_et)).getHint()));
        // Each case is low, high and the expected toast: low above high, low 2000 under the 3000
        // minimum, and high 10000001, one past 10000000.
        String[][] refused = {{"6000", "5000", "请按规则完善委托报价信息"}, {"2000", "5000", "委托报价不得低于3000元"},
                {"5000", "10000001", "委托报价不能超过10000000元"}};
        for (String[] c : refused) {
            ((TextView) range.findViewById(R.id.low_price_et)).setText(c[0]);
            ((TextView) range.findViewById(R.id.high_price_et)).setText(c[1]);
            range.findViewById(R.id.btn).performClick();
            // Idled after each click so that the next case's click is not debounced away.
            ShadowLooper.idleMainLooper();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(!range.isFinishing());
        }
        ((TextView) range.findViewById(R.id.low_price_et)).setText("5000");
        ((TextView) range.findViewById(R.id.high_price_et)).setText("5000");
        // Equal low and high, 5000 each, is accepted, and the range screen returns lowPrice where
        // the bid screen returned highPrice.
        range.findViewById(R.id.btn).performClick();
        assertEquals(100, shadowOf(range).getResultCode());
        assertEquals("5000", shadowOf(range).getResultIntent().getStringExtra("lowPrice"));
    }

    @Test
    public void choosingABidWhoseAnswerCarriesNoOrderShowsTheFailureAndKeepsTheDelegation() {
        // One delegation, 88, with a single bid whose tid is 5 and whose competitor is 2002.
        api.answer("/api/newdeleg/getDelegationDetail", "{\"result\":\"200\",\"msg\":\"ok\",\"totalPage\":1,\"data\":"
                + "{\"tid\":88,\"userId\":\"1001\",\"title\":\"劳动合同纠纷\",\"type\":\"打官司\",\"state\":1,\"bFixPrice\":\"1\","
                + "\"lowprice\":\"3000\",\"highprice\":\"3000\","
                + "\"competitiveBeans\":[{\"tid\":5,\"delgId\":88,\"competitorId\":2002,\"userName\":\"李律师\","
                + "\"content\":\"可以代理\",\"price\":\"3000\",\"state\":0,\"appendReturnBeans\":[]}]}}");
        // The select answer reports success but carries no data, and the detail screen is expected
        // to treat that as a failure.
        api.answer("/api/newdeleg/selectCompetitivePlan", "{\"result\":\"200\",\"msg\":\"ok\"}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DelegationDetailActivity.class)
                .putExtra("deleg_id", "88");
        DelegationDetailActivity detail = Robolectric.buildActivity(DelegationDetailActivity.class, start).setup().get();
        ListView rows = detail.findViewById(R.id.listview);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount()
                + rows.getFooterViewsCount());

        // The row is built from the adapter and its select button is clicked directly, without
        // laying out the list.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.select_competitive).performClick();
        until(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        // compid is expected to be the bid's tid, 5, not the competitor id 2002.
        assertEquals("5", api.last("/api/newdeleg/selectCompetitivePlan").param("compid"));
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(!detail.isFinishing());
    }

    /**
     * Builds the price screen from only a type and the bid flag; no province is passed.
     */
    private DelegationPriceActivity price(String type, boolean bid) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DelegationPriceActivity.class)
                .putExtra(DelegationPriceActivity.DELEGATION_TYPE, type)
                .putExtra(DelegationPriceActivity.IS_BID_DELEGATION, bid);
        return Robolectric.buildActivity(DelegationPriceActivity.class, start).setup().get();
    }

    private AnnounceActivity announceForm() {
        // announce_parent_name is empty, and subtype 5 matches the list test.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AnnounceActivity.class)
                .putExtra("announce_sub_type", 5).putExtra("announce_parent_name", "");
        return Robolectric.buildActivity(AnnounceActivity.class, start).setup().get();
    }

    /**
     * Types both budgets straight into the form, bypassing the price screen that a click on the
     * low-price field opens.
     */
    private void fill(AnnounceActivity form, String title, String content, String low, String high) {
        ((TextView) form.findViewById(R.id.announce_title_edt)).setText(title);
        ((TextView) form.findViewById(R.id.announce_content_edt)).setText(content);
        ((TextView) form.findViewById(R.id.announce_low_price_edt)).setText(low);
        ((TextView) form.findViewById(R.id.announce_high_price_edt)).setText(high);
    }

    @Test
    public void theLawyersPeekedDelegationsAreListedAndARowOpensTheDelegation() {
        // Switches the shared user to role 2 before the screen opens; tearDown still clears it
        // afterward.
        Constants.mUserInfo.setRoleId(2);
        api.answer("/api/delegation/getMyCompetitorViewList", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":["
                + "{\"delgId\":41,\"username\":\"周先生\",\"title\":\"房产继承纠纷\",\"content\":\"父母房产如何分割\"},"
                + "{\"delgId\":42,\"username\":\"吴女士\",\"title\":\"劳动仲裁\",\"content\":\"公司拒发加班费\"}]}");
        MyPeepActivity peeps = Robolectric.buildActivity(MyPeepActivity.class).setup().get();
        advance(Duration.ofMillis(300));
        ListView rows = peeps.findViewById(R.id.list_view);
        // Waits for exactly the two rows in the answer, past any headers and footers.
        until(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 2 + rows.getFooterViewsCount());
        assertEquals("1001", api.last("/api/delegation/getMyCompetitorViewList").param("userId"));
        int first = rows.getHeaderViewsCount();
        assertTrue(texts(rows.getAdapter().getView(first, null, rows)).contains("房产继承纠纷"));
        assertTrue(texts(rows.getAdapter().getView(first + 1, null, rows)).contains("劳动仲裁"));

        // Clicks the second row by position, with the id set to the same value. Its delgId, 42, is
        // expected as a string extra.
        rows.performItemClick(null, first + 1, first + 1);
        Intent open = shadowOf(peeps).getNextStartedActivity();
        assertEquals(DelegationDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("deleg_id"));
    }
}
