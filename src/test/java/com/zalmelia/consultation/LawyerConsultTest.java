/*
 * Tests the one-to-one lawyer consultation screen. Publish1V1ConsultActivity is opened through its
 * invoke method with a LawyerRoom built by room. The tests check the standard and member prices it
 * shows, the parameters sent to apply121, and which screen follows each server answer. Two further
 * tests open the work room and the reward search screen the same way, through invoke on a bare
 * launcher activity. setUp clears the static user, starts the server and logs in; tearDown stops
 * the server.
 */
package com.zalmelia.consultation;

import static com.zalmelia.AppTestSupport.advance;
import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.PayResultActivity;
import com.zalmelia.ui.consultation.Publish1V1ConsultActivity;
import com.zalmelia.ui.graborder.RewardSearchActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Asking one lawyer from his work room: the price shown and the order the app applies for. */
@RunWith(RobolectricTestRunner.class)
public class LawyerConsultTest {

    private ApiServer api;

    @Before
    public void setUp() {
        // Cleared first because a test here sets isVip on the static user.
        Constants.mUserInfo = null;
        api = startApi();
        logIn();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void askingALawyerAppliesForAnOrderWithTheQuestionAndGoesToPayment() {
        // Price 50 and member price 30.5 give a non-member the saving 50 − 30.5 = 19.5.
        Publish1V1ConsultActivity screen = open(room("50", "30.5"));
        assertEquals("￥50", text(screen, R.id.order_price_tv));
        assertEquals("开通会员立省￥19.5", text(screen, R.id.vip_save_tv));

        // orderStatus 0 leads to the payment screen.
        api.answer("/api/one2one/apply121", "{\"result\":\"200\",\"orderNo\":\"9001\",\"orderStatus\":0,"
                + "\"orderType\":2,\"money\":\"50\",\"restSeconds\":0,\"waitTimeoutSeconds\":0}");
        ((TextView) screen.findViewById(R.id.edt_content)).setText(" 公司拖欠工资三个月 ");
        screen.findViewById(R.id.btn_publish).performClick();

        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The question is sent trimmed; the room's lawyerId 88 fills both lawyerId and resourceId,
        // and the source given to invoke becomes orderResource.
        ApiServer.Request sent = api.last("/api/one2one/apply121");
        assertEquals("2", sent.param("orderType"));
        assertEquals("88", sent.param("lawyerId"));
        assertEquals("88", sent.param("resourceId"));
        assertEquals("公司拖欠工资三个月", sent.param("content"));
        assertEquals("workroom", sent.param("orderResource"));
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(YYLPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9001", pay.getStringExtra("order_no"));
        // The order is also saved to the local database under orderNo 9001.
        assertNotNull(DBManager.instance().findOrderMsg("9001"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMemberSeesTheMemberPriceAndARefusedOrderKeepsTheScreen() {
        // As a member the screen shows the member price and the amount saved: 50 − 30 = 20.
        Constants.mUserInfo.setIsVip(1);
        Publish1V1ConsultActivity screen = open(room("50", "30"));
        assertEquals("￥30", text(screen, R.id.order_price_tv));
        // The saved text ends with a newline inside the screen's text.
        assertTrue(texts(screen).contains("已省￥20\n"));

        // Result 302 gives the failure toast; the screen stays open and starts nothing.
        api.answer("/api/one2one/apply121", "{\"result\":\"302\",\"msg\":\"律师不在线\"}");
        ((TextView) screen.findViewById(R.id.edt_content)).setText("公司拖欠工资三个月");
        screen.findViewById(R.id.btn_publish).performClick();
        until(() -> "请求失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void anOrderTheServerReportsAsBeingPaidOpensOnlyThePayResult() {
        Publish1V1ConsultActivity screen = open(room("50", "30"));
        // orderStatus 3 leads to the pay result with USERPAYING instead of to payment.
        api.answer("/api/one2one/apply121", "{\"result\":\"200\",\"orderNo\":\"9002\",\"orderStatus\":3,"
                + "\"orderType\":2,\"money\":\"50\",\"restSeconds\":0,\"waitTimeoutSeconds\":0}");
        ((TextView) screen.findViewById(R.id.edt_content)).setText("公司拖欠工资三个月");
        screen.findViewById(R.id.btn_publish).performClick();

        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("USERPAYING", result.getStringExtra("pay_result"));
        // Nothing else was started after the pay result.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theWorkRoomShowsItsPricesItsViewsAndAFollowButton() {
        // A bare Activity launches the work room through invoke with lawyer id 88.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LawyerWorkRoomActivity.invoke(list, "88");
        LawyerWorkRoomActivity workRoom = Robolectric.buildActivity(LawyerWorkRoomActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits until the member price text is filled in, which shows the room's data has been
        // handled.
        until(() -> text(workRoom, R.id.yyl_vip_discount_price).length() > 0);
        assertEquals("优惠价 ¥50", text(workRoom, R.id.yyl_discount_price));
        assertEquals("会员价 ¥30", text(workRoom, R.id.yyl_vip_discount_price));
        assertEquals("326人看过", text(workRoom, R.id.lawyer_guest_look_tv));
        assertEquals("关注", text(workRoom, R.id.lawyer_guest_follow));
    }

    @Test
    public void searchingTheRewardSquareLoadsTheLastPageFromTheListsMoreFooter() {
        String search = "/api/rewardConsul/searchRewardConsul";
        // Ten rows with tid 1 to 10 and content 欠薪0 to 欠薪9, joined with commas.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"tid\":" + (i + 1) + ",\"status\":1,\"content\":\"欠薪" + i + "\"}");
        }
        // cpage 1 of totalPage 2, so the list offers a more footer; the same answer also serves
        // the second request.
        api.answer(search, "{\"result\":\"200\",\"cpage\":1,\"totalPage\":2,\"data\":[" + rows + "]}");
        Activity square = Robolectric.buildActivity(Activity.class).setup().get();
        RewardSearchActivity.invoke(square, true);
        RewardSearchActivity screen = Robolectric.buildActivity(RewardSearchActivity.class,
                shadowOf(square).getNextStartedActivity()).setup().get();
        TextView words = screen.findViewById(R.id.title_search_edt);
        words.setText("欠薪");
        // The keyboard's search action runs the search with the typed words.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = screen.findViewById(R.id.list_view);
        until(() -> list.getCount() == list.getHeaderViewsCount() + 10 + list.getFooterViewsCount());

        list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // the list's "more" footer
        // The page request is delayed, so time is advanced before waiting for cpage 2.
        advance(Duration.ofMillis(300));
        until(() -> "2".equals(api.last(search).param("cpage")));
        // The next page keeps the keyword.
        assertEquals("欠薪", api.last(search).param("keyword"));
    }

    /**
     * A room for lawyer 88 with the given standard and member prices; the other fields only fill
     * the screen.
     */
    private static LawyerRoom room(String price, String memberPrice) {
        LawyerRoom room = new LawyerRoom();
        room.setLawyerId("88");
        room.setUsername("李律师");
        room.setAvatar("a.jpg;b.jpg");
        room.setLevel("3");
        room.setPhone("13900000000");
        room.setLawOrganization("某律所");
        room.setZx_price(price);
        room.setVip_zx_price(memberPrice);
        return room;
    }

    /** Opens the screen the way the lawyer's work room does. */
    private static Publish1V1ConsultActivity open(LawyerRoom room) {
        Activity workRoom = Robolectric.buildActivity(Activity.class).setup().get();
        Publish1V1ConsultActivity.invoke(workRoom, "workroom", room);
        Intent intent = shadowOf(workRoom).getNextStartedActivity();
        return Robolectric.buildActivity(Publish1V1ConsultActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
