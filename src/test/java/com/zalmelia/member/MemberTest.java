/*
 * Drives the member screen against the local ApiServer. The status answered by getVipData decides
 * the button text, the end date and the user's VIP flag. The button opens a plan dialog whose
 * confirm posts createMember and, on success, starts the pay screen with the returned order
 * number. getVipData and the createMember result are answered per test.
 */
package com.zalmelia.member;

import static com.zalmelia.AppTestSupport.dialogTexts;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.User;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.YLMemberActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Membership: the member screen with its privileges and state, and buying a membership. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    private ApiServer api;
    private User user;

    @Before
    public void setUp() {
        user = new User();
        user.setUserId("1001");
        user.setRoleId(1);
        // The same instance stays in the test field, so getIsVip later shows what the screen set
        // on the global user.
        Constants.mUserInfo = user;
        api = startApi();
        // Banner, privilege and plan answers that every test needs. The half-year plan is listed
        // first at 99.0 and the year plan second at 168.0, with 5 downloads and 30 extra days,
        // which yields the dialog line checked below.
        api.answer("/api/vipMember/findVipBannner", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"locationOne\":\"\"}}");
        api.answer("/api/member/getVipSettingData", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":["
                + "{\"title\":\"文本免费下载\",\"describes\":\"每月10份\",\"discount\":\"8折\"}]}");
        api.answer("/api/member/getMemberSetting", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":["
                + "{\"vipType\":6,\"vipName\":\"半年会员\",\"price\":99.0,\"intervalMonth\":6},"
                + "{\"vipType\":12,\"vipName\":\"年度会员\",\"price\":168.0,\"intervalMonth\":12,\"appendDay\":30,\"docDownloadNum\":5}]}");
    }

    @After
    public void tearDown() {
        api.stop();
        Constants.mUserInfo = null;
    }

    @Test
    public void anActiveMemberSeesTheEndDateAndRenewingPostsTheChosenPlanThenOpensPayment() {
        // Ten days ahead with status 1 gives an active membership. The expected text formats this
        // same instant in the device's default time zone.
        long end = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(10);
        api.answer("/api/member/getVipData", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"status\":1,\"endTime\":" + end + "}}");
        // Source 3 is passed as RESOUSE_ID and comes back as vipSource "3" in the order request.
        YLMemberActivity member = open(3);
        TextView button = member.findViewById(R.id.btn);
        until(() -> "会员续费".contentEquals(button.getText()));
        assertEquals("会员于" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(end)) + " 到期",
                ((TextView) member.findViewById(R.id.tv_rest_data)).getText().toString());
        until(() -> texts(member).contains("文本免费下载"));
        assertEquals(1, user.getIsVip());

        button.performClick();
        until(() -> dialogTexts().contains("年度会员"));
        assertTrue(dialogTexts().contains("另享5次免费文本下载，加送30天会员"));
        Dialog plans = ShadowDialog.getLatestDialog();
        ViewGroup rows = plans.findViewById(R.id.ll);
        // Checks the second row, the year plan, so the order carries vipType 12 and price 168.0.
        rows.getChildAt(1).findViewById(R.id.checkbox).performClick();
        // Answered before the confirm click so the order request finds it.
        api.answer("/api/member/createMember", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"orderNo\":\"VIP2001\"}}");
        plans.findViewById(R.id.btn).performClick();
        // Peeking leaves the started intent in place for getNextStartedActivity below. The wait
        // ensures the order answer was handled before the request is inspected.
        until(() -> shadowOf(member).peekNextStartedActivity() != null);
        ApiServer.Request sent = api.last("/api/member/createMember");
        assertEquals("12", sent.param("vipType"));
        assertEquals("168.0", sent.param("price"));
        assertEquals("3", sent.param("vipSource"));
        Intent pay = shadowOf(member).getNextStartedActivity();
        assertEquals(YYLPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("VIP2001", pay.getStringExtra(YYLPayActivity.ORDER_NO_VALUE));
    }

    @Test
    public void anExpiredMembershipOffersReopeningDropsTheVipMarkAndARefusedOrderOpensNoPayment() {
        user.setIsVip(1);
        // Status 2 with an end long past. The user starts as VIP so the test can see the flag drop
        // to 0.
        api.answer("/api/member/getVipData", "{\"result\":\"200\",\"msg\":\"ok\",\"data\":{\"status\":2,\"endTime\":1000}}");
        // A refused order: result 500 must lead to the error toast and no pay screen.
        api.answer("/api/member/createMember", "{\"result\":\"500\",\"msg\":\"下单失败\"}");
        // Source -1 results in no vipSource parameter at all.
        YLMemberActivity member = open(-1);
        TextView button = member.findViewById(R.id.btn);
        until(() -> "重新开通".contentEquals(button.getText()));
        assertEquals(0, user.getIsVip());

        button.performClick();
        until(() -> dialogTexts().contains("半年会员"));
        // Confirming without choosing a row orders the first plan, vipType 6 at 99.0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        until(() -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        ApiServer.Request sent = api.last("/api/member/createMember");
        assertEquals("6", sent.param("vipType"));
        assertEquals("99.0", sent.param("price"));
        assertNull(sent.param("vipSource"));
        assertNull(shadowOf(member).getNextStartedActivity());
    }

    /**
     * Builds the member screen with source as its RESOUSE_ID extra and runs it through setup.
     */
    private YLMemberActivity open(int source) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), YLMemberActivity.class)
                .putExtra(YLMemberActivity.RESOUSE_ID, source);
        return Robolectric.buildActivity(YLMemberActivity.class, start).setup().get();
    }
}
