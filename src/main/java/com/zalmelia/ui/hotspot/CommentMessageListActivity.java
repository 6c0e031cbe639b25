/*
 * Shows the stored notification messages of one session, passed as the "session_info" extra, and
 * keeps them in step with the database and the event bus. processLogic loads the first page from
 * DBManager into mMessageList, marks the session as current in IMCacheManager and clears its
 * system notification; finish clears the current session again. mMessageList is the one list the
 * adapter is re-fed from: new messages for this session go to its head, while long-press and event
 * deletes remove rows from both database and list. Tapping a row opens the comment thread held in
 * that message's ext JSON.
 */
package com.zalmelia.ui.hotspot;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.Comment;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LaunchActivity;
import com.zalmelia.ui.hotspot.adapter.CommentMessageAdapter;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.views.pop.ActionItem;
import com.zalmelia.views.pop.QuickAction;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class CommentMessageListActivity extends BaseActivity{
	private ListView mListView;
	private List<MessageEntity> mMessageList;
	private CommentMessageAdapter adapter;
	private Context mContext;
	private SessionEntity session;
	/**
	 * Page index and size for DBManager.findNotification; pageNo is never changed here, so only
	 * the first page of 20 rows is requested.
	 */
	private int pageNo = 0;
	private int pageSize = 20; 
	private int lastPosition = -1;
	private List<String> popupMenuItemList = new ArrayList<String>();
	@Override
	protected void initView() {
		registEventBus(true);
		
		// Without a logged-in user the screen hands over to LaunchActivity and closes itself.
		if (CacheManager.getUserInfo() == null) {
			this.startActivity(new Intent(this, LaunchActivity.class));
			this.finish();
		}
		if (mMessageList == null) {
			mMessageList = new ArrayList<MessageEntity>();
		}
		mContext = getApplicationContext();
		if (adapter == null) {
			adapter = new CommentMessageAdapter(mContext);
		}
		mListView.setAdapter(adapter);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Returning true consumes the long press, so the plain click listener does not
				// also fire for the same touch.
				initPop(position, view);
				return true;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageEntity messageInfo = (MessageEntity) parent.getAdapter().getItem(position);
				Intent intent = new Intent(CommentMessageListActivity.this, HotspotCommentDetailActivity.class);
				// The ext field is JSON holding the parent comment under "pcomment" and the reply
				// under "comment"; the parent is given a child list containing only that reply.
				// The extra key equals HotspotCommentDetailActivity.HOTSPOT_COMMENT, and no
				// hotType extra is sent.
				JSONObject obj = JSON.parseObject(messageInfo.getExt());
				Comment pcomment = JSON.parseObject(obj.getString("pcomment"), Comment.class);
				Comment comment = JSON.parseObject(obj.getString("comment"), Comment.class);
				List<Comment> childComments = new ArrayList<Comment>();
				childComments.add(comment);
				pcomment.setChildComments(childComments);
				intent.putExtra("hotspot_comment", pcomment);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				CommentMessageListActivity.this.startActivity(intent);
			}
		});
	}
	private void initPop(final int position, View view) {
		// Builds a one-item popup whose only action, at pos 0, deletes the pressed message.
		final QuickAction mItemClickQuickAction = new QuickAction(this, 1);
		ActionItem deleteItem = new ActionItem(1, "删除", null);
		deleteItem.setIcon(null);
		mItemClickQuickAction.addActionItem(deleteItem);
		mItemClickQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (pos == 0) {
					// position is the ListView row and is used directly as the index into
					// mMessageList, the list the adapter is fed from.
					MessageEntity message = mMessageList.get(position);
					// The row is removed from the database first, then from the in-memory list,
					// and the adapter is re-fed so the screen matches.
					DBManager.instance().deleteMessage(message.getId());
			    	mMessageList.remove(message);
					adapter.updateMessageList(mMessageList);
					adapter.notifyDataSetChanged();
				}
				mItemClickQuickAction.dismiss();
			}
		});
			// A 100 ms vibration marks the long press before the popup is anchored to the pressed
			// row view.
			android.os.Vibrator vibrator = (android.os.Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(100);
			mItemClickQuickAction.show(view);
	}	
	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.activity_invite_comment_message_list);
	}

	@Override
	protected void findViewById() {
		mListView = (ListView) this.findViewById(R.id.listview);
	}
	
	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// The "session_info" extra is required: every later step reads the session's id, type or
		// name from it.
		session = (SessionEntity) getIntent().getSerializableExtra("session_info");
		// Marks this session as the one on screen in IMCacheManager; finish resets it to null.
		IMCacheManager.instance().setCurrentSessionId(session.getSessionId());
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, session.getName(), 0, this);
		mMessageList = DBManager.instance().findNotification(session.getSessionId(), pageNo, pageSize);
		// On a null result the list is left empty and the method returns before the notification
		// is cancelled or the adapter refreshed.
		if(mMessageList == null){
			mMessageList = new ArrayList<MessageEntity>();
			return;
		}
		// CommonUtil derives the notification id from the session id and type, so the cancel
		// targets this session's notification only.
		int sessionNotificationId = CommonUtil.getSessionNotificationId(session.getSessionId(), session.getSessionType());
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(sessionNotificationId);		
		adapter.updateMessageList(mMessageList);
		adapter.notifyDataSetChanged();
	}
	/**
	 * 会话消息事件
	 * 
	 * @param msg
	 */
	@Subscriber
	private void handleDelegationEvent(MessageEvent msg) {
		switch (msg.getEvent()) {
		case CHAT_MESSAGE_RECV:
			MessageEntity msgInfo = msg.getMessage();
			SessionEntity sessionInfo  = msg.getSession();	
			// Only messages whose session id equals this screen's session are shown; inserting at
			// index 0 puts the newest first.
			if (session.getSessionId().equals(sessionInfo.getSessionId())) {
				mMessageList.add(0, msgInfo);
				adapter.updateMessageList(mMessageList);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Subscriber
	private void handleDeleteMessage(MessageEvent msg) {
		switch (msg.getEvent()) {
		case DELETE_MESSAGE:
			MessageEntity messageInfo = msg.getMessage();
			// Driven from outside through the event bus, this path still deletes the row from the
			// database by id before removing the entity from the list.
			DBManager.instance().deleteMessage(messageInfo.getId());
			mMessageList.remove(messageInfo);
			adapter.updateMessageList(mMessageList);
			adapter.notifyDataSetChanged();
			// Cleared after each delete event.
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
		// Clears the current-session mark set in processLogic before the activity closes.
		IMCacheManager.instance().setCurrentSessionId(null);
		super.finish();
	}
	
}
