/*
 * Lists the stored notification messages of one session, taken from the "session_info" intent
 * extra. processLogic loads the first page from DBManager, marks the session as current in
 * IMCacheManager and cancels its system notification. finish clears the current session again.
 * Event-bus subscribers insert incoming messages for this session and remove deleted ones. A tap
 * opens HotspotDetailActivity for the "tid" in the message's ext JSON, and a long press offers a
 * delete popup. findViewById must run before initView, and initView before processLogic, which
 * uses the adapter.
 */
package com.zalmelia.ui.hotspot;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LaunchActivity;
import com.zalmelia.ui.hotspot.adapter.InviteCommentMessageAdapter;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.views.pop.ActionItem;
import com.zalmelia.views.pop.QuickAction;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Function: 系统通知列表（点赞，评论）
 */
public class InviteCommentMessageListActivity extends BaseActivity {
    private ListView mListView;

    private Context mContext;
    private InviteCommentMessageAdapter adapter;
    private List<MessageEntity> mMessageList;
    private SessionEntity session;
    /**
     * Only page 0 of 20 rows is ever requested here, because pageNo is not advanced.
     */
    private int pageNo = 0;
    private int pageSize = 20;

    private int lastPosition = -1;
    private List<String> popupMenuItemList = new ArrayList<String>();

    @Override
    protected void initView() {
        // 注册成为观察者:接受新的消息通知
        registEventBus(true);
        // Without cached user info it sends the user to LaunchActivity; finish() does not return,
        // so the rest of initView still runs.
        if (null == CacheManager.getUserInfo()) {
            startActivity(new Intent(InviteCommentMessageListActivity.this, LaunchActivity.class));
            finish();
        }
        if (mMessageList == null) {
            mMessageList = new ArrayList<MessageEntity>();
        }
        // The adapter and the detail-screen launch use the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is set below.
        mContext = this.getApplicationContext();
        if (adapter == null) {
            adapter = new InviteCommentMessageAdapter(mContext);
        }
        mListView.setAdapter(adapter);

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 进行长按屏蔽出处理
                initPop(position, view);
                // Returning true consumes the long press so that the item click does not also
                // fire.
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                Adapter adapter = adapterView.getAdapter();
                MessageEntity messageEntity = (MessageEntity) adapter.getItem(position);
                // The ext field must be JSON with a "tid" key; it is passed under the same extra
                // key that HotspotFragment uses.
                JSONObject object = JSON.parseObject(messageEntity.getExt());
                String threadID = object.getString("tid");
                Intent intent = new Intent(mContext, HotspotDetailActivity.class);
                intent.putExtra("hotspot_info_id", threadID);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    private void initPop(final int position, View view) {
        // The popup holds one delete item, so pos 0 is that item.
        final QuickAction mItemClickQuickAction = new QuickAction(this, 1);
        ActionItem deleteItem = new ActionItem(1, "删除", null);
        deleteItem.setIcon(null);
        mItemClickQuickAction.addActionItem(deleteItem);
        mItemClickQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (pos == 0) {
                    // Indexes mMessageList with the long-pressed position, which relies on the
                    // adapter showing the same list in the same order.
                    MessageEntity entity = mMessageList.get(position);
                    // The message is removed from the database first, then from memory, and then
                    // the adapter is refreshed.
                    DBManager.instance().deleteMessage(entity.getId());
                    mMessageList.remove(entity);
                    adapter.updateMessageList(mMessageList);
                    adapter.notifyDataSetChanged();
                }
                mItemClickQuickAction.dismiss();
            }
        });

        // A 100 ms vibration gives feedback as the popup opens.
        Vibrator vibrator = (Vibrator) getBaseContext().getSystemService(
                Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        mItemClickQuickAction.show(view);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_invite_comment_message_list);
    }

    @Override
    protected void findViewById() {
        mListView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void processLogic() {
        // The session extra is required, because its id and name are used throughout.
        session = (SessionEntity) getIntent().getSerializableExtra("session_info");
        // Marks this session as the one on screen; finish resets it to null.
        IMCacheManager.instance().setCurrentSessionId(session.getSessionId());

        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, session.getName(), 0, this);
        // 获取消息列表
        List<MessageEntity> messageList = DBManager.instance().findNotification(session.getSessionId(), pageNo, pageSize);
        // A null result returns early, leaving the list empty and the notification uncancelled.
        if (messageList == null) {
            return;
        }
        mMessageList = messageList;
        // The notification id is derived from the session id and type, so only this session's
        // status-bar notification is cancelled.
        int notificationId = CommonUtil.getSessionNotificationId(session.getSessionId(), session.getSessionType());
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        adapter.updateMessageList(mMessageList);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void setListener() {
    }

    /**
     * 消息的接收处理分发
     *
     * @param event
     */
    @Subscriber
    private void handleDelegationEvent(MessageEvent event) {
        // Both subscribers receive every MessageEvent and each acts only on its own event type.
        switch (event.getEvent()) {
            case CHAT_MESSAGE_RECV:
                MessageEntity message = event.getMessage();
                SessionEntity session = event.getSession();
                // Only messages for this session are added, at index 0, so the newest appear
                // first.
                if (this.session.getSessionId().equals(session.getSessionId())) {
                    mMessageList.add(0, message);
                    adapter.updateMessageList(mMessageList);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Subscriber
    private void handleDeleteMessage(MessageEvent event) {
        switch (event.getEvent()) {
            case DELETE_MESSAGE:
                MessageEntity entity = event.getMessage();
                DBManager.instance().deleteMessage(entity.getId());
                mMessageList.remove(entity);
                adapter.updateMessageList(mMessageList);
                adapter.notifyDataSetChanged();
                lastPosition = -1;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Clearing the id in finish resets it as soon as the activity starts to close.
        IMCacheManager.instance().setCurrentSessionId(null);
        super.finish();
    }
}
