package com.zalmelia.im;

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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.im.service.IMService;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.standin.ApiServer;
import com.zalmelia.standin.ImServer;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.LaunchWithLoginActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.im.PointListActivity;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.ui.login.fragment.LoginFargment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.EditTextShowWord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.simple.eventbus.EventBus;

import java.util.List;
import java.util.stream.Collectors;

/** The IM websocket: connecting after login, heartbeats, receiving and sending chat messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private ApiServer api;
    private ImServer im;
    private ServiceController<IMService> service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Constants.mUserInfo = null;
        DBManager.instance().close();
        // deliveries a previous test's bus left queued for its (gone) main looper
        EventBus.getDefault().getEventQueue().clear();
        api = startApi();
        im = new ImServer();
        im.start();
    }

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
        assertNull(im.path());

        LoginFargment form = loginForm();
        ((TextView) form.getView().findViewById(R.id.username_edt)).setText("13800000000");
        until(() -> form.getView().findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE
                && api.last("/api/user/judgeExistOrNot") != null);
        ((EditTextShowWord) form.getView().findViewById(R.id.password_edt)).getEdt_password().setText("abc123");
        form.getView().findViewById(R.id.login_btn).performClick();

        until(() -> im.path() != null);
        assertEquals("/websocket/cowboy", im.path());
        until(() -> !sent("0100101").isEmpty());
        JSONObject heartbeat = sent("0100101").get(0);
        assertEquals("1001", heartbeat.getString("accesstoken"));
        assertNotNull(heartbeat.getString("id"));
        until(() -> ShadowLog.getLogsForTag("Zalmelia-App:HeartBeatManager").stream()
                .anyMatch(l -> l.msg.contains("心跳成功，链接保活")));
    }

    @Test
    public void aDeliveredChatMessageIsStoredOnceAndEveryDeliveryIsReceipted() {
        loggedInAndConnected();
        String packet = "0200101" + chat("m-1", 2002, 1001, "李律师", "你好").toJSONString();

        im.deliver(packet);
        until(() -> sent("0200110").size() == 1);
        JSONObject receipt = sent("0200110").get(0);
        assertEquals("m-1", receipt.getString("id"));
        assertEquals("200", receipt.getString("result"));
        assertEquals("1001", receipt.getString("from"));
        MessageEntity stored = DBManager.instance().getMessage("m-1");
        assertEquals("你好", stored.getContent());
        SessionEntity session = DBManager.instance().findSession("2002", 1);
        assertEquals(stored.getSessionId(), session.getSessionId());
        assertEquals("李律师", session.getName());
        assertEquals("你好", session.getRecentMsg());
        assertEquals(1, session.getUnReadCount());

        // the server repeats it (no receipt seen): answered again, kept once
        im.deliver(packet);
        until(() -> sent("0200110").size() == 2);
        assertEquals("m-1", sent("0200110").get(1).getString("id"));
        assertEquals(1, DBManager.instance().getHistoryMsg(session.getSessionId(), 0, 20).size());
        assertEquals(1, DBManager.instance().findSession("2002", 1).getUnReadCount());
    }

    @Test
    public void groupChatPacketsGoToTheGroupSessionUnderTheGroupsId() {
        loggedInAndConnected();
        JSONObject body = chat("g-1", 2002, 3003, "李律师", "大家好");
        body.put("groupName", "维权群");
        body.put("groupAvatar", "");
        im.deliver("0210101" + body.toJSONString());

        until(() -> sent("0210110").size() == 1);
        assertEquals("g-1", sent("0210110").get(0).getString("id"));
        MessageEntity stored = DBManager.instance().getMessage("g-1");
        assertEquals(2, stored.getMsgType());
        SessionEntity group = DBManager.instance().findSession("3003", 2);
        assertEquals(stored.getSessionId(), group.getSessionId());
        assertEquals("维权群", group.getName());
        assertNull(DBManager.instance().findSession("2002", 1));
    }

    @Test
    public void aTextTypedInTheChatScreenReachesTheServerAndItsAnswerMarksItSent() {
        loggedInAndConnected();
        ContactsEntity lawyer = new ContactsEntity();
        lawyer.setUserId(2002);
        lawyer.setUsername("李律师");
        lawyer.setAvatar("");
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("contacts_info", lawyer)).setup().get();

        ((TextView) chat.findViewById(R.id.chat_input)).setText("请问合同怎么签");
        chat.findViewById(R.id.chat_send_btn).performClick();

        until(() -> !sent("0200101").isEmpty());
        JSONObject message = sent("0200101").get(0);
        assertEquals("请问合同怎么签", message.getString("content"));
        assertEquals(1001L, message.getLongValue("fromId"));
        assertEquals(2002L, message.getLongValue("toId"));
        assertEquals(1, message.getIntValue("msgType"));
        String uuid = message.getString("uuid");
        until(() -> DBManager.instance().getMessage(uuid).getStatus() == 2);
        SessionEntity session = DBManager.instance().findSession("2002", 1);
        assertEquals(session.getSessionId(), DBManager.instance().getMessage(uuid).getSessionId());
        assertEquals("请问合同怎么签", session.getRecentMsg());
        assertEquals(2, session.getStatus());
    }

    @Test
    public void aDisableNoticeSendsTheUserHomeWithTheReasonOnlyForTypeOne() {
        loggedInAndConnected();
        im.deliver("0304101" + "{\"type\":\"0\",\"content\":\"提醒\"}");
        im.deliver("0304101" + "{\"type\":\"1\",\"content\":\"账号已停用\"}");

        until(() -> Integer.valueOf(1).equals(Constants.mUserInfo.getStatus()));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("IS_SHOW_USER_DISABLED", false));
        assertEquals("账号已停用", home.getStringExtra("USER_DISABLED_DESCRIPTION"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("账号已停用", DBManager.instance().findUser("1001").getRemark());
        // no receipt for this notice
        assertTrue(sent("0304110").isEmpty());
    }

    @Test
    public void aLoginOnAnotherDeviceLogsOutAndAsksToLogInAgain() {
        loggedInAndConnected();
        im.deliver("0100100" + "{\"result\":\"0400110\"}");

        until(() -> Constants.mUserInfo == null);
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchWithLoginActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("IS_SHOW_MUTI_DEVICE_LOGIN_DIALOG", false));
        assertEquals("", SharedPreferencesUtil.getInstance().getString(Constants.PASSWORD_SP));
        assertEquals("", SharedPreferencesUtil.getInstance().getString(Constants.USER_ID_SP));
        assertFalse(DBManager.instance().isInit());
        until(() -> !IMSocketManager.instance().isSocketConnect());
    }

    @Test
    public void theMessageTabShowsItsEmptyNoteThenTheStoredSessionsAndARowOpensItsChat() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_message).performClick();
        until(() -> texts(home).contains("暂无消息"));

        DBManager.instance().insertOrUpdateSession(session("s-1", 1, "李律师", 2000L));
        DBManager.instance().insertOrUpdateSession(session("s-2", 1, "王律师", 1000L));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
        until(() -> texts(home).contains("王律师"));
        String shown = texts(home);
        assertTrue(shown, shown.indexOf("李律师") < shown.indexOf("王律师"));
        assertFalse(shown, shown.contains("暂无消息"));

        ListView rows = home.findViewById(R.id.session_listview_lv);
        View front = null;
        for (int i = 0; i < rows.getChildCount() && front == null; i++) {
            if (texts(rows.getChildAt(i)).contains("王律师")) {
                front = rows.getChildAt(i).findViewById(R.id.front);
            }
        }
        front.performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s-2", ((SessionEntity) chat.getSerializableExtra("session_info")).getSessionId());
    }

    @Test
    public void thePointsSessionListsItsNoticesUnderTheirTitlesAndMoreOpensThePointsPage() {
        logIn();
        SessionEntity points = session("s-8", 8, "积分通知", 3000L);
        DBManager.instance().insertOrUpdateSession(points);
        DBManager.instance().insertMessage(notice("p-1", "签到获得5积分", "{\"title\":\"每日签到\"}", 1000L));
        DBManager.instance().insertMessage(notice("p-2", "评价获得10积分", "{\"title\":\"评价奖励\"}", 2000L));
        PointListActivity list = Robolectric.buildActivity(PointListActivity.class,
                new Intent(app, PointListActivity.class).putExtra("session_info", points)).setup().get();
        until(() -> texts(list).contains("每日签到"));
        String shown = texts(list);
        assertTrue(shown, shown.indexOf("评价奖励") < shown.indexOf("每日签到"));
        assertTrue(shown, shown.contains("签到获得5积分"));

        list.findViewById(R.id.rl_more).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constants.INTEGRAL, web.getStringExtra(WebViewActivity.WEB_URL));
    }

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
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(IMService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(IMService.class, started).create();
    }

    /** A user kept as LoginParser keeps one, then the IM service connects and gets its first heartbeat answered. */
    private void loggedInAndConnected() {
        User user = new User();
        user.setUserId("1001");
        user.setUsername("张三");
        user.setPhone("13800000000");
        user.setRoleId(1);
        user.setAvatar("");
        Constants.mUserInfo = user;
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_ID_SP, "1001");
        SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, BasicUtils.MD5("abc123"));
        startImService();
        assertTrue(DBManager.instance().isInit());
        DBManager.instance().insertOrReplaceUser(user);
        until(() -> IMSocketManager.instance().isSocketConnect() && !sent("0100101").isEmpty());
    }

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
