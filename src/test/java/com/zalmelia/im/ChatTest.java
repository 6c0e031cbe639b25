/*
 * Checks the app's instant-messaging path end to end under Robolectric. A local API server answers
 * the app's HTTP calls, and a local IM server accepts its websocket, records every packet the app
 * sends and pushes packets into it. Each test logs a user in, either through the login form or by
 * storing one directly, and starts IMService as the system would. It then drives activities or
 * delivered packets and checks the stored messages and sessions, receipts, toasts and started
 * activities. Every packet is a seven-character header followed by a JSON body, which sent()
 * splits apart. Static state is cleared before and after each test: the current user, the database
 * and the event bus queue.
 */
package com.zalmelia.im;

import static com.zalmelia.AppTestSupport.advance;
import static com.zalmelia.AppTestSupport.dialogTexts;
import static com.zalmelia.AppTestSupport.logIn;
import static com.zalmelia.AppTestSupport.startApi;
import static com.zalmelia.AppTestSupport.texts;
import static com.zalmelia.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.im.service.IMService;
import com.zalmelia.model.ChatMenu;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.standin.ImServer;
import com.zalmelia.ui.ContactsActivity;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.LaunchWithLoginActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.im.NotificationMessageActivity;
import com.zalmelia.ui.im.PointListActivity;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.ui.login.fragment.LoginFargment;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.EditTextShowWord;
import com.zalmelia.views.cell.ChatAudioView;
import com.zalmelia.views.cell.Delegation1V1LawyerPriceView;
import com.zalmelia.views.cell.Delegation1V1UserView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The IM websocket: connecting after login, heartbeats, receiving and sending chat messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Answers the app's HTTP calls; tests set canned replies with answer(path, json) and read what
     * the app sent with last(path).
     */
    private ApiServer api;
    /**
     * Records what the app sends (received()) and pushes packets to it (deliver()); path() stays
     * null until the app opens the websocket.
     */
    private ImServer im;
    /**
     * Set only by startImService, so it stays null in tests that never start the service, and
     * tearDown checks for that.
     */
    private ServiceController<IMService> service;
    private Application app;

    /**
     * The current user, the open database and queued bus events are static, so they carry over
     * between tests in the same JVM unless they are cleared here before the servers start.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Constants.mUserInfo = null;
        DBManager.instance().close();
        // deliveries a previous test's bus left queued for its (gone) main looper
        EventBus.getDefault().getEventQueue().clear();
        api = startApi();
        im = new ImServer();
        // The IM server is listening before any login happens, so the app's first connection
        // attempt finds it.
        im.start();
    }

    /**
     * The service is destroyed first, so the app drops its socket while the IM server is still up;
     * then both servers stop and the static user and database are cleared again.
     */
    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        im.shutdown();
        api.stop();
        DBManager.instance().close();
        Constants.mUserInfo = null;
    }

    @Test
    public void afterLoginTheAppConnectsToTheImServerAndItsHeartbeatIsAnswered() {
        startImService();
        // The service is running but no websocket is open yet, which shows that the connection is
        // triggered by the login below.
        assertNull(im.path());

        LoginFargment form = loginForm();
        ((TextView) form.getView().findViewById(R.id.username_edt)).setText("13800000000");
        // Waits for the username check to reach the server and for the progress bar to go away, so
        // the password is typed only after the form has reacted to the username.
        until(() -> form.getView().findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE
                && api.last("/api/user/judgeExistOrNot") != null);
        ((EditTextShowWord) form.getView().findViewById(R.id.password_edt)).getEdt_password().setText("abc123");
        form.getView().findViewById(R.id.login_btn).performClick();

        until(() -> im.path() != null);
        assertEquals("/websocket/cowboy", im.path());
        // "0100101" is the header of the heartbeats the app sends; at least one must arrive before
        // its body is inspected.
        until(() -> !sent("0100101").isEmpty());
        JSONObject heartbeat = sent("0100101").get(0);
        assertEquals("1001", heartbeat.getString("accesstoken"));
        assertNotNull(heartbeat.getString("id"));
        // This log line is written by the app once the server's reply to a heartbeat has come
        // back.
        until(() -> ShadowLog.getLogsForTag("Zalmelia-App:HeartBeatManager").stream()
                .anyMatch(l -> l.msg.contains("心跳成功，链接保活")));
    }

    @Test
    public void aDeliveredChatMessageIsStoredOnceAndEveryDeliveryIsReceipted() {
        loggedInAndConnected();
        // A one-to-one chat from user 2002 to the logged-in user 1001 under the chat header; the
        // same string is delivered twice below.
        String packet = "0200101" + chat("m-1", 2002, 1001, "李律师", "你好").toJSONString();

        im.deliver(packet);
        // "0200110" is the receipt header; it echoes the message uuid as "id", with result "200"
        // and the receiver 1001 as "from".
        until(() -> sent("0200110").size() == 1);
        JSONObject receipt = sent("0200110").get(0);
        assertEquals("m-1", receipt.getString("id"));
        assertEquals("200", receipt.getString("result"));
        assertEquals("1001", receipt.getString("from"));
        MessageEntity stored = DBManager.instance().getMessage("m-1");
        assertEquals("你好", stored.getContent());
        // A one-to-one session is looked up by the sender's id with session type 1; it takes its
        // name and recent text from the message, and counts one unread.
        SessionEntity session = DBManager.instance().findSession("2002", 1);
        assertEquals(stored.getSessionId(), session.getSessionId());
        assertEquals("李律师", session.getName());
        assertEquals("你好", session.getRecentMsg());
        assertEquals(1, session.getUnReadCount());

        // the server repeats it (no receipt seen): answered again, kept once
        im.deliver(packet);
        until(() -> sent("0200110").size() == 2);
        assertEquals("m-1", sent("0200110").get(1).getString("id"));
        // A second delivery of the same uuid is receipted again but neither stored as a new row
        // nor counted as another unread.
        assertEquals(1, DBManager.instance().getHistoryMsg(session.getSessionId(), 0, 20).size());
        assertEquals(1, DBManager.instance().findSession("2002", 1).getUnReadCount());
    }

    @Test
    public void groupChatPacketsGoToTheGroupSessionUnderTheGroupsId() {
        loggedInAndConnected();
        JSONObject body = chat("g-1", 2002, 3003, "李律师", "大家好");
        body.put("groupName", "维权群");
        body.put("groupAvatar", "");
        // "0210101" is the group chat header; "toId" 3003 is the group, and groupName names its
        // session.
        im.deliver("0210101" + body.toJSONString());

        // A group message gets its receipt under "0210110", a different header from one-to-one
        // receipts.
        until(() -> sent("0210110").size() == 1);
        assertEquals("g-1", sent("0210110").get(0).getString("id"));
        MessageEntity stored = DBManager.instance().getMessage("g-1");
        // Stored group messages carry msgType 2.
        assertEquals(2, stored.getMsgType());
        SessionEntity group = DBManager.instance().findSession("3003", 2);
        assertEquals(stored.getSessionId(), group.getSessionId());
        assertEquals("维权群", group.getName());
        // The session is keyed by the group's id with type 2; no one-to-one session is made for
        // the sender.
        assertNull(DBManager.instance().findSession("2002", 1));
    }

    @Test
    public void aTextTypedInTheChatScreenReachesTheServerAndItsAnswerMarksItSent() {
        loggedInAndConnected();
        ContactsEntity lawyer = new ContactsEntity();
        lawyer.setUserId(2002);
        lawyer.setUsername("李律师");
        lawyer.setAvatar("");
        // Opened with only "contacts_info", so this is a plain chat with no order attached.
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("contacts_info", lawyer)).setup().get();

        ((TextView) chat.findViewById(R.id.chat_input)).setText("请问合同怎么签");
        chat.findViewById(R.id.chat_send_btn).performClick();

        until(() -> !sent("0200101").isEmpty());
        JSONObject message = sent("0200101").get(0);
        assertEquals("请问合同怎么签", message.getString("content"));
        assertEquals(1001L, message.getLongValue("fromId"));
        assertEquals(2002L, message.getLongValue("toId"));
        // The sent body names sender 1001, receiver 2002 and msgType 1 for a one-to-one text.
        assertEquals(1, message.getIntValue("msgType"));
        String uuid = message.getString("uuid");
        // Status 2 is reached only after the server has answered the sent message, so polling the
        // stored row by its uuid waits for that answer.
        until(() -> DBManager.instance().getMessage(uuid).getStatus() == 2);
        SessionEntity session = DBManager.instance().findSession("2002", 1);
        assertEquals(session.getSessionId(), DBManager.instance().getMessage(uuid).getSessionId());
        assertEquals("请问合同怎么签", session.getRecentMsg());
        // The session takes the same status 2 as its latest message.
        assertEquals(2, session.getStatus());
    }

    @Test
    public void aPaidOrderNoticeDeliveredWhileOfflineIsShownInTheEmptyOpenChat() throws Exception {
        // the once-a-second timer that announces offline messages starts with the app's
        // MessageManager; an earlier test's looper reset stopped it, so the app starts afresh
        Field manager = MessageManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        loggedInAndConnected();
        // The chat for order O-1 is opened before the notice arrives; it already shows one row, so
        // the notice makes a second row at index 1.
        ListView rows = orderChat(2).get().findViewById(R.id.chat_list);
        JSONObject paid = chat("o-1", 2002, 1001, "李律师", "{\"orderNo\":\"O-1\",\"orderType\":2,\"status\":1}");
        paid.put("type", 7);
        paid.put("orderNo", "O-1");
        // Type 7 with an orderNo marks an order notice, and isOffline 1 makes the app hold it for
        // the timer instead of showing it at once.
        paid.put("isOffline", 1);

        im.deliver("0200101" + paid.toJSONString());
        // The receipt goes out at once, even though the row is only shown after the timer fires.
        until(() -> sent("0200110").size() == 1);
        // messages that came while offline are announced by a timer, once a second
        advance(Duration.ofSeconds(1));
        until(() -> rows.getAdapter().getCount() == 2);
        assertEquals("o-1", ((MessageEntity) rows.getAdapter().getItem(1)).getUuid());
    }

    @Test
    public void aDisableNoticeSendsTheUserHomeWithTheReasonOnlyForTypeOne() {
        loggedInAndConnected();
        // Two notices under "0304101": type "0" is only a reminder, and type "1" disables the
        // account with its content as the reason.
        im.deliver("0304101" + "{\"type\":\"0\",\"content\":\"提醒\"}");
        im.deliver("0304101" + "{\"type\":\"1\",\"content\":\"账号已停用\"}");

        // the user is stored last, after the status is set
        until(() -> DBManager.instance().findUser("1001") != null
                && "账号已停用".equals(DBManager.instance().findUser("1001").getRemark()));
        // The static user is marked with status 1 before it is written back to the database, which
        // is what the wait above relies on.
        assertEquals(Integer.valueOf(1), Constants.mUserInfo.getStatus());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("IS_SHOW_USER_DISABLED", false));
        assertEquals("账号已停用", home.getStringExtra("USER_DISABLED_DESCRIPTION"));
        // Only one activity was started, so the type "0" notice sent nobody home.
        assertNull(shadowOf(app).getNextStartedActivity());
        // no receipt for this notice
        assertTrue(sent("0304110").isEmpty());
    }

    @Test
    public void aLoginOnAnotherDeviceLogsOutAndAsksToLogInAgain() {
        loggedInAndConnected();
        // A "0100100" packet whose result is "0400110" tells the app that the account logged in on
        // another device.
        im.deliver("0100100" + "{\"result\":\"0400110\"}");

        until(() -> Constants.mUserInfo == null);
        // The login screen is started after the logout work, so the test peeks until it is there
        // before taking it.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchWithLoginActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("IS_SHOW_MUTI_DEVICE_LOGIN_DIALOG", false));
        // Logging out empties the stored password and user id rather than removing them, closes
        // the database and finally drops the socket.
        assertEquals("", SharedPreferencesUtil.getInstance().getString(Constants.PASSWORD_SP));
        assertEquals("", SharedPreferencesUtil.getInstance().getString(Constants.USER_ID_SP));
        assertFalse(DBManager.instance().isInit());
        until(() -> !IMSocketManager.instance().isSocketConnect());
    }

    @Test
    public void afterLoginTheUserIsRegisteredForPush() {
        startImService();
        LoginFargment form = loginForm();
        ((TextView) form.getView().findViewById(R.id.username_edt)).setText("13800000000");
        // Only the username check is awaited here; unlike the first test, the progress bar does
        // not matter.
        until(() -> api.last("/api/user/judgeExistOrNot") != null);
        ((EditTextShowWord) form.getView().findViewById(R.id.password_edt)).getEdt_password().setText("abc123");
        form.getView().findViewById(R.id.login_btn).performClick();

        // the push stand-in reaches no push service: the app's receiver hears of a failed registration
        until(() -> ShadowLog.getLogsForTag("TPushReceiver").stream()
                .anyMatch(l -> l.msg.contains("account=1001") && l.msg.contains("注册失败")));
    }

    @Test
    @Config(shadows = Microphone.class)
    public void aHeldTalkButtonSendsTheVoiceAndAShortOneIsNotSent() throws InterruptedException {
        loggedInAndConnected();
        // The upload reply names the file; the app builds the voice message content from this name
        // under DOWNLOAD_AUDIO_PATH.
        api.answer("/pic/upload/audio", "{\"result\":\"200\",\"filename\":\"v-1_length1.amr\"}");
        ActivityController<MessageActivity> chat = orderChat(0);
        // Switches the input to voice mode so that the hold-to-talk button is shown.
        chat.get().findViewById(R.id.chat_voice_btn).performClick();
        View talk = chat.get().findViewById(R.id.chat_talk_btn);

        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // A press released at once is rejected with a toast, and nothing is sent for it, as the
        // later count of one shows.
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // This is a real sleep on the test thread, not a scheduler advance.
        Thread.sleep(1200); // held for over a second
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        until(() -> !sent("0200101").isEmpty());
        assertEquals(1, sent("0200101").size());
        // The uploaded multipart field is "profile_picture", and its file name ends in
        // "_length1.amr" for the one second held.
        assertTrue(api.last("/pic/upload/audio").files.get("profile_picture").endsWith("_length1.amr"));
        JSONObject voice = sent("0200101").get(0);
        // Type 2 is a voice message.
        assertEquals(2, voice.getIntValue("type"));
        assertEquals(Constants.DOWNLOAD_AUDIO_PATH + "v-1_length1.amr", voice.getString("content"));

        // The receiver is given role 2, and its newest row is an audio cell that shows the
        // one-second length as "1''".
        View cell = theOtherSideShows(voice, chat, 2);
        assertTrue(cell instanceof ChatAudioView);
        assertEquals("1''\n", texts(cell));
    }

    @Test
    public void aUserAppliesForDelegationFromTheMenuAndTheLawyersRejectionIsSentBack() {
        // The logged-in user has role 1, so "委托" sends a delegation application.
        loggedInAndConnected();
        api.answer("/api/lawyerFee/applyLawyerFee", "{\"result\":\"200\",\"data\":{\"tid\":7,\"orderNo\":\"D-7\"}}");
        api.answer("/api/lawyerFee/rejectLawyerFee", "{\"result\":\"200\",\"data\":{\"tid\":7,\"orderNo\":\"D-7\"}}");
        ActivityController<MessageActivity> chat = orderChat(2);

        tapMenu(chat.get(), "委托");
        until(() -> !sent("0200101").isEmpty());
        ApiServer.Request apply = api.last("/api/lawyerFee/applyLawyerFee");
        assertEquals("1001", apply.param("userId"));
        assertEquals("2002", apply.param("lawyerId"));
        // A user's application carries no price; only the lawyer's invitation below sets one.
        assertNull(apply.param("price"));
        JSONObject application = sent("0200101").get(0);
        assertEquals(20, application.getIntValue("type"));
        // The chat message is type 20 and carries the chat's order O-1, not the API's D-7; the
        // API's tid 7 goes inside "ext" as a JSON string.
        assertEquals("O-1", application.getString("orderNo"));
        assertEquals(7, JSON.parseObject(application.getString("ext")).getIntValue("tid"));

        View card = theOtherSideShows(application, chat, 2);
        assertTrue(card instanceof Delegation1V1LawyerPriceView);
        assertTrue(texts(card).contains("用户向您发起了委托申请"));
        // Shown to a role-2 receiver as a price card; rejecting calls the API with tid 7 and sends
        // a type 22 message back to user 1001.
        card.findViewById(R.id.btn_reject).performClick();
        until(() -> sent("0200101").size() == 2);
        assertEquals("7", api.last("/api/lawyerFee/rejectLawyerFee").param("tid"));
        JSONObject rejection = sent("0200101").get(1);
        assertEquals(22, rejection.getIntValue("type"));
        assertEquals(1001L, rejection.getLongValue("toId"));
        assertEquals("O-1", rejection.getString("orderNo"));
    }

    @Test
    public void aLawyerInvitesWithAPriceAndTheUserWhoAgreesGoesToPayIt() {
        loggedInAndConnected();
        // Role 2 makes the current user a lawyer, so in the request below the ids swap: the chat
        // partner 2002 is the user and 1001 is the lawyer.
        Constants.mUserInfo.setRoleId(2);
        api.answer("/api/lawyerFee/applyLawyerFee", "{\"result\":\"200\",\"data\":{\"tid\":8,\"orderNo\":\"D-8\",\"price\":500}}");
        api.answer("/api/lawyerFee/agreeLawyerFee", "{\"result\":\"200\",\"data\":{\"tid\":8,\"orderNo\":\"D-8\",\"price\":500}}");
        ActivityController<MessageActivity> chat = orderChat(2);

        tapMenu(chat.get(), "邀请委托");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("500");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        until(() -> !sent("0200101").isEmpty());
        ApiServer.Request apply = api.last("/api/lawyerFee/applyLawyerFee");
        assertEquals("2002", apply.param("userId"));
        assertEquals("1001", apply.param("lawyerId"));
        assertEquals("500", apply.param("price"));
        JSONObject offer = sent("0200101").get(0);
        // A lawyer's priced invitation is type 23.
        assertEquals(23, offer.getIntValue("type"));

        View card = theOtherSideShows(offer, chat, 1);
        assertTrue(card instanceof Delegation1V1UserView);
        // The role-1 receiver sees the price shown as 500.0 yuan.
        assertTrue(texts(card).contains("律师请求您本次支付500.0元的委托报价"));
        // Agreeing calls the agree API with tid 8, sends a type 24 message and opens payment for
        // the API's order number D-8.
        card.findViewById(R.id.btn_offerprice).performClick();
        until(() -> sent("0200101").size() == 2);
        assertEquals("8", api.last("/api/lawyerFee/agreeLawyerFee").param("tid"));
        assertEquals(24, sent("0200101").get(1).getIntValue("type"));
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(YYLPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("D-8", pay.getStringExtra(YYLPayActivity.ORDER_NO_VALUE));
    }

    @Test
    public void theRemindMenuItemAsksTheServerToRemindTheLawyerOfTheOrder() {
        loggedInAndConnected();
        api.answer("/api/orderRemind/addRemind", "{\"result\":\"200\"}");
        MessageActivity chat = orderChat(2).get();

        // "催单" posts the chat's order number to the remind API and confirms with a toast.
        tapMenu(chat, "催单");
        until(() -> "已提醒律师".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("O-1", api.last("/api/orderRemind/addRemind").param("orderNo"));
    }

    @Test
    public void theMessageTabShowsItsEmptyNoteThenTheStoredSessionsAndARowOpensItsChat() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The message tab shows its empty note while no sessions are stored.
        home.findViewById(R.id.home_tab_message).performClick();
        until(() -> texts(home).contains("暂无消息"));

        DBManager.instance().insertOrUpdateSession(session("s-1", 1, "李律师", 2000L));
        DBManager.instance().insertOrUpdateSession(session("s-2", 1, "王律师", 1000L));
        // Sessions inserted behind the tab's back appear only after this event makes it reload.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
        until(() -> texts(home).contains("王律师"));
        String shown = texts(home);
        // The session updated at 2000 is listed before the one updated at 1000, so the newest
        // comes first.
        assertTrue(shown, shown.indexOf("李律师") < shown.indexOf("王律师"));
        assertFalse(shown, shown.contains("暂无消息"));

        ListView rows = home.findViewById(R.id.session_listview_lv);
        View front = null;
        // Searches the visible child rows for the one with this name; front is the part of the row
        // that opens the chat, and back holds the delete action.
        for (int i = 0; i < rows.getChildCount() && front == null; i++) {
            if (texts(rows.getChildAt(i)).contains("王律师")) {
                front = rows.getChildAt(i).findViewById(R.id.front);
            }
        }
        front.performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the whole session as "session_info", so its id arrives in the
        // intent.
        assertEquals("s-2", ((SessionEntity) chat.getSerializableExtra("session_info")).getSessionId());
    }

    @Test
    public void aFollowNoticeOpensTheContactsAndAGroupRequestAsksToAgree() {
        logIn();
        SessionEntity notices = session("s-9", 3, "通知", 3000L);
        DBManager.instance().insertOrUpdateSession(notices);
        MessageEntity follow = notice("n-1", "李律师关注了你", "", 1000L);
        // notice() defaults to the points session s-8, so these rows are moved to the notices
        // session s-9 and given their own message types.
        follow.setSessionId("s-9");
        follow.setMsgType(5);
        DBManager.instance().insertMessage(follow);
        MessageEntity join = notice("n-2", "王五申请加入群", "", 2000L);
        join.setSessionId("s-9");
        join.setMsgType(10);
        join.setExpand("");
        DBManager.instance().insertMessage(join);
        NotificationMessageActivity list = Robolectric.buildActivity(NotificationMessageActivity.class,
                new Intent(app, NotificationMessageActivity.class).putExtra("session_info", notices)).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        // Waits for both notice rows below the headers; they are listed newest first, so the join
        // request at 2000 comes before the follow notice at 1000.
        until(() -> rows.getChildCount() > rows.getHeaderViewsCount() + 1);
        View joinRow = rows.getChildAt(rows.getHeaderViewsCount());
        View followRow = rows.getChildAt(rows.getHeaderViewsCount() + 1);
        assertTrue(texts(followRow).contains("李律师关注了你"));
        assertEquals("删除", texts(followRow.findViewById(R.id.back)).trim());

        // A type 5 follow notice opens the contacts screen, while a type 10 group request asks in
        // a dialog whether to agree.
        followRow.findViewById(R.id.front).performClick();
        Intent contacts = shadowOf(list).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), contacts.getComponent().getClassName());
        joinRow.findViewById(R.id.front).performClick();
        assertTrue(dialogTexts().contains("是否同意加群请求？"));
    }

    @Test
    public void thePointsSessionListsItsNoticesUnderTheirTitlesAndMoreOpensThePointsPage() {
        logIn();
        SessionEntity points = session("s-8", 8, "积分通知", 3000L);
        DBManager.instance().insertOrUpdateSession(points);
        // The points list takes each row's title from the "title" field of the message's ext JSON.
        DBManager.instance().insertMessage(notice("p-1", "签到获得5积分", "{\"title\":\"每日签到\"}", 1000L));
        DBManager.instance().insertMessage(notice("p-2", "评价获得10积分", "{\"title\":\"评价奖励\"}", 2000L));
        PointListActivity list = Robolectric.buildActivity(PointListActivity.class,
                new Intent(app, PointListActivity.class).putExtra("session_info", points)).setup().get();
        until(() -> texts(list).contains("每日签到"));
        String shown = texts(list);
        // Newest first again: the notice at 2000 comes before the one at 1000.
        assertTrue(shown, shown.indexOf("评价奖励") < shown.indexOf("每日签到"));
        assertTrue(shown, shown.contains("签到获得5积分"));

        list.findViewById(R.id.rl_more).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // "More" opens the web view at Constants.INTEGRAL.
        assertEquals(Constants.INTEGRAL, web.getStringExtra(WebViewActivity.WEB_URL));
    }

    /**
     * Builds a stored session whose target id equals its id; time becomes the update time that
     * orders the session list.
     */
    private static SessionEntity session(String id, int type, String name, long time) {
        SessionEntity session = new SessionEntity();
        session.setSessionId(id);
        session.setTargetId(id);
        session.setSessionType(type);
        session.setName(name);
        session.setAvatar("");
        session.setRecentMsg("");
        session.setUpdateTime(time);
        return session;
    }

    /**
     * Builds a stored notice that defaults to the points session s-8 with msgType 8; the notices
     * test moves it and changes its type.
     */
    private static MessageEntity notice(String uuid, String content, String ext, long time) {
        MessageEntity notice = new MessageEntity();
        notice.setUuid(uuid);
        notice.setSessionId("s-8");
        notice.setMsgType(8);
        notice.setContent(content);
        notice.setExt(ext);
        notice.setSaveDir("");
        notice.setCreateTime(time);
        return notice;
    }

    /** The app started its IM service when it started; here it is created as the system would. */
    private void startImService() {
        // Takes the service start the app queued at launch; the queue is consumed, so this works
        // once per test.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(IMService.class.getName(), started.getComponent().getClassName());
        // create() runs the service's onCreate, which is where the app opens its database and
        // socket.
        service = Robolectric.buildService(IMService.class, started).create();
    }

    /** A user kept as LoginParser keeps one, then the IM service connects and gets its first heartbeat answered. */
    private void loggedInAndConnected() {
        // The user gets id 1001 and role 1; later tests change the role through
        // Constants.mUserInfo.
        User user = new User();
        user.setUserId("1001");
        user.setUsername("张三");
        user.setPhone("13800000000");
        user.setRoleId(1);
        user.setAvatar("");
        Constants.mUserInfo = user;
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_ID_SP, "1001");
        // The password is stored as its MD5 digest, the same form that the logout test later sees
        // emptied.
        SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, BasicUtils.MD5("abc123"));
        startImService();
        // The database opens only once the service has started, so the user can be inserted only
        // after this point.
        assertTrue(DBManager.instance().isInit());
        DBManager.instance().insertOrReplaceUser(user);
        // Returns once the socket is up and a first heartbeat has been sent.
        until(() -> IMSocketManager.instance().isSocketConnect() && !sent("0100101").isEmpty());
    }

    /** The chat with 2002 about order O-1, as the order opens it. */
    private ActivityController<MessageActivity> orderChat(int orderType) {
        ContactsEntity other = new ContactsEntity();
        other.setUserId(2002);
        other.setUsername("对方");
        other.setAvatar("");
        return Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)
                .putExtra("contacts_info", other).putExtra("order_no", "O-1").putExtra("order_type", orderType)).setup();
    }

    /** Opens the chat's menu and taps the item with this title. */
    private static void tapMenu(MessageActivity chat, String title) {
        chat.findViewById(R.id.chat_more_btn).performClick();
        GridView grid = (GridView) chat.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((ChatMenu) grid.getAdapter().getItem(i)).title)) {
                // The row view is null here, and both position and id are the index.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * The other side of the chat logs in on this device and gets the sent message as the server
     * passes it on (without the sender's own row number); returns the newest row of its chat.
     */
    private View theOtherSideShows(JSONObject sentBody, ActivityController<MessageActivity> senderChat, int roleId) {
        // The sender's screen is closed before the current user and the database change underneath
        // it.
        senderChat.destroy();
        // the server has taken it (its answer updates the sender's stored session)
        until(() -> DBManager.instance().getMessage(sentBody.getString("uuid")).getStatus() == 2);
        User other = new User();
        other.setUserId(String.valueOf(sentBody.getLongValue("toId")));
        other.setUsername("对方");
        other.setRoleId(roleId);
        other.setAvatar("");
        Constants.mUserInfo = other;
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_ID_SP, other.getUserId());
        DBManager.instance().close();
        // The database is reopened under the receiver's id, so the forwarded message lands in the
        // receiver's own store, separate from the sender's.
        DBManager.instance().init(app, other.getUserId());
        // A clone keeps "id" in the caller's body while the forwarded copy drops it.
        JSONObject forwarded = (JSONObject) sentBody.clone();
        forwarded.remove("id");
        im.deliver("0200101" + forwarded.toJSONString());
        until(() -> DBManager.instance().getMessage(sentBody.getString("uuid")) != null);

        SessionEntity session = DBManager.instance().findSessionBySessionId(
                DBManager.instance().getMessage(sentBody.getString("uuid")).getSessionId());
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("session_info", session)).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // Asks the adapter for a fresh view of the last position, the newest message, instead of
        // taking a laid-out child.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static MotionEvent touch(int action) {
        // Both the down time and the event time are now, at point (10, 10) with no meta state.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    /** The microphone: Robolectric's recorder keeps no sound; this one writes some to its file, as a real one does. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                Files.write(Paths.get(getOutputPath()), new byte[] {35, 33, 65, 77, 82, 10});
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Builds a one-to-one chat body with type 0 and a fixed timestamp string; tests change type or
     * add fields as needed.
     */
    private static JSONObject chat(String uuid, long from, long to, String fromName, String content) {
        JSONObject body = new JSONObject();
        body.put("uuid", uuid);
        body.put("fromId", from);
        body.put("toId", to);
        body.put("fromName", fromName);
        body.put("avatar", "");
        body.put("content", content);
        body.put("type", 0);
        body.put("timestamp", "2024-05-01 10:00:00");
        return body;
    }

    /** Bodies of the packets the app sent with this header, in order. */
    private List<JSONObject> sent(String header) {
        return im.received().stream().filter(p -> p.startsWith(header))
                .map(p -> JSON.parseObject(p.substring(7))).collect(Collectors.toList());
    }

    /**
     * Builds the login screen and returns its password form fragment, failing the test if none is
     * attached.
     */
    private LoginFargment loginForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (android.support.v4.app.Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFargment) {
                return (LoginFargment) fragment;
            }
        }
        throw new AssertionError("no password login form");
    }
}
