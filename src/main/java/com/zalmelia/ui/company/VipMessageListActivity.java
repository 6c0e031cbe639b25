/*
 * Shows the stored messages of one session and offers deletion through a long-press popup.
 * loadViewLayout sets the layout and binds it. processLogic runs init, which registers for events,
 * attaches the adapter and calls initData. initData reads the session from the intent's
 * session_info extra and marks it as the current session in IMCacheManager. It loads the first
 * page from DBManager and cancels that session's system notification. finish clears the current
 * session again. Two event subscribers keep mMessageList in step with new and deleted messages,
 * and each change is pushed to the adapter and redrawn.
 */
package com.zalmelia.ui.company;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LaunchActivity;
import com.zalmelia.ui.company.adapter.VipMessageAdapter;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.views.pop.ActionItem;
import com.zalmelia.views.pop.QuickAction;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class VipMessageListActivity extends BaseActivity {

	@Override
	protected void findViewById() {
	}

	@Override
	protected void initView() {

	}

	protected ListView mListView;

	/**
	 * pageNo never changes in this class, so initData always asks for page 0 with 20 rows.
	 */
	private int pageNo = 0;
	private int pageSize = 20;
	private VipMessageAdapter adapter;
	private List<MessageEntity> mMessageList;
	private SessionEntity session;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_delegation_message_list);
		ButterKnife.bind(this);
	}

	/**
	 * With no cached user info it opens LaunchActivity and finishes this screen.
	 */
	protected void init(){
		registEventBus(true);
		if (CacheManager.getUserInfo() == null) {
			startActivity(new Intent(this, LaunchActivity.class));
			finish();
		}

		// The null checks let a repeated init reuse the existing list and adapter instead of
		// replacing them.
		if (mMessageList == null)
			mMessageList = new ArrayList<>();
		if (adapter == null)
			adapter = new VipMessageAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				initPop(position,view);
				// Returning true consumes the long press, so no ordinary item click also fires.
				return true;
			}

		});
		initData();
	}

	/**
	 * Builds a popup with one delete action, vibrates for 100 ms and shows the popup anchored at
	 * the pressed row.
	 */
	private void initPop(final int position, final View view){
		final QuickAction mItemClickQuickAction = new QuickAction(this,1);
		final MessageEntity selected = mMessageList.get(position);
		ActionItem mItem = new ActionItem(1, "删除", null);
		mItem.setIcon(null);
		mItemClickQuickAction.addActionItem(mItem);
		mItemClickQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// The popup has only one item, so position 0 is the delete action. It removes the
				// message from the database, then from the list, then refreshes the adapter.
				if(pos == 0){
					// The message is captured when the menu opens, so a list shift before the
					// item is chosen does not change which message is removed.
					DBManager.instance().deleteMessage(selected.getId());
					mMessageList.remove(selected);
					adapter.updateMessageList(mMessageList);
					adapter.notifyDataSetChanged();
				}
				// The popup is dismissed whatever was tapped.
				mItemClickQuickAction.dismiss();
			}
		});
		Vibrator vibrator = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
		mItemClickQuickAction.show(view);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Clears the current session id before the activity finishes, so IMCacheManager stops
		// reporting this session as open.
		IMCacheManager.instance().setCurrentSessionId(null);
		super.finish();
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		init();
	}

	private void initData() {
		Intent intent = getIntent();
		session = (SessionEntity) intent.getSerializableExtra("session_info");
		IMCacheManager.instance().setCurrentSessionId(session.getSessionId());
		showTitle(true,true,R.drawable.back_icon_bg,false,false,0,session.getName(),0,this);
		// A null result returns early. The list and adapter stay as they were, and the
		// notification is not cancelled.
		List<MessageEntity> messages = DBManager.instance().findNotification(session.getSessionId(),pageNo, pageSize);
		if (null == messages)
			return;
		// Replaces the list instead of appending to it, so it holds just this page.
		mMessageList = messages;

		// The notification id comes from the session id and type, so only this session's
		// notification is removed.
		int sessionNotificationId = CommonUtil.getSessionNotificationId(session.getSessionId(), session.getSessionType());
		NotificationManager systemService = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		systemService.cancel(sessionNotificationId);
		adapter.updateMessageList(mMessageList);
		adapter.notifyDataSetChanged();
	}

	@Subscriber
	private void handleDelegationEvent(MessageEvent event){
		switch (event.getEvent()) {
			case CHAT_MESSAGE_RECV:
				MessageEntity message = event.getMessage();
				SessionEntity session = event.getSession();
				// Only messages for the open session are added. Index 0 puts the newest at the
				// top.
				if (this.session.getSessionId().equals(session.getSessionId())) {
					mMessageList.add(0,message);
					adapter.updateMessageList(mMessageList);
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Subscriber
	private void handleDeleteMessage(MessageEvent event){
		switch (event.getEvent()){
			case DELETE_MESSAGE:
				MessageEntity message = event.getMessage();
				DBManager.instance().deleteMessage(message.getId());
				mMessageList.remove(message);
				adapter.updateMessageList(mMessageList);
				adapter.notifyDataSetChanged();
				break;
		}
	}

}
