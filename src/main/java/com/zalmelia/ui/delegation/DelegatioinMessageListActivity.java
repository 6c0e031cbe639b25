/*
 * Shows the stored messages of the one session passed in as "session_info", newest first, and
 * keeps them current through EventBus. Opening it loads up to pageSize messages from DBManager,
 * marks the session as current in IMCacheManager, and cancels that session's notification. finish
 * clears the current session again. A long press offers deletion from both the database and the
 * list, and a tap on eligible messages opens the delegation detail using an id read from the
 * message's ext JSON.
 */
package com.zalmelia.ui.delegation;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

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
import com.zalmelia.ui.delegation.adapter.DelegationMessageAdapter;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.pop.ActionItem;
import com.zalmelia.views.pop.QuickAction;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 委托主题信息
 */
public class DelegatioinMessageListActivity extends BaseActivity {
    protected ListView mListView;
    private List<MessageEntity> mMessageList;
    private DelegationMessageAdapter adapter;
    private Context mContext;
    private int pageNo=0;
    private int pageSize=20;
    private List<String> popupMenuItemList = new ArrayList<>();
    private SessionEntity session;
    /**
     * Run from processLogic; the event bus must be registered before the handlers below can
     * receive received and deleted messages.
     */
    protected void init(){
        registEventBus(true);
        if (CacheManager.getUserInfo() == null) {
            // 没有登录跳转到登录页面
            startActivity(new Intent(this, LaunchActivity.class));
            finish();
        }
        // Starts with an empty list so deletes and inserts have something to work on even if the
        // database returns null.
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        // The application context is used for the adapter and for starting the detail screen,
        // which is why the tap handler adds FLAG_ACTIVITY_NEW_TASK.
        mContext = getApplicationContext();
        if (adapter == null) {
            adapter = new DelegationMessageAdapter(mContext);
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                initPop(position,view);
                return true;
            }
        });
        initData();
        // 点击消息跳转委托详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageEntity messageEntity = (MessageEntity) parent.getAdapter().getItem(position);
                // Opens details only when ext is non-empty and the message is not msgType 34 or
                // displayType 13, 15, 16, 17 or 18.
                if (null!=messageEntity&&messageEntity.getMsgType()!= 34&&messageEntity.getDisplayType()!=15&&messageEntity.getDisplayType()!=16
                        &&messageEntity.getDisplayType()!=17&&messageEntity.getDisplayType()!=13&&messageEntity.getDisplayType()!=18&&messageEntity!=null&&!StringUtils.isEmpty(messageEntity.getExt())){
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(messageEntity.getExt());
                    String delegation_id = "";
                    // The delegation id is read from "delgId" when present, otherwise from "tid".
                    if (jsonObject.containsKey("delgId")) {
                        delegation_id = jsonObject.getString("delgId");

                    }else {
                        delegation_id = jsonObject.getString("tid");
                    }
                    CacheManager.getUserInfo();
                    Intent intent = new Intent(mContext,DelegationDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("deleg_id",delegation_id);
                    mContext.startActivity(intent);
                }
            }
        });
    }


    /**
     * 创建弹窗
     */
    private void initPop(final int position,View view) {
        // A one-item popup whose only entry, at pos 0, deletes the message at the long-pressed
        // position.
        final QuickAction mItemClickQuickAction = new QuickAction(this, 1);
        ActionItem accept = new ActionItem(1, "删除", null);
        accept.setIcon(null);
        mItemClickQuickAction.addActionItem(accept);
        mItemClickQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (pos == 0) {
                    MessageEntity messageEntity = mMessageList.get(position);
                    // Deletes by id in the database first, then removes that same object from the
                    // list and redraws.
                    DBManager.instance().deleteMessage(messageEntity.getId());
                    mMessageList.remove(messageEntity);
                    adapter.updateMessageList(mMessageList);
                    adapter.notifyDataSetChanged();
                }
                mItemClickQuickAction.dismiss();
            }
        });
        Vibrator vibrator = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Gives 100 ms of haptic feedback when the popup opens.
        vibrator.vibrate(100);
        mItemClickQuickAction.show(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Undoes the setCurrentSessionId made in initData before the activity closes.
        IMCacheManager.instance().setCurrentSessionId(null);
        super.finish();
    }

    private void initData(){
        // The session extra is required: its id and name are used right away for the title and the
        // query.
        session = (SessionEntity) getIntent().getSerializableExtra("session_info");
        IMCacheManager.instance().setCurrentSessionId(session.getSessionId());
        showTitle(true, true, R.drawable.back_icon_bg, false,
                false, 0, session.getName(), 0,this);
        // Reads page 0 with 20 entries; there is no further paging here.
        List<MessageEntity> messages = DBManager.instance().findNotification(session.getSessionId(),pageNo,pageSize);//获取消息
        // On null the placeholder list stays and the notification is left in place.
        if (messages==null)
            return;
        mMessageList = messages;
        int notification_id=CommonUtil.getSessionNotificationId(session.getSessionId(),session.getSessionType());  //获取notification的id,确保与接到通知时的一致
        NotificationManager mgr=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(notification_id);   //取消该会话的通知
        adapter.updateMessageList(mMessageList);
        adapter.notifyDataSetChanged();
    }


    /**
     *委托消息接受
     */
    @Subscriber
    private void handleDelegationEvent(MessageEvent event) {
        switch (event.getEvent()) {
            case CHAT_MESSAGE_RECV:
                MessageEntity message = event.getMessage();
                SessionEntity session = event.getSession();
                // Only messages for the displayed session are added, at index 0 so the newest
                // appears first.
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

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_delegation_message_list);
        // ButterKnife.bind needs the layout to be set first, so this order is required.
        ButterKnife.bind(this);
    }
    @Override
    protected void processLogic() {
        init();
    }
    /**
     * 删除消息
     */
    @Subscriber
    private void handleDeleteMessage(MessageEvent event) {
        switch (event.getEvent()) {
            case DELETE_MESSAGE:
                MessageEntity message = event.getMessage();
                // remove(Object) matches the list entry through MessageEntity equality, after the
                // database row is deleted by id.
                DBManager.instance().deleteMessage(message.getId());
                mMessageList.remove(message);
                adapter.updateMessageList(mMessageList);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void findViewById() {

    }
    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {

    }
}
