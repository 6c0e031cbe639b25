/*
 * Drives the consultation screens under Robolectric against a local API server. Each test
 * registers canned JSON answers for the endpoints a screen calls, builds the activity and acts on
 * its views. It then checks the request parameters the server recorded and the activity, toast or
 * dialog that followed. Answers must be registered before the screen that requests them is built
 * or clicked. setUp clears the static user, starts a new server and logs in, and tearDown stops
 * it. The helpers give a list row's text, a view of a showing dialog, a result screen with two
 * suggested lawyers, and an opened reward page.
 */
package com.zalmelia.consultation;

import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.advance;
import static com.zalmelia.AppTestSupport.dialogTexts;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.adapter.ConsultLawyerAdapter;
import com.zalmelia.db.DBManager;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Order;
import com.zalmelia.receiver.AllotOrderReceiver;
import com.zalmelia.ui.consultation.ConsultResultAcitivity;
import com.zalmelia.ui.consultation.ConsultationDetailActivity;
import com.zalmelia.ui.consultation.UserConsultListActivity;
import com.zalmelia.ui.consultation.PublishConsultationActivity;
import com.zalmelia.ui.graborder.PublishQuickConsultActivity;
import com.zalmelia.ui.graborder.RewardDetailsActivity;
import com.zalmelia.ui.im.ConsultWaitNewActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.my.MyQuestionActivity;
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
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;

/** Consultations: writing a free one, publishing one to a lawyer, the list and its details. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    /**
     * Registered answers and recorded requests of the current test; replaced in every setUp.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        // Cleared before logging in because tests here change the static user in place (roleId 2,
        // identify status 1), and those changes would otherwise carry into later tests.
        Constants.mUserInfo = null;
        api = startApi();
        logIn();
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp's startApi begins with its own server.
        api.stop();
    }

    @Test
    public void aFreeConsultationChecksTodaysQuotaThenPostsTheTextAndShowsTheResult() {
        // bAllow 0 lets the free consultation through, so the click goes on to suggestions and
        // then to addConsultation; with bAllow 1, as in the quota test, nothing is posted.
        api.answer("/api/consultation/allowConsulToday", "{\"result\":\"200\",\"bAllow\":0}");
        // An empty suggestion list; the skip button of the dialog that follows still leads to
        // posting.
        api.answer("/api/consultation/getSuggestLawyer", "{\"result\":\"200\",\"data\":[]}");
        api.answer("/api/consultation/addConsultation", "{\"result\":\"200\",\"id\":\"77\"}");
        PublishConsultationActivity screen = Robolectric.buildActivity(PublishConsultationActivity.class).setup().get();
        TextView publish = screen.findViewById(R.id.title_right_tv);
        ((TextView) screen.findViewById(R.id.consultation_connect_edt)).setText("房东不退押金怎么办呢");
        // The text is ten characters, the minimum the quota test's toast asks for, and that is
        // enough to enable publish.
        assertTrue(publish.isEnabled());

        publish.performClick();
        // The dialog holding R.id.skip shows only after the quota answer is handled, so the test
        // waits for that view before tapping it.
        until(() -> shownView(R.id.skip) != null);
        shownView(R.id.skip).performClick();

        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The text typed into the edit box goes out unchanged as the content parameter.
        assertEquals("房东不退押金怎么办呢", api.last("/api/consultation/addConsultation").param("content"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConsultResultAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals("发布完成", ShadowToast.getTextOfLatestToast());
        // Publishing finishes this screen after starting the result screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUpdatedConsultationChangesOnlyTheRowThatWasOpenedInMyQuestions() {
        // Two rows of the same user; tid 22 is the one the EventBus update below targets.
        api.answer("/api/consultation/getConsultationListByUser", "{\"result\":\"200\",\"consultations\":["
                + "{\"tid\":21,\"userId\":1001,\"content\":\"离婚后孩子抚养权归谁\",\"consultationTime\":1700000000000,\"isOver\":0,\"isDelete\":0},"
                + "{\"tid\":22,\"userId\":1001,\"content\":\"交通事故对方全责怎么赔\",\"consultationTime\":1700000000000,\"isOver\":0,\"isDelete\":0}]}");
        MyQuestionActivity screen = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        advance(Duration.ofMillis(300)); // the pager makes its pages on its first layout
        ListView rows = screen.findViewById(R.id.list_view);
        advance(Duration.ofMillis(300)); // and the list asks for its first page 200 ms later
        // Two data rows plus whatever header and footer views the list adds; counting through
        // getHeaderViewsCount keeps positions right whatever those are.
        until(() -> rows.getCount() == rows.getHeaderViewsCount() + 2 + rows.getFooterViewsCount());
        // Adapter position of the second data row, tid 22.
        int second = rows.getHeaderViewsCount() + 1;
        // An update carrying the tid and userId of the second row, with new content that ends in
        // 误工费.
        Consultation updated = new Consultation();
        updated.setTid(22L);
        updated.setUserId(1001L);
        updated.setContent("交通事故对方全责怎么赔偿误工费");

        // Posted before any row has been opened: the assertions show neither row changes, so
        // updates only reach a row the user opened.
        EventBus.getDefault().post(updated);
        assertTrue(row(rows, rows.getHeaderViewsCount()).contains("离婚后孩子抚养权归谁"));
        assertTrue(!row(rows, second).contains("误工费"));

        // Opening the second row makes it the one the next update applies to; the same post then
        // changes that row's text.
        rows.performItemClick(rows.getAdapter().getView(second, null, rows), second, second);
        EventBus.getDefault().post(updated);
        assertTrue(row(rows, second).contains("交通事故对方全责怎么赔偿误工费"));
    }

    /** The texts of a list row as the list's adapter draws it. */
    static String row(ListView list, int position) {
        // getView with a null convertView builds a new row from the adapter's current data, so the
        // text reflects changes even if the on-screen row was not redrawn.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** A view of a dialog that shows now, or null. */
    static android.view.View shownView(int id) {
        // ShadowDialog keeps every dialog shown so far, dismissed ones included, so each is
        // filtered on isShowing; the first showing dialog that holds the id wins.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        // Null lets until conditions keep polling for a dialog that has not appeared yet.
        return null;
    }

    @Test
    public void aFreeConsultationNeedsTenCharactersAndFollowsTheServersQuota() {
        PublishConsultationActivity screen = Robolectric.buildActivity(PublishConsultationActivity.class).setup().get();
        TextView text = screen.findViewById(R.id.consultation_connect_edt);
        TextView publish = screen.findViewById(R.id.title_right_tv);

        // One character: publish stays disabled.
        text.setText("短");
        assertTrue(!publish.isEnabled());
        // Fourteen characters counting spaces; trimmed it is 押金   不退, seven, and with no spaces at
        // all four, so the click reaches the length check and fails it either way.
        text.setText("   押金   不退    ");
        publish.performClick();
        assertEquals("最少输入10个字符", ShadowToast.getTextOfLatestToast());
        // The length check comes before any request, so the quota endpoint is not asked.
        assertNull(api.last("/api/consultation/allowConsulToday"));

        // no free consultation left today: straight to the result screen, nothing posted
        api.answer("/api/consultation/allowConsulToday", "{\"result\":\"200\",\"bAllow\":1}");
        text.setText("房东不退押金怎么办呢");
        publish.performClick();
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ConsultResultAcitivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // With no quota the text is not posted: addConsultation has no recorded request.
        assertNull(api.last("/api/consultation/addConsultation"));
    }

    @Test
    public void myConsultationsListWhatTheServerHasAndARowOpensItsDetailWithTheReplies() {
        // Both rows carry replyNum 1; tid 12 is the row opened below.
        api.answer("/api/consultation/getConsultationListByUser", "{\"result\":\"200\",\"consultations\":["
                + "{\"tid\":11,\"userId\":1001,\"username\":\"张三\",\"content\":\"离婚后孩子抚养权归谁\",\"consultationTime\":1700000000000,\"isOver\":0,\"isDelete\":0,\"myCollect\":0,\"replyNum\":1,\"rewardNum\":0,\"viewNum\":3,\"totalPraiseNum\":0},"
                + "{\"tid\":12,\"userId\":1001,\"username\":\"张三\",\"content\":\"交通事故对方全责怎么赔\",\"consultationTime\":1700000000000,\"isOver\":0,\"isDelete\":0,\"myCollect\":0,\"replyNum\":1,\"rewardNum\":0,\"viewNum\":3,\"totalPraiseNum\":0}]}");
        UserConsultListActivity list = Robolectric.buildActivity(UserConsultListActivity.class).setup().get();
        // Lets the list's delayed first page request run before waiting for its rows.
        advance(Duration.ofMillis(300));
        until(() -> texts(list).contains("离婚后孩子抚养权归谁"));
        // The first page is requested as cpage 1.
        assertEquals("1", api.last("/api/consultation/getConsultationListByUser").param("cpage"));
        ListView rows = list.findViewById(R.id.list_view);
        // Exactly two data rows once headers and footers are subtracted.
        assertEquals(2, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertTrue(row(rows, rows.getHeaderViewsCount() + 1).contains("交通事故对方全责怎么赔"));
        int second = rows.getHeaderViewsCount() + 1;
        // Clicking the second data row starts the detail screen with that row's Consultation under
        // consultInfo.
        rows.performItemClick(rows.getAdapter().getView(second, null, rows), second, second);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ConsultationDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Long.valueOf(12), ((Consultation) open.getSerializableExtra("consultInfo")).getTid());

        // The detail screen fetches the consultation again by id and its replies by
        // consultationId, both taken from tid 12 in the intent.
        api.answer("/api/consultation/getConsultationById", "{\"result\":\"200\",\"consultation\":"
                + "{\"tid\":12,\"userId\":1001,\"username\":\"张三\",\"content\":\"交通事故对方全责怎么赔\",\"consultationTime\":1700000000000,\"isOver\":0,\"isDelete\":0,\"myCollect\":0,\"replyNum\":1,\"rewardNum\":0,\"viewNum\":3,\"totalPraiseNum\":0}}");
        api.answer("/api/reply/getReplyListByConsultationId", "{\"result\":\"200\",\"replys\":["
                + "{\"tid\":5,\"consultationId\":12,\"lawyerId\":88,\"username\":\"李律师\",\"content\":\"可以要求对方保险公司赔付\",\"replyTime\":1700000100000}]}");
        // Built from the same intent the list started, so it sees tid 12.
        ConsultationDetailActivity detail = Robolectric.buildActivity(ConsultationDetailActivity.class, open).setup().get();
        advance(Duration.ofMillis(300));
        ListView replies = detail.findViewById(R.id.list_view);
        // Waits for at least one reply row beyond headers and footers.
        until(() -> replies.getCount() > replies.getHeaderViewsCount() + replies.getFooterViewsCount());
        assertTrue(row(replies, replies.getHeaderViewsCount()).contains("可以要求对方保险公司赔付"));
        assertEquals("12", api.last("/api/consultation/getConsultationById").param("id"));
        assertEquals("12", api.last("/api/reply/getReplyListByConsultationId").param("consultationId"));
        assertTrue(texts(detail).contains("交通事故对方全责怎么赔"));
    }

    @Test
    public void aQuickConsultationSendsTheProblemTypeThePersonPicked() {
        // Two expert types; the second, 劳动纠纷, is picked later and must reach addRewardConsul.
        api.answer("/api/expert/getAllExperts", "{\"result\":\"200\",\"list\":[{\"expert\":\"婚姻家庭\"},{\"expert\":\"劳动纠纷\"}]}");
        // The price 9.9 is shown with a ￥ prefix, which the wait below checks.
        api.answer("/api/rewardConsul/getUpdatePageInfo", "{\"result\":\"200\",\"data\":{\"price\":\"9.9\"}}");
        // The orderNo RC-1 is what the pay screen must receive.
        api.answer("/api/rewardConsul/addRewardConsul", "{\"result\":\"200\",\"data\":{\"orderNo\":\"RC-1\"}}");
        PublishQuickConsultActivity screen = Robolectric.buildActivity(PublishQuickConsultActivity.class).setup().get();
        // waits until the answers are handled, not only sent: the price is shown and the types offered
        until(() -> "￥9.9".contentEquals(((TextView) screen.findViewById(R.id.tv_price)).getText()));
        advance(Duration.ofMillis(300));
        // Taps the type switch again on each poll, since the dialog lists the types only after the
        // expert answer is handled; it stops once a dialog shows 劳动纠纷.
        until(() -> {
            screen.findViewById(R.id.tv_switch_type).performClick();
            return dialogTexts().contains("劳动纠纷");
        });
        // The latest dialog is the type picker; its content layout holds one child view per type.
        android.view.ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        // Clicks each child whose text contains the wanted type, which selects it on the screen.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (texts(items.getChildAt(i)).contains("劳动纠纷")) {
                items.getChildAt(i).performClick();
            }
        }
        ((TextView) screen.findViewById(R.id.edt_content)).setText("公司拖欠工资三个月怎么办");
        // Publishing posts the chosen type as expert and the text as content, then opens payment.
        screen.findViewById(R.id.btn).performClick();

        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("劳动纠纷", api.last("/api/rewardConsul/addRewardConsul").param("expert"));
        assertEquals("公司拖欠工资三个月怎么办", api.last("/api/rewardConsul/addRewardConsul").param("content"));
        // The server's orderNo reaches the pay screen under YYLPayActivity.ORDER_NO_VALUE.
        assertEquals("RC-1", shadowOf(screen).getNextStartedActivity().getStringExtra(YYLPayActivity.ORDER_NO_VALUE));
    }

    @Test
    public void withoutQuotaTappingASuggestedLawyerAsksForThatLawyersCoupons() {
        // Empty coupon list; only the request's lawyerId is checked.
        api.answer("/api/couponUser/queryCouponListByLawyerId", "{\"result\":\"200\",\"data\":[]}");
        ListView lawyers = suggestedLawyers().findViewById(R.id.listview);
        // Second data row: 王律师, userId 2002, as suggestedLawyers lists them.
        int last = lawyers.getHeaderViewsCount() + 1;
        assertTrue(row(lawyers, last).contains("王律师"));
        lawyers.performItemClick(lawyers.getAdapter().getView(last, null, lawyers), last, 0);
        until(() -> api.last("/api/couponUser/queryCouponListByLawyerId") != null);
        // lawyerId 2002 shows the request is for the lawyer of the tapped row.
        assertEquals("2002", api.last("/api/couponUser/queryCouponListByLawyerId").param("lawyerId"));
    }

    @Test
    public void anOrderWaitingForTheSuggestedLawyerOpensTheWaitScreenWithThatLawyer() throws Exception {
        // A message for order 121, stored in the local database before the flow starts.
        MessageEntity asked = new MessageEntity();
        asked.setUuid("asked-121");
        asked.setSessionId("s-121");
        asked.setContent("您提出了一条咨询要求");
        asked.setMsgType(28);
        asked.setOrderNo("121");
        asked.setExt("{\"orderNo\":121,\"status\":100}");
        asked.setSaveDir("");
        DBManager.instance().insertMessage(asked);
        // The unfinished-order answer for order 121, with its money, remaining and timeout
        // seconds.
        api.answer("/api/order/getUnfinished121Order", "{\"result\":\"200\",\"orderNo\":\"121\",\"orderStatus\":6,"
                + "\"orderType\":2,\"money\":\"40\",\"restSeconds\":200,\"waitTimeoutSeconds\":300}");
        ConsultResultAcitivity result = suggestedLawyers();
        ListView lawyers = result.findViewById(R.id.listview);
        // The wrapped adapter has no header rows, so its position 1 is the second lawyer, 王律师,
        // whatever headers the ListView adds.
        ListAdapter adapter = ((HeaderViewListAdapter) lawyers.getAdapter()).getWrappedAdapter();
        // The row's consult button starts an activity of its own.
        adapter.getView(1, null, lawyers).findViewById(R.id.consult).performClick();
        // Taken off the queue so the later peek sees only the activity that follows the handler
        // message.
        shadowOf(result).getNextStartedActivity();
        // Nothing in the app sends the adapter's handler its first message (the row's button opens
        // the lawyer's room): sent here as a parser's reply would arrive.
        Field handler = ConsultLawyerAdapter.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(adapter)).sendEmptyMessage(3067);

        until(() -> shadowOf(result).peekNextStartedActivity() != null);
        // The unfinished-order request names the lawyer of the tapped row.
        assertEquals("2002", api.last("/api/order/getUnfinished121Order").param("lawyerId"));
        Intent wait = shadowOf(result).getNextStartedActivity();
        assertEquals(ConsultWaitNewActivity.class.getName(), wait.getComponent().getClassName());
        // Built from the started intent to check that it carries enough to draw the waiting text.
        ConsultWaitNewActivity screen = Robolectric.buildActivity(ConsultWaitNewActivity.class, wait).setup().get();
        assertTrue(texts(screen).contains("等待律师回应"));
    }

    /** The result screen of a free consultation with no quota left, listing two suggested lawyers. */
    private ConsultResultAcitivity suggestedLawyers() {
        // bAllow 1 sends publish straight to the result screen without posting.
        api.answer("/api/consultation/allowConsulToday", "{\"result\":\"200\",\"bAllow\":1}");
        // Two lawyers in order: 李律师 with userId 2001, then 王律师 with 2002.
        api.answer("/api/consultation/getSuggestLawyer", "{\"result\":\"200\",\"data\":["
                + "{\"userId\":\"2001\",\"username\":\"李律师\",\"price\":30,\"level\":\"1\",\"avatar\":\"\"},"
                + "{\"userId\":\"2002\",\"username\":\"王律师\",\"price\":40,\"level\":\"2\",\"avatar\":\"\"}]}");
        PublishConsultationActivity publish = Robolectric.buildActivity(PublishConsultationActivity.class).setup().get();
        ((TextView) publish.findViewById(R.id.consultation_connect_edt)).setText("房东不退押金怎么办呢");
        publish.findViewById(R.id.title_right_tv).performClick();
        until(() -> shadowOf(publish).peekNextStartedActivity() != null);
        // Built from the intent publish started, so it gets whatever publish passed along.
        ConsultResultAcitivity result = Robolectric.buildActivity(ConsultResultAcitivity.class,
                shadowOf(publish).getNextStartedActivity()).setup().get();
        ListView lawyers = result.findViewById(R.id.listview);
        // Two lawyer rows after any headers; this count adds no footer views.
        until(() -> lawyers.getCount() == lawyers.getHeaderViewsCount() + 2);
        return result;
    }

    @Test
    public void aRewardConsultationShowsItsOwnerTheLawyerAndALawyerGrabbingItWaitsForTheAnswer() {
        // A detail with a lawyer assigned and bUrgent 1; result is a number here, not a string.
        api.answer("/api/rewardConsul/getRewardConsulDetail", "{\"result\":200,\"data\":{\"tid\":55,"
                + "\"userId\":\"1001\",\"lawyerId\":\"2002\",\"userName\":\"张三\",\"lawyerName\":\"李律师\","
                + "\"content\":\"工资被拖欠三个月\",\"price\":\"30\",\"status\":2,\"bUrgent\":1,\"lLevel\":\"2\"}}");
        // reward(false) opens tid 55 as a non-lawyer.
        RewardDetailsActivity mine = reward(false);
        until(() -> texts(mine).contains("工资被拖欠三个月"));
        // rId carries the tid passed to invoke.
        assertEquals("55", api.last("/api/rewardConsul/getRewardConsulDetail").param("rId"));
        String shown = texts(mine);
        // The shown text holds the lawyer's name, the contact-lawyer label and the urgent mark; on
        // failure the message prints all of it.
        assertTrue(shown, shown.contains("李律师") && shown.contains("联系律师") && shown.contains("紧急"));
        // The owner's view has no grab button.
        assertEquals(android.view.View.GONE, mine.findViewById(R.id.btn).getVisibility());

        // The logged-in user becomes an identified lawyer before the second page opens.
        Constants.mUserInfo.setRoleId(2);
        Constants.mUserInfo.setIdentifyStatus(1);
        // A detail owned by another user, with no lawyer yet.
        api.answer("/api/rewardConsul/getRewardConsulDetail", "{\"result\":200,\"data\":{\"tid\":55,"
                + "\"userId\":\"3003\",\"userName\":\"王女士\",\"content\":\"工资被拖欠三个月\",\"price\":\"30\",\"status\":1}}");
        // The grab request gets result 305; only the request and the progress dialog are checked.
        api.answer("/api/rewardConsul/grapRewardConsulByIdWithAuth", "{\"result\":\"305\"}");
        RewardDetailsActivity grab = reward(true);
        // The grab button appears once the detail has been handled for a lawyer.
        until(() -> grab.findViewById(R.id.btn).getVisibility() == android.view.View.VISIBLE);
        grab.findViewById(R.id.btn).performClick();
        until(() -> dialogTexts().contains("正在抢单"));
        // The grab request sends the same rId, 55.
        assertEquals("55", api.last("/api/rewardConsul/grapRewardConsulByIdWithAuth").param("rId"));
    }

    @Test
    public void anOrderAllottedToTheLawyerShowsItsUserAndTheChatOpensFromThere() {
        // The user becomes a lawyer (roleId 2) before the broadcast.
        Constants.mUserInfo.setRoleId(2);
        // Order NO-12 from user 3003 to lawyer 1001, passed whole as the broadcast's order_entity
        // extra.
        Order order = new Order();
        order.setOrderNo("NO-12");
        order.setOrderType(12);
        order.setUserId(3003);
        order.setLawyerId(1001);
        order.setUsername("王女士");
        Application app = RuntimeEnvironment.getApplication();
        // Sent through the application; the dialog that follows shows the order's username.
        app.sendBroadcast(new Intent(AllotOrderReceiver.ALLOT_ORDER_ACTION).putExtra("order_entity", order));
        until(() -> dialogTexts().contains("王女士"));

        // The dialog's btn opens the chat from the application context, so the started intent is
        // read from the application's shadow.
        shownView(R.id.btn).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("NO-12", chat.getStringExtra("order_no"));
        // The chat contact is the order's user, 3003, not the lawyer.
        assertEquals(3003L, ((ContactsEntity) chat.getSerializableExtra("contacts_info")).getUserId());
    }

    /** Opens a reward consultation's page the way the reward list does. */
    private RewardDetailsActivity reward(boolean isLawyer) {
        // A bare Activity serves as launcher so the startActivity inside invoke can be captured.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Always tid 55, matching the detail answers the reward test registers.
        RewardDetailsActivity.invoke(list, isLawyer, 55);
        return Robolectric.buildActivity(RewardDetailsActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
    }
}
