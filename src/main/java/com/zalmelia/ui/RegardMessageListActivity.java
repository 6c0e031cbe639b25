/*
 * Shows the saved messages of one session, passed in as the "session_info" extra. processLogic
 * marks the session as current in IMCacheManager, loads the first page (page 0, 20 rows) from
 * DBManager, and cancels that session's system notification. A long press opens a one-item popup
 * that deletes the message from the database and the list. Two EventBus subscribers handle
 * MessageEvent: one inserts incoming messages for this session at the top, the other deletes a
 * message. finish clears the current session id.
 */
package com.zalmelia.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmelia.R;
import com.zalmelia.adapter.RegardMessageAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.views.pop.ActionItem;
import com.zalmelia.views.pop.QuickAction;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class RegardMessageListActivity extends BaseActivity {

	private ListView mListView;
	private List<MessageEntity> mMessageList;
	private Context mContext;
	private RegardMessageAdapter adapter;
	private SessionEntity session;
	/**
	 * Only page 0 of 20 rows is requested; nothing here advances the page.
	 */
	private int pageNo = 0;
	private int pageSize = 20;
    /**
     * Reset to -1 after each deletion through the event path.
     */
    private int lastPosition = -1;
    private List<String> popupMenuItemList = new ArrayList<String>();

	@Override
	protected void initView() {
		registEventBus(true);
		// finish() does not end this method, so the rest of initView still runs before the
		// activity closes.
		if (CacheManager.getUserInfo() == null) {
			startActivity(new Intent(this, LaunchActivity.class));
			finish();
		}
		if (mMessageList == null) {
			mMessageList = new ArrayList<MessageEntity>();
		}
		// The application context is given to the adapter instead of the activity.
		mContext = getApplicationContext();
		
		if (adapter == null) {
		    adapter = new RegardMessageAdapter(mContext);
		}
		mListView.setAdapter(adapter);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                initPop(position, view);
                // Returning true consumes the long press, so no normal item click follows it.
                return true;
            }
        });
	}

	/**
     * 初始化pop对话框
     * @param postion 长按位置
     * @param view
     */
    private void initPop(final int postion, final View view) {
        final QuickAction mItemClickQuickAction = new QuickAction(this,
                1);
        
        ActionItem details = new ActionItem(1, "删除", null);
        details.setIcon(null);
        mItemClickQuickAction.addActionItem(details);
        mItemClickQuickAction
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

                    @Override
                    public void onItemClick(QuickAction source, int pos,
                            int actionId) {
                        // Index 0 is the only item, "删除". The message is deleted from the database
                        // by id, then from the list, then the adapter is refreshed.
                        if (pos == 0) {
                            MessageEntity message = mMessageList.get(postion);
                            DBManager.instance().deleteMessage(message.getId());
                            mMessageList.remove(message);
                            adapter.updateMessageList(mMessageList);
                            adapter.notifyDataSetChanged();
                            // 删除操作
                        } 
                        // The popup is dismissed after any selection.
                        mItemClickQuickAction.dismiss();
                    }
                });

        Vibrator vibrator = (Vibrator) getBaseContext().getSystemService(
                Context.VIBRATOR_SERVICE);
        // A 100 ms vibration gives feedback before the popup appears.
        vibrator.vibrate(100);
        mItemClickQuickAction.show(view);
    }
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_regard_message_list);
	}

	@Override
	protected void findViewById() {
		mListView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// The session extra is required; the lines below call it without a null check.
		session = (SessionEntity) getIntent().getSerializableExtra("session_info");
		// Marks this session as current until finish() clears it.
		IMCacheManager.instance().setCurrentSessionId(session.getSessionId());
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
		        session.getName(), 0, this);
		// 从数据库中拿聊天记录
		mMessageList = DBManager.instance().findNotification(session.getSessionId(), pageNo, pageSize);
		// If the database returns null, the list becomes empty and the method returns early. The
		// notification is then left in place and the adapter is not updated.
		if (mMessageList == null) {
			mMessageList = new ArrayList<MessageEntity>();
			return;
		}
		// The notification id is derived from the session id and session type, matching the one
		// used when it was posted, so cancel removes that session's notification.
		int notificationId = CommonUtil.getSessionNotificationId(session.getSessionId(), session.getSessionType());
		NotificationManager notificationManager = (NotificationManager) getSystemService(LaunchActivity.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
		adapter.updateMessageList(mMessageList);
		adapter.notifyDataSetChanged();
	}

	@Subscriber
    private void handleDelegationEvent(com.zalmelia.event.MessageEvent event) {
        switch (event.getEvent()) {
            case CHAT_MESSAGE_RECV:
                MessageEntity message = event.getMessage();
                SessionEntity session = event.getSession();
                // Messages for other sessions are ignored; a match is inserted at index 0, the top
                // of the list.
                if (this.session.getSessionId().equals(session.getSessionId())){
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
    private void handleDeleteMessage(com.zalmelia.event.MessageEvent event) {
        switch (event.getEvent()) {
            case DELETE_MESSAGE:
                MessageEntity message = event.getMessage();
                // Same deletion steps as the long-press menu, applied to the message carried by
                // the event.
                DBManager.instance().deleteMessage(message.getId());
                mMessageList.remove(message);
                adapter.updateMessageList(mMessageList);
                adapter.notifyDataSetChanged();
                lastPosition = -1;
                break;
            default:
                break;
        }
    }
	@Override
	public void finish() {
		// Cleared before super.finish(), so the session stops being current as soon as the screen
		// starts closing.
		IMCacheManager.instance().setCurrentSessionId(null);
		super.finish();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
