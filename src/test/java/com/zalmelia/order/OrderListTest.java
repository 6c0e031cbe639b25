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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.model.User;
import com.zalmelia.standin.ApiServer;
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
        Constants.mUserInfo = null;
    }

    @Test
    public void theUnpaidTabShowsTheServersOrdersAndPayNowOpensThePayScreen() {
        api.answer("/api/order/getMyOrders", "{\"result\":\"200\",\"msg\":\"ok\",\"list\":["
                + "{\"orderNo\":\"NO-77\",\"userId\":1001,\"lawyerId\":2002,\"username\":\"李律师\","
                + "\"orderType\":2,\"status\":0,\"money\":\"30\",\"orderTime\":1552000000000}]}");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        advance(Duration.ofSeconds(1));
        until(() -> texts(activity).contains("李律师"));

        ApiServer.Request sent = api.last("/api/order/getMyOrders");
        assertEquals("1", sent.param("status"));
        assertEquals("1", sent.param("cpage"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("一对一咨询"));
        assertTrue(shown, shown.contains("等待支付"));

        View payNow = findShown(activity.getWindow().getDecorView(), R.id.btn_pay_now);
        payNow.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YYLPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NO-77", next.getStringExtra(YYLPayActivity.ORDER_NO_VALUE));
    }

    @Test
    public void anOrderOfAnotherUserGetsNoPayBar() {
        api.answer("/api/order/getMyOrders", "{\"result\":\"200\",\"msg\":\"ok\",\"list\":["
                + "{\"orderNo\":\"NO-78\",\"userId\":3003,\"lawyerId\":2002,\"username\":\"王律师\","
                + "\"orderType\":2,\"status\":0,\"money\":\"30\"}]}");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        advance(Duration.ofSeconds(1));
        until(() -> texts(activity).contains("王律师"));
        View bar = activity.getWindow().getDecorView().findViewById(R.id.ll_pay_view);
        assertFalse(bar != null && bar.getVisibility() == View.VISIBLE);
    }

    @Test
    public void oneActionReloadsOnlyTheShownTabAndAnotherTabWhenTurnedTo() {
        api.answer("/api/order/getMyOrders", "{\"result\":\"200\",\"msg\":\"ok\",\"list\":["
                + "{\"orderNo\":\"NO-79\",\"userId\":1001,\"lawyerId\":2002,\"username\":\"赵律师\","
                + "\"orderType\":1,\"status\":1,\"money\":\"30\"}]}");
        api.answer("/api/order/cancelOrder", "{\"result\":\"200\",\"msg\":\"ok\"}");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        advance(Duration.ofSeconds(1));
        until(() -> texts(activity).contains("赵律师"));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(4);
        advance(Duration.ofSeconds(1));
        until(() -> reloads(0, "5") == 1);
        pager.setCurrentItem(0);

        int before = api.requests().size();
        View shown = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            shown = tab.getUserVisibleHint() ? tab.getView() : shown;
        }
        findShown(shown, R.id.btn_cancle_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        until(() -> api.last("/api/order/cancelOrder") != null);
        advance(Duration.ofSeconds(1));
        // >= : order lists that earlier tests left open get the event too, and reload their shown tab
        until(() -> reloads(before, "1") >= 1);
        long settled = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > settled);
        for (String hidden : new String[] {"2", "3", "4", "5"}) {
            assertEquals(hidden, 0, reloads(before, hidden));
        }

        pager.setCurrentItem(4);
        advance(Duration.ofSeconds(1));
        until(() -> reloads(before, "5") == 1);
    }

    /** The order-list requests for one status filter made after the first {@code from} requests. */
    private long reloads(int from, String status) {
        return api.requests().stream().skip(from)
                .filter(r -> r.path.equals("/api/order/getMyOrders") && status.equals(r.param("status"))).count();
    }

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
