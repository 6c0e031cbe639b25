/*
 * Drives the pay screen for order NO-77 against the local ApiServer, paying by coins, by a coupon
 * plus Alipay, and through a refused coin payment. setUp puts a logged-in user in the static
 * Constants.mUserInfo. It also scripts answers for the order detail (price 30), the coin balance
 * and a single coupon. Each test opens the screen through openPayScreen, which returns only after
 * those loads are reflected on screen. The test then works the coin or coupon dialog, clicks pay,
 * and checks both the request the screen posted and the result activity it started. tearDown stops
 * the server and clears the static user, so no login leaks into later tests.
 */
package com.zalmelia.pay;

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

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.zalmelia.R;
import com.zalmelia.model.User;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.PayResultActivity;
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


/** Paying an order on the pay screen: with coins, with a coupon and a third-party channel, refused. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    /**
     * Created fresh for every test by startApi. A later answer for a path replaces an earlier one,
     * as the fractional-coupon test does with setUp's coupon list.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = startApi();
        // The pay screen reads the current user from this static field, so it has to be set before
        // any activity is built.
        Constants.mUserInfo = JSON.parseObject(
                "{\"userId\":\"1001\",\"username\":\"张三\",\"roleId\":1,\"token\":\"token-1001\"}", User.class);
        // Order NO-77 costs 30 with status 0 and nothing yet paid by coin, coupon or cash.
        // openPayScreen checks that this 30 is shown as ￥30.00.
        api.answer("/api/order/getOrderDetail", "{\"result\":\"200\",\"msg\":\"ok\",\"info\":{"
                + "\"orderNo\":\"NO-77\",\"userId\":\"1001\",\"lawyerId\":\"2002\",\"username\":\"李律师\","
                + "\"orderType\":\"12\",\"status\":\"0\",\"money\":\"30\",\"yilvCoin\":\"0\",\"couponValue\":\"0\","
                + "\"cash\":\"0\",\"problemType\":\"\",\"orderUsername\":\"张三\",\"orderAvatar\":\"\","
                + "\"description\":\"合同纠纷\",\"audioPath\":\"\",\"requirePlace\":\"\",\"reqTime\":0,\"hasAudio\":0,"
                + "\"audioPlaySeconds\":\"0\",\"isComplaint\":0,\"isReview\":0,\"payMode\":\"\","
                + "\"orderTime\":1552000000000,\"tracks\":\"\"}}");
        // The coins total 50, more than the 30 charge, so payAllWithCoins can bring the amount due
        // down to ￥0.
        api.answer("/api/coin/getCoinNum", "{\"result\":\"200\",\"msg\":\"ok\",\"myCoinNum\":\"20\","
                + "\"myIncome\":\"0\",\"myUcoinNum\":\"30\",\"myuIncome\":\"0\",\"myTotalCoinNum\":\"50\"}");
        // A single coupon, C-10, worth 10 with no minimum spend. chooseTheCoupon picks it as the
        // first row of the dialog.
        api.answer("/api/couponUser/queryValidCoupons", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":["
                + "{\"code\":\"C-10\",\"type\":\"2\",\"quota\":\"10\",\"minConsume\":\"0\",\"validityEnd\":1900000000000}]}");
    }

    @After
    public void tearDown() {
        // Clearing the shared static user means tests that expect to start logged out do not
        // inherit this one.
        api.stop();
        Constants.mUserInfo = null;
    }

    @Test
    public void coinsCoveringTheOrderPayItAndTheResultScreenShowsPaid() {
        // With the whole price covered by coins, payment goes through payForOrder instead of a
        // third-party channel, so only this path is scripted.
        api.answer("/api/order/payForOrder", "{\"result\":\"200\",\"msg\":\"ok\"}");
        YYLPayActivity pay = openPayScreen();
        payAllWithCoins(pay);

        pay.findViewById(R.id.yyl_paly_btn).performClick();
        // The click posts in the background, so the test waits for the result activity to be
        // started before it reads the request.
        until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        ApiServer.Request sent = api.last("/api/order/payForOrder");
        assertEquals("NO-77", sent.param("orderNo"));
        // payMode "0" is the coin route. money carries the full price 30, while yilvCoin carries
        // the coin share formatted as a double, 30.0.
        assertEquals("0", sent.param("payMode"));
        assertEquals("30", sent.param("money"));
        assertEquals("30.0", sent.param("yilvCoin"));
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("SUCCESS", result.getStringExtra("pay_result"));
    }

    @Test
    public void aCouponLowersTheChargeAndAnAlipayPaymentReportedUnpaidMarksNothingPaid() {
        // initPayInfo reports the Alipay charge as NOTPAY with orderInfo "signed-order". No
        // PayTask answer is scripted for that string in this test.
        api.answer("/api/yilvpay/initPayInfo", "{\"result\":\"200\",\"msg\":\"ok\",\"charge\":"
                + "{\"channel\":\"alipay\",\"status\":\"NOTPAY\",\"exp\":{\"orderInfo\":\"signed-order\"}}}");
        YYLPayActivity pay = openPayScreen();

        chooseTheCoupon(pay);
        // Taking the coupon's 10 off 30 leaves ￥20.00. The tip shows the coupon's quota as ￥10,
        // without decimals.
        until(() -> "￥20.00".contentEquals(((TextView) pay.findViewById(R.id.shoud_pay_tv)).getText()));
        assertEquals("￥10", ((TextView) pay.findViewById(R.id.ticket_tip_tv)).getText().toString());

        pay.findViewById(R.id.radio_ali_pay).performClick();
        View payButton = pay.findViewById(R.id.yyl_paly_btn);
        // With a coupon but no coins the screen still has 20 to charge, so the button must be
        // enabled once Alipay is chosen.
        assertTrue(payButton.isEnabled());
        payButton.performClick();
        until(() -> api.last("/api/yilvpay/initPayInfo") != null);
        ApiServer.Request sent = api.last("/api/yilvpay/initPayInfo");
        assertEquals("alipay", sent.param("channel"));
        // amount is in cents: ￥20.00 × 100 = 2000. money stays the undiscounted 30, and couponCode
        // names the chosen coupon.
        assertEquals("2000", sent.param("amount"));
        assertEquals("30", sent.param("money"));
        assertEquals("C-10", sent.param("couponCode"));

        // The button becoming enabled again marks the end of the attempt. At that point no result
        // screen, no payInfoQuery and no coin payment may have happened.
        until(payButton::isEnabled);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertNull(api.last("/api/yilvpay/payInfoQuery"));
        assertNull(api.last("/api/order/payForOrder"));
    }

    @Test
    public void aCouponWorthAFractionalAmountLowersTheChargeByThatAmount() {
        // Replaces setUp's coupon with one worth 10.5, so 30 − 10.5 should show as ￥19.50 with
        // both decimals kept.
        api.answer("/api/couponUser/queryValidCoupons", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":["
                + "{\"code\":\"C-10\",\"type\":\"2\",\"quota\":\"10.5\",\"minConsume\":\"0\",\"validityEnd\":1900000000000}]}");
        YYLPayActivity pay = openPayScreen();
        chooseTheCoupon(pay);
        until(() -> "￥19.50".contentEquals(((TextView) pay.findViewById(R.id.shoud_pay_tv)).getText()));
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void anAlipayPaymentTheSdkReportsPaidIsCheckedWithTheServerAndShownPaid() {
        // Scripts the Alipay PayTask to return resultStatus 9000 only for this orderInfo, which is
        // the one initPayInfo hands back below. PayResultTest covers how that status is read from
        // its braces.
        PayTask.answer("signed-order-77", "resultStatus={9000};memo={};result={success=\"true\"}");
        api.answer("/api/yilvpay/initPayInfo", "{\"result\":\"200\",\"msg\":\"ok\",\"charge\":"
                + "{\"channel\":\"alipay\",\"status\":\"NOTPAY\",\"exp\":{\"orderInfo\":\"signed-order-77\"}}}");
        api.answer("/api/yilvpay/payInfoQuery", "{\"result\":\"200\",\"msg\":\"ok\",\"status\":\"SUCCESS\"}");
        YYLPayActivity pay = openPayScreen();

        pay.findViewById(R.id.radio_ali_pay).performClick();
        pay.findViewById(R.id.yyl_paly_btn).performClick();
        // Both the SDK call and the server query run asynchronously, so the test waits for the
        // result screen before reading either request.
        until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        ApiServer.Request query = api.last("/api/yilvpay/payInfoQuery");
        assertEquals("NO-77", query.param("order_no"));
        // The query carries the order number as order_no and the screen's own reading of the SDK
        // result as front_status.
        assertEquals("SUCCESS", query.param("front_status"));
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("SUCCESS", result.getStringExtra("pay_result"));
    }

    @Test
    public void aRefusedCoinPaymentShowsTheServersReasonOnTheResultScreen() {
        // The server refuses with result 405 and msg "no money".
        api.answer("/api/order/payForOrder", "{\"result\":\"405\",\"msg\":\"no money\"}");
        YYLPayActivity pay = openPayScreen();
        payAllWithCoins(pay);

        pay.findViewById(R.id.yyl_paly_btn).performClick();
        until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals("FAIL", result.getStringExtra("pay_result"));
        // The result screen is built from the exact intent the pay screen started, so it reads the
        // same extras the app passes.
        PayResultActivity screen = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        String shown = texts(screen);
        // The expected line is the result screen's own wording after the 失败原因 prefix, not the
        // server's msg, so this checks what a 405 refusal is shown as.
        assertTrue(shown, shown.contains("失败原因：您的余额不足,请充值！"));
    }

    /**
     * Opens the pay screen for NO-77 and returns only after its startup loads are visible: the
     * coupon query was sent and the available-coupon label is showing. Later clicks therefore act
     * on the loaded order, coins and coupons.
     */
    private YYLPayActivity openPayScreen() {
        Intent intent = new Intent().putExtra(YYLPayActivity.ORDER_NO_VALUE, "NO-77");
        YYLPayActivity pay = Robolectric.buildActivity(YYLPayActivity.class, intent).setup().get();
        until(() -> api.last("/api/couponUser/queryValidCoupons") != null);
        until(() -> pay.findViewById(R.id.coupon_canuse_tv).getVisibility() == View.VISIBLE);
        assertEquals("NO-77", api.last("/api/order/getOrderDetail").param("orderNo"));
        // Before any coins or coupon are chosen, the full 30 is due and is shown with two
        // decimals.
        assertEquals("￥30.00", ((TextView) pay.findViewById(R.id.shoud_pay_tv)).getText().toString());
        return pay;
    }

    /** Picks the first offered coupon in the coupon dialog. */
    private static void chooseTheCoupon(YYLPayActivity pay) {
        // Clicking the row opens a dialog, and getLatestDialog hands back that newest one.
        pay.findViewById(R.id.ticket_switch_view).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        ListView list = coupons.findViewById(R.id.switch_listview);
        // The coupon list fills in asynchronously, so the test waits for a first row before
        // clicking it.
        until(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.radio_box).performClick();
        // Runs 100 ms of scheduled work after the choice and before the dialog is confirmed.
        advance(Duration.ofMillis(100));
        coupons.findViewById(R.id.btn_submit).performClick();
    }

    /** Uses the coins for the whole charge, which leaves ￥0 to pay. */
    private static void payAllWithCoins(YYLPayActivity pay) {
        // Opens the coin dialog. radio_use then selects using coins and btn_submit confirms that
        // choice.
        pay.findViewById(R.id.yilv_coin_switch_view).performClick();
        Dialog coins = ShadowDialog.getLatestDialog();
        coins.findViewById(R.id.radio_use).performClick();
        coins.findViewById(R.id.btn_submit).performClick();
        // A fully covered charge is shown as ￥0 with no decimals, unlike ￥30.00 and ￥20.00.
        until(() -> "￥0".contentEquals(((TextView) pay.findViewById(R.id.shoud_pay_tv)).getText()));
    }
}
