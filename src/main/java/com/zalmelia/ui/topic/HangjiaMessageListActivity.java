/*
 * Shows the stored notification messages of one session, passed in the session_info extra, and
 * keeps them in step with event bus messages. processLogic calls init, which binds the adapter and
 * sets up long-press delete and tap navigation; init then calls initData, which loads messages
 * from DBManager. While the screen is open, the session id is set as current in IMCacheManager,
 * and finish clears it. mMessageList is the list the adapter is given again after each load, merge
 * or delete.
 */
package com.zalmelia.ui.topic;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.adapter.HangjiaMessageListAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LaunchActivity;
import com.zalmelia.ui.order.MyOrderActivity;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.pop.ActionItem;
import com.zalmelia.views.pop.QuickAction;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class HangjiaMessageListActivity extends BaseActivity {
    private static final String TAG = HangjiaMessageListActivity.class.getName();
    protected ListView mListView;
    private SessionEntity session;

    /**
     * pageNo 0 and pageSize 20 are used only for the single load in initData.
     */
    private int pageNo = 0;
    private int pageSize = 20;
    private HangjiaMessageListAdapter adapter;
    private List<MessageEntity> mMessageList;
    private Context mContext;

    private List<String> popupMenuItemList = new ArrayList<String>();

    protected void
    init() {
        registEventBus(true);
        // A user without cached user info is sent to LaunchActivity and this screen is finished.
        if (CacheManager.getUserInfo() == null) {
            Intent intent = new Intent(this, LaunchActivity.class);
            startActivity(intent);
            finish();
        }
        if (mMessageList == null) {
            mMessageList = new ArrayList<MessageEntity>();
        }
        mContext = getApplicationContext();
        if (adapter == null) {
            adapter = new HangjiaMessageListAdapter(mContext);
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	// Returning true consumes the long press, so it does not also count as a click.
            	initPop(position,view);
                return true;
            }
        });
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageEntity item = (MessageEntity) parent.getAdapter().getItem(position);
				try {
					// The message's ext field holds JSON with status, orderNo, exid and lawyerId;
					// a null parse result ignores the tap, and any exception from parsing or
					// reading a missing field is logged and the tap is dropped.
					JSONObject parseObject = JSON.parseObject(item.getExt());
					if (parseObject==null) {
						return;
					}
					User userInfo = CacheManager.getUserInfo();
					// Status 6 opens the message detail with the order number and ex id; status 1
					// or -7 opens MyOrderActivity with ORDER_BIG_TYPE 2 when the user's role
					// passes userPermission or the lawyerId is set and differs from the user's id.
					if (parseObject.getInteger("status")==6) {
						Intent intent=new Intent(HangjiaMessageListActivity.this,TopicMessageDetailActivity.class);
						intent.putExtra("order_no", parseObject.getString("orderNo"));
						intent.putExtra("ex_id", parseObject.getString("exid"));
						startActivity(intent);
					}else if ((userInfo!=null&&parseObject.getInteger("status")==1)||parseObject.getInteger("status")==-7||parseObject.getInteger("status")==1) {
						String lawyerId = parseObject.getString("lawyerId");
						if(UserPermission.userPermission(userInfo.getRoleId())||(!TextUtils.isEmpty(lawyerId)&&!userInfo.getUserId().equals(lawyerId))){
							Intent intent=new Intent(HangjiaMessageListActivity.this,MyOrderActivity.class);
							intent.putExtra("ORDER_BIG_TYPE", 2);
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
				
			}
		});
        initData();
    }

    private void initPop(final int position,View anchor) {
        // A one-entry popup; its only entry, at position 0, deletes the pressed message.
        QuickAction mItemClickQuickAction = new QuickAction(this, 1);

        ActionItem mItem1 = new ActionItem(1, "删除", null);
        mItem1.setIcon(null);

        mItemClickQuickAction.addActionItem(mItem1);
        // setup the action item click listener

        mItemClickQuickAction
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos, int actionId) {
                        if (pos == 0) {
                            // position indexes mMessageList directly, the list the adapter was
                            // filled from, because this list has no header row.
                            MessageEntity msg = mMessageList.get(position);

                            // The row is deleted from the database by id first, then removed from
                            // the list, and the adapter is given the list again.
                            DBManager.instance().deleteMessage(msg.getId());
                            mMessageList.remove(msg);
                            adapter.updateMessageList(mMessageList);
                            adapter.notifyDataSetChanged();
                        }

                        mItemClickQuickAction.dismiss();
                    }
                });
        // A 100 ms vibration confirms the long press before the popup is anchored to the pressed
        // row.
        Vibrator vibrator = (Vibrator) getBaseContext().getSystemService(
                VIBRATOR_SERVICE);
        vibrator.vibrate(100);

        mItemClickQuickAction.show(anchor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Clears the current session id that initData set from session_info.
        IMCacheManager.instance().setCurrentSessionId(null);
        super.finish();
    }


    private void initData() {
        // session_info must be present; its id scopes the database query, the notification to
        // cancel and the filter for incoming messages.
        session = (SessionEntity) getIntent().getSerializableExtra(
                "session_info");
        IMCacheManager.instance().setCurrentSessionId(session.getSessionId());

        showTitle(true, true, R.drawable.back_icon_bg, false, false,
                0, session.getName(), 0, this);
        mMessageList = DBManager.instance().findNotification(
                session.getSessionId(), pageNo, pageSize);
        // A null result leaves mMessageList and the adapter empty.
        if (mMessageList == null) {
            mMessageList = new ArrayList<MessageEntity>();
            return;
        }
        // Opening the session cancels its pending system notification, whose id is derived from
        // the session id and type.
        int notifyId = CommonUtil.getSessionNotificationId(
                session.getSessionId(), session.getSessionType());
        NotificationManager nm = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notifyId);
        adapter.updateMessageList(mMessageList);
        adapter.notifyDataSetChanged();
    }
    
    @Subscriber
	private void handleHangjiaEvent(MessageEvent messageEvent) {
    	switch (messageEvent.getEvent()) {
		case CHAT_MESSAGE_RECV:
			MessageEntity message = messageEvent.getMessage();
	    	SessionEntity session = messageEvent.getSession();
			if(this.session.getSessionId().equals(session.getSessionId())){
	    		boolean doContent=false;
	    		// A message whose order number is already in the list updates that row's content,
	    		// status and, when non-empty, ext; otherwise it is inserted at the top. Example: a
	    		// new status for order A changes A's row in place, while the first message for
	    		// order B becomes row 0.
	    		for (int i = 0; i < mMessageList.size(); i++) {
					if (message.getOrderNo().equals(mMessageList.get(i).getOrderNo())) {
						doContent=true;
						mMessageList.get(i).setContent(message.getContent());
						mMessageList.get(i).setStatus(message.getStatus());
					if(!TextUtils.isEmpty(message.getExt()))	mMessageList.get(i).setExt(message.getExt());
						break;
					}
				}
				if (!doContent) {
					mMessageList.add(0, message);
				}
	    		adapter .updateMessageList(mMessageList);
	    		adapter.notifyDataSetChanged();
	    	}
			break;
        default:
            break;
		}
		
	}
    
    @Override
    protected void loadViewLayout() {
    	setContentView(R.layout.activity_hangjia_message_list);
    	ButterKnife.bind(HangjiaMessageListActivity.this);
    }

    @Override
    protected void findViewById() {
    }

	@Override
	protected void initView() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void processLogic() {
		init();
	}
	
	@Subscriber
	private void handleDeleteMessage(MessageEvent messageEvent) {
		switch (messageEvent.getEvent()) {
		case DELETE_MESSAGE:
			MessageEntity message = messageEvent.getMessage();
			// Deletes by id in the database; the list removal goes through equals, because the
			// event carries its own message object.
			DBManager.instance().deleteMessage(message.getId());
			mMessageList.remove(message);
			adapter.updateMessageList(mMessageList);
			adapter.notifyDataSetChanged();
			
			break;

		default:
			break;
		}
	}

}
