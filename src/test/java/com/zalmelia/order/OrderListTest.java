/*
 * Tests MyOrderActivity's order tabs, OrderMessageListActivity's list of cached orders and
 * GiveUpOrderParser against the ApiServer. setUp puts a user with id 1001 and roleId 1 into
 * Constants.mUserInfo; tearDown stops the server, closes the DBManager instance and clears the
 * user. Each MyOrderActivity test registers a getMyOrders answer, moves the clock a second and
 * waits for a row's text, and the status and cpage parameters of the recorded requests show which
 * tab loaded which page. findShown looks buttons up by id among visible views only, since
 * findViewById can also return a hidden view with that id.
 */
package com.zalmelia.order;

import static com.zalmelia.AppTestSupport.advance;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalmelia.AppTestSupport;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.order.GiveUpOrderParser;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.im.OrderMessageListActivity;
import com.zalmelia.ui.order.MyOrderActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The user's order list: the server's unpaid orders shown, and paying one from the list. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = startApi();
        Constants.mUserInfo = JSON.parseObject(
                "{\"userId\":\"1001\",\"username\":\"张三\",\"roleId\":1,\"token\":\"token-1001\"}", User.class);
    }

    @After
    public void tearDown() {
        api.stop();
        DBManager.instance().close();
        Constants.mUserInfo = null;
    }

    @Test
    public void theUnpaidTabShowsTheServersOrdersAndPayNowOpensThePayScreen() {
        // One unpaid order (status 0) whose userId matches the logged-in user's 1001.
        api.answer("/api/order/getMyOrders", "{\"result\":\"200\",\"msg\":\"ok\",\"list\":["
                + "{\"orderNo\":\"NO-77\",\"userId\":1001,\"lawyerId\":2002,\"username\":\"李律师\","
                + "\"orderType\":2,\"status\":0,\"money\":\"30\",\"orderTime\":1552000000000}]}");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        advance(Duration.ofSeconds(1));
        until(() -> texts(activity).contains("李律师"));

        ApiServer.Request sent = api.last("/api/order/getMyOrders");
        // The status parameter is the tab's filter, "1" for the first tab, not the order's own
        // status of 0.
        assertEquals("1", sent.param("status"));
        assertEquals("1", sent.param("cpage"));
        String shown = texts(activity);
        // orderType 2 and status 0 show as the consultation-type and awaiting-payment labels
        // asserted here.
        assertTrue(shown, shown.contains("一对一咨询"));
        assertTrue(shown, shown.contains("等待支付"));

        // Searches the whole window for a visible pay button; a hidden one with the same id is
        // passed over.
        View payNow = findShown(activity.getWindow().getDecorView(), R.id.btn_pay_now);
        payNow.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YYLPayActivity.class.getName(), next.getComponent().getClassName());
        // The pay screen gets the order number as its ORDER_NO_VALUE extra.
        assertEquals("NO-77", next.getStringExtra(YYLPayActivity.ORDER_NO_VALUE));
    }

    @Test
    public void anOrderOfAnotherUserGetsNoPayBar() {
        // userId 3003 is not the logged-in user's 1001, so this user did not place the order.
        api.answer("/api/order/getMyOrders", "{\"result\":\"200\",\"msg\":\"ok\",\"list\":["
                + "{\"orderNo\":\"NO-78\",\"userId\":3003,\"lawyerId\":2002,\"username\":\"王律师\","
                + "\"orderType\":2,\"status\":0,\"money\":\"30\"}]}");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        advance(Duration.ofSeconds(1));
        until(() -> texts(activity).contains("王律师"));
        View bar = activity.getWindow().getDecorView().findViewById(R.id.ll_pay_view);
        // Passes when the bar is missing or present but not visible.
        assertFalse(bar != null && bar.getVisibility() == View.VISIBLE);
    }

    @Test
    public void oneActionReloadsOnlyTheShownTabAndAnotherTabWhenTurnedTo() {
        // One order of status 1, and a successful cancel answer for the cancel later in the test.
        api.answer("/api/order/getMyOrders", "{\"result\":\"200\",\"msg\":\"ok\",\"list\":["
                + "{\"orderNo\":\"NO-79\",\"userId\":1001,\"lawyerId\":2002,\"username\":\"赵律师\","
                + "\"orderType\":1,\"status\":1,\"money\":\"30\"}]}");
        api.answer("/api/order/cancelOrder", "{\"result\":\"200\",\"msg\":\"ok\"}");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        advance(Duration.ofSeconds(1));
        until(() -> texts(activity).contains("赵律师"));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Index 4 is the tab whose requests carry status "5"; indexes 0 to 4 map to statuses "1"
        // to "5" as the test counts them.
        pager.setCurrentItem(4);
        advance(Duration.ofSeconds(1));
        // Turning to that tab for the first time loads it once.
        until(() -> reloads(0, "5") == 1);
        pager.setCurrentItem(0);

        // Only requests after this index count toward the reloads checked below.
        int before = api.requests().size();
        View shown = null;
        // The last fragment reporting a user-visible hint is taken as the shown tab's view.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            shown = tab.getUserVisibleHint() ? tab.getView() : shown;
        }
        // Taps cancel in the shown tab, then confirms in the dialog it opens.
        findShown(shown, R.id.btn_cancle_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // the clock moves on until the cancel's answer is handled and the shown tab's delayed reload is sent
        // (>= : order lists that earlier tests left open get the event too, and reload their shown tab)
        until(() -> {
            advance(Duration.ofMillis(250));
            return reloads(before, "1") >= 1;
        });
        // Half a second of real time passes so a late reload of a hidden tab would be recorded
        // before those tabs are checked for zero.
        long settled = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > settled);
        // No hidden tab may have reloaded after the cancel; the message names the status that did.
        for (String hidden : new String[] {"2", "3", "4", "5"}) {
            assertEquals(hidden, 0, reloads(before, hidden));
        }

        // The index-4 tab, hidden during the cancel, loads exactly once when turned to again.
        pager.setCurrentItem(4);
        advance(Duration.ofSeconds(1));
        until(() -> reloads(before, "5") == 1);
    }

    /** The order-list requests for one status filter made after the first {@code from} requests. */
    private long reloads(int from, String status) {
        // skip drops the first from requests, so with from = 6 only the seventh request onward is
        // counted.
        return api.requests().stream().skip(from)
                .filter(r -> r.path.equals("/api/order/getMyOrders") && status.equals(r.param("status"))).count();
    }

    @Test
    public void eachOrderRowShowsOnlyTheButtonsOfItsViewer() {
        api.answer("/api/order/getMyOrders", "{\"result\":\"200\",\"msg\":\"ok\",\"list\":["
                + "{\"orderNo\":\"NO-80\",\"userId\":1001,\"lawyerId\":2002,\"username\":\"李律师\","
                + "\"orderType\":2,\"status\":0,\"money\":\"30\"}]}");
        // As the ordering user, the unpaid order offers pay now and none of the other flows'
        // buttons.
        String user = row(Robolectric.buildActivity(MyOrderActivity.class).setup().get(), "李律师");
        assertTrue(user, user.contains("立即支付"));
        for (String other : new String[] {"同意", "拒绝", "分次支付", "结束服务", "结束咨询"}) {
            assertFalse(user, user.contains(other));
        }

        // As a lawyer (roleId 2), the order names the user 1001 as its lawyerId and has status 6.
        Constants.mUserInfo.setRoleId(2);
        api.answer("/api/order/getMyOrders", "{\"result\":\"200\",\"msg\":\"ok\",\"list\":["
                + "{\"orderNo\":\"NO-81\",\"userId\":3003,\"lawyerId\":1001,\"username\":\"赵先生\","
                + "\"orderType\":2,\"status\":6,\"money\":\"30\"}]}");
        String lawyer = row(Robolectric.buildActivity(MyOrderActivity.class).setup().get(), "赵先生");
        // The lawyer's row offers agree and refuse only.
        assertTrue(lawyer, lawyer.contains("同意") && lawyer.contains("拒绝"));
        for (String other : new String[] {"立即支付", "取消支付", "分次支付", "结束服务", "结束咨询"}) {
            assertFalse(lawyer, lawyer.contains(other));
        }
    }

    @Test
    public void finishedDelegationOrdersWithoutAReviewFlagAreListed() {
        // Two finished orders, type 14 with status -1 and type 5 with status -9, neither with a
        // review flag field.
        api.answer("/api/order/getMyOrders", "{\"result\":\"200\",\"msg\":\"ok\",\"list\":["
                + "{\"orderNo\":\"NO-82\",\"userId\":1001,\"lawyerId\":2002,\"username\":\"钱律师\","
                + "\"orderType\":14,\"status\":-1,\"money\":\"30\"},"
                + "{\"orderNo\":\"NO-83\",\"userId\":1001,\"lawyerId\":2003,\"username\":\"孙律师\","
                + "\"orderType\":5,\"status\":-9,\"money\":\"50\"}]}");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.my_order_list);
        advance(Duration.ofSeconds(1));
        // Both orders must be listed, two rows between the headers and footers.
        until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 + list.getFooterViewsCount());
        String lawyerFee = texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        String delegation = texts(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list));
        // The type-14 order shows the completed label and the type-5 order the ended label.
        assertTrue(lawyerFee, lawyerFee.contains("钱律师") && lawyerFee.contains("已完成"));
        assertTrue(delegation, delegation.contains("孙律师") && delegation.contains("已结束"));
    }

    @Test
    public void theOrderMessagesListTheCachedOrdersAndPayingAMatchedOneOpensThePayScreen() {
        // Two cached orders with status 0 and status 1, cached before the screen opens.
        CacheManager.cacheOrder(orderMessage("NO-90", 0, "合同纠纷想咨询"));
        CacheManager.cacheOrder(orderMessage("NO-91", 1, "工伤赔偿怎么算"));
        OrderMessageListActivity list = openOrderMessages();
        ListView rows = list.findViewById(R.id.listview);
        until(() -> rows.getCount() == rows.getHeaderViewsCount() + 2 + rows.getFooterViewsCount());
        // The status-1 order is listed first with the cancel-payment button, the status-0 order
        // second with the cancel-call button.
        String matched = texts(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows));
        String waiting = texts(rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows));
        assertTrue(matched, matched.contains("工伤赔偿怎么算") && matched.contains("取消支付"));
        assertTrue(waiting, waiting.contains("合同纠纷想咨询") && waiting.contains("取消呼叫"));

        // findShown searches depth first from the decor view, so it returns the first visible pay
        // button, which is in the status-1 row.
        findShown(list.getWindow().getDecorView(), R.id.tv_pay).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(YYLPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NO-91", next.getStringExtra(YYLPayActivity.ORDER_NO_VALUE));
    }

    @Test
    public void aCancelAnsweredAfterItsRowShowsAnotherOrderCancelsTheTappedOrder() {
        api.answer("/api/order/cancelOrder", "{\"result\":\"200\",\"msg\":\"ok\"}");
        CacheManager.cacheOrder(orderMessage("NO-92", 0, "合同纠纷想咨询"));
        CacheManager.cacheOrder(orderMessage("NO-93", 1, "工伤赔偿怎么算"));
        OrderMessageListActivity list = openOrderMessages();
        ListView rows = list.findViewById(R.id.listview);
        // Positions are looked up by order number rather than assumed from the caching order.
        until(() -> position(rows, "NO-92") >= 0 && position(rows, "NO-93") >= 0);
        int waiting = position(rows, "NO-92");
        int matched = position(rows, "NO-93");
        // Keeps the adapter's own Order objects so status changes can be checked on them.
        Order tapped = (Order) rows.getAdapter().getItem(waiting);
        Order other = (Order) rows.getAdapter().getItem(matched);

        View row = rows.getAdapter().getView(waiting, null, rows);
        findShown(row, R.id.tv_cancel).performClick();
        // the row is scrolled away and shows the other order before the answer comes
        rows.getAdapter().getView(matched, row, rows);
        until(() -> {
            advance(Duration.ofMillis(250));
            // Each pass moves the clock 250 ms until the tapped order's status becomes -4.
            return tapped.getStatus().intValue() == -4;
        });
        // The request names the order that was tapped, not the one the row shows now.
        assertEquals("NO-92", api.last("/api/order/cancelOrder").param("orderNo"));
        // The order now shown in the row keeps its status of 1.
        assertEquals(1, other.getStatus().intValue());
    }

    @Test
    public void aLawyerGivingUpAnOrderSendsHisTokenAndHearsTheServersYes() {
        // logIn replaces the user set in setUp, which is why the token expected below is not
        // token-1001.
        AppTestSupport.logIn().setRoleId(2);
        api.answer("/api/order/giveUpOrder", "{\"result\":\"200\",\"msg\":\"ok\"}");
        Order order = orderMessage("NO-94", 1, "合同纠纷想咨询");
        List<Integer> heard = new ArrayList<>();
        // A main-looper Handler that records each message's what value.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> heard.add(msg.what));

        // getNetJson sends the give-up request; its result comes back as a message to the handler.
        new GiveUpOrderParser(handler, order).getNetJson();
        until(() -> !heard.isEmpty());
        ApiServer.Request sent = api.last("/api/order/giveUpOrder");
        assertEquals("NO-94", sent.param("orderNo"));
        assertEquals("token-13800000000", sent.param("token"));
        // Exactly one message, with what 0, for the server's success answer.
        assertEquals("[0]", heard.toString());
    }

    /** The order messages' screen, as the order session opens it. */
    private static OrderMessageListActivity openOrderMessages() {
        // Session type 5 with an id is the session passed as the "session_info" extra.
        SessionEntity session = new SessionEntity();
        session.setSessionId("s-5");
        session.setSessionType(5);
        return Robolectric.buildActivity(OrderMessageListActivity.class,
                new Intent().putExtra("session_info", session)).setup().get();
    }

    /** The list position of the cached order with this number, or -1. */
    private static int position(ListView rows, String orderNo) {
        // Walks only the positions between the header and footer views.
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
            if (orderNo.equals(((Order) rows.getAdapter().getItem(i)).getOrderNo())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds an order from the given number, status and description, with a fixed publisher and an
     * empty msg.
     */
    private static Order orderMessage(String orderNo, int status, String description) {
        Order order = new Order();
        order.setOrderNo(orderNo);
        order.setStatus(status);
        order.setDescription(description);
        order.setPublisher("张三");
        order.setMsg("");
        return order;
    }

    /** The texts of the list row that shows this name, once the server's orders are listed. */
    private static String row(MyOrderActivity activity, String name) {
        // Searches the list's laid-out child views rather than the adapter, and throws an
        // AssertionError if no child shows the name.
        advance(Duration.ofSeconds(1));
        until(() -> texts(activity).contains(name));
        ListView list = activity.findViewById(R.id.my_order_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return texts(list.getChildAt(i));
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Depth-first search that returns the first view with this id that is itself visible; a hidden
     * match is skipped but its children are still searched, parents' visibility is not checked,
     * and null means no match.
     */
    static View findShown(View root, int id) {
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
