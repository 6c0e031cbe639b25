/*
 * Checks the coupon centre and the user's own coupon list under Robolectric against a local
 * ApiServer. setUp sets logged-in user 1001 and registers both list answers the centre needs: one
 * platform coupon and one lawyer coupon. open then waits for the lawyer coupon's title before a
 * test acts. Claims go through the couponUser/add answer each test sets, and claimButtonOf finds
 * the button by row title so the click lands on the intended row.
 */
package com.zalmelia.coupon;

import static com.zalmelia.AppTestSupport.advance;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.model.User;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.coupon.CouponActivity;
import com.zalmelia.ui.coupon.GetCouponListActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The coupon centre: the server's coupons listed, and claiming one. */
@RunWith(RobolectricTestRunner.class)
public class GetCouponTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = startApi();
        // The user is set straight from JSON instead of through a login, so requests carry userId
        // 1001.
        Constants.mUserInfo = JSON.parseObject(
                "{\"userId\":\"1001\",\"username\":\"张三\",\"roleId\":1,\"token\":\"token-1001\"}", User.class);
        // Registered before any screen is built, since open only waits for the list and sets no
        // answers itself.
        api.answer("/api/couponUser/queryNotClaimedCouponsList", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":["
                + "{\"code\":\"P-1\",\"type\":\"1\",\"platName\":\"平台新人券\",\"quota\":\"5\","
                + "\"validityStart\":1552000000000,\"validityEnd\":1900000000000,\"remainingNum\":9}]}");
        api.answer("/api/couponUser/getLawyersAvailableCoupon", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"content\":["
                + "{\"code\":\"L-7\",\"type\":\"2\",\"typeDesc\":\"李律师咨询券\",\"quota\":\"20\",\"minConsume\":\"100\","
                + "\"lawyerId\":\"2002\",\"validityStart\":1552000000000,\"validityEnd\":1900000000000,\"remainingNum\":5}]}}");
    }

    @After
    public void tearDown() {
        api.stop();
        // Cleared after the server stops, so the next test's setUp starts without this user.
        Constants.mUserInfo = null;
    }

    @Test
    public void theListShowsPlatformAndLawyerCouponsAndClaimingOneMarksItClaimed() {
        GetCouponListActivity activity = open();
        assertEquals("1001", api.last("/api/couponUser/getLawyersAvailableCoupon").param("userId"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("平台新人券"));
        // The lawyer coupon's minConsume of 100 is expected to appear as this threshold text.
        assertTrue(shown, shown.contains("满100减"));

        api.answer("/api/couponUser/add", "{\"result\":\"200\",\"msg\":\"ok\"}");
        // The row is found by title because the order of platform and lawyer rows is not asserted.
        TextView claim = claimButtonOf(activity, "李律师咨询券");
        claim.performClick();
        // The claim is answered asynchronously, so the wait ends when the button's own text turns
        // to the claimed label.
        until(() -> "已领取".contentEquals(claim.getText()));
        // The code of the clicked row, L-7, must be sent, not the platform coupon's P-1.
        assertEquals("L-7", api.last("/api/couponUser/add").param("code"));
    }

    @Test
    public void aRefusedClaimTellsTheUserAndLeavesTheCouponClaimable() {
        GetCouponListActivity activity = open();
        // Results 304 and 303 each map to their own toast. In both cases the same button keeps its
        // unclaimed label and stays clickable.
        api.answer("/api/couponUser/add", "{\"result\":\"304\",\"msg\":\"empty\"}");
        TextView claim = claimButtonOf(activity, "李律师咨询券");
        claim.performClick();
        until(() -> "领取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("领取", claim.getText().toString());

        // The next click on the same button is expected to receive this newer answer.
        api.answer("/api/couponUser/add", "{\"result\":\"303\",\"msg\":\"got\"}");
        claim.performClick();
        until(() -> "该优惠券已领取过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("领取", claim.getText().toString());
    }

    @Test
    public void myUnusedCouponsShowTheirBadgeAndOnlyTheUsableOnesOfferUseNow() {
        api.answer("/api/couponUser/queryCouponsList", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":["
                + "{\"code\":\"C-1\",\"type\":2,\"typeDesc\":\"李律师咨询券\",\"quota\":\"20\",\"queryState\":1,"
                + "\"validityStart\":1552000000000,\"validityEnd\":1900000000000},"
                + "{\"code\":\"C-2\",\"type\":3,\"typeDesc\":\"律师微店券\",\"quota\":\"5\",\"willExpire\":true,"
                + "\"validityStart\":1552000000000,\"validityEnd\":1900000000000}]}");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        advance(Duration.ofSeconds(1));
        ListView rows = coupons.findViewById(R.id.listview);
        // Waits until exactly two coupon rows sit between any headers and footers, matching the
        // two coupons in the answer.
        until(() -> rows.getCount() == rows.getHeaderViewsCount() + 2 + rows.getFooterViewsCount());
        // Any request to this path with status 1 satisfies the check.
        assertTrue(api.requests().stream().anyMatch(r -> r.path.equals("/api/couponUser/queryCouponsList")
                && "1".equals(r.param("status"))));

        // Rows are built straight from the adapter, offset past the headers, so they need not be
        // laid out.
        String lawyers = texts(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows));
        String shops = texts(rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows));
        // The first coupon has queryState 1, so it is expected to carry the NEW badge but no
        // use-now text. The second has willExpire true and shows both the expiring badge and
        // use-now.
        assertTrue(lawyers, lawyers.contains("李律师咨询券") && lawyers.contains("NEW"));
        assertFalse(lawyers, lawyers.contains("立即使用"));
        assertTrue(shops, shops.contains("律师微店券") && shops.contains("即将过期") && shops.contains("立即使用"));
    }

    private GetCouponListActivity open() {
        GetCouponListActivity activity = Robolectric.buildActivity(GetCouponListActivity.class).setup().get();
        advance(Duration.ofSeconds(1));
        until(() -> texts(activity).contains("李律师咨询券"));
        return activity;
    }

    /** The claim button in the list row whose title is this text. */
    private TextView claimButtonOf(GetCouponListActivity activity, String title) {
        // Walks only the list's current child views, so a row that has not been laid out is not
        // found.
        ViewGroup list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowTitle = row.findViewById(R.id.ticket_title);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                return row.findViewById(R.id.btn);
            }
        }
        // Fails with every text on screen, so a missing row shows what was actually rendered.
        throw new AssertionError("no row " + title + " in " + texts(activity));
    }
}
