/*
 * Shows the messages of one notification session, read from the local database, in a swipe list,
 * cancels that session's system notification, and opens other screens by message type when a row
 * is tapped. Join-group requests open a dialog, and the choice is sent through GroupParser.
 * Consult replies are sent through ConsultParser. Each reply arrives on a Handler that reads
 * currentMessage, so that field is set before every request. The handlers then update the
 * in-memory list, the adapter and the database rows. Event-bus subscribers prepend received
 * messages, patch updated ones and delete removed ones, and the session stays marked current in
 * IMCacheManager until finish.
 */
package com.zalmelia.ui.im;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.zalmelia.R;
import com.zalmelia.adapter.NotificationMessageAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.ConsultParser;
import com.zalmelia.parser.GroupParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.ContactsActivity;
import com.zalmelia.ui.DynamicActivity;
import com.zalmelia.ui.LaunchActivity;
import com.zalmelia.ui.LawyerContactsActiviity;
import com.zalmelia.ui.consultation.ConsultationDetailActivity;
import com.zalmelia.ui.login.AuthResultActivity;
import com.zalmelia.ui.login.AuthResultForEnterpriseActivity;
import com.zalmelia.ui.login.AuthenticationActivity;
import com.zalmelia.ui.order.MyOrderActivity;
import com.zalmelia.ui.topic.MyTopicActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 系统消息
 */
public class NotificationMessageActivity extends BaseActivity{
	private static final String TAG = NotificationMessageActivity.class.getSimpleName();
	private boolean appInBackground = false;
	/**
	 * Read from the "session_info" intent extra; its id scopes the database query, the filter for
	 * received messages and the notification that gets cancelled.
	 */
	private SessionEntity session;
	private NotificationMessageAdapter adapter;
	private Context mContext;
	/**
	 * Backing list for the adapter; handlers and subscribers edit its entries in place, then hand
	 * the whole list back to the adapter.
	 */
	private List<MessageEntity> mMessageList;
	/**
	 * Passed to findNotification; neither value changes after creation, so only that one page is
	 * loaded.
	 */
	private int pageNo = 0;
	private int pageSize = 20;
	protected SwipeListView mListView;

	private AlertDialog showDialog;
	/**
	 * Swipe state: -1 means no row has been opened yet.
	 */
	private int lastPosition = -1;
	/**
	 * While true, a tap on a front view closes the open row instead of acting on the message.
	 */
	private boolean isOpened = false;
	/**
	 * Message the open dialog or pending request acts on; the reply handlers read it when the
	 * answer arrives.
	 */
	private MessageEntity currentMessage;
	/**
	 * Kept as a field so consultHandler can tell whether the reply belongs to an agree or a reject
	 * step.
	 */
	private ConsultParser consultParser;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_notification);
		// Binding must follow setContentView, because the views it looks up exist only once the
		// layout is inflated.
		ButterKnife.bind(this);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {
	}
	@Override
	protected void processLogic() {
		init();
	}

	@Override
	protected void setListener() {


	}
	@Override
	public void onClick(View v) {

	}
	/**
	 * Order matters: the list and adapter must exist before initData fills them, and the swipe
	 * listener is attached last.
	 */
	protected void init() {
		//用户信息为空说明已退出，重新进入启动页
		if (CacheManager.getUserInfo() == null) {
			startActivity(new Intent(this, LaunchActivity.class));
			finish();
		}

		if (mMessageList == null) {
			mMessageList = new ArrayList<MessageEntity>();
		}
		mContext = getApplicationContext();
		registEventBus(true);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setSwipeMode(3);
		// Leaves 80 dp of the row showing when opened; for example, a 1080 px screen where dip2px
		// turns 80 dp into 240 px gives an offset of 840 px.
		mListView.setOffsetLeft(BasicUtils.getMobileWidth(this) - BasicUtils.dip2px(this, 80f));
		mListView.setSwipeOpenOnLongPress(false);
		// Created once and reused if init runs again.
		if(adapter == null){
			adapter = new NotificationMessageAdapter(mContext);
		}
		mListView.setAdapter(adapter);
		initData();

		mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				isOpened = true;
				lastPosition = position;
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				isOpened = false;
			}

			@Override
			public void onListChanged() {
				super.onListChanged();
			}

			@Override
			public void onMove(int position, float x) {
				super.onMove(position, x);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				// Closes the row recorded by the last onOpened before another starts opening, so
				// one row stays open at a time.
				if (lastPosition != -1) {
					mListView.closeAnimate(lastPosition);
				}
			}

			@Override
			public void onStartClose(int position, boolean right) {
				super.onStartClose(position, right);
			}

			@Override
			public void onClickFrontView(int position) {
				//在此方法中判断是否展开状态
				User user = CacheManager.getUserInfo();
				if (user == null) {
					return;
				}

				// A tap while a row is open only closes it; the message is not opened.
				if (isOpened) {
					mListView.closeOpenedItems();
				} else {
					// Guards the cast below; list items of any other type are ignored.
					if ((mListView.getAdapter().getItem(position) instanceof MessageEntity) == false) {
						return;
					}
					MessageEntity message = (MessageEntity) mListView.getAdapter().getItem(position);
					int msgType = message.getMsgType();
					// Types not listed here do nothing on tap.
					switch (msgType) {
						case 5: {
							//显示联系人

							Intent intent = null;
							// The role decides the contacts screen; other roles get the lawyer
							// contacts screen with show_fans set.
							if (UserPermission.userPermission(user.getRoleId())) {
								intent = new Intent(NotificationMessageActivity.this, ContactsActivity.class);
							} else {
								intent = new Intent(NotificationMessageActivity.this, LawyerContactsActiviity.class);
								intent.putExtra("show_fans", true);
							}
							startActivity(intent);
						}
						break;
						case 10: {
							//点击处理
							if ("".equals(message.getExpand())) {
								showAgreeDialog(message, 1);
							}
						}
						break;
						case 6:
						case 7:
						case 11: {
							//动态信息
							Intent intent = new Intent(NotificationMessageActivity.this, DynamicActivity.class);
							// The message's ext is passed on as the target id.
							intent.putExtra("targetId",message.getExt());
							startActivity(intent);
						}
						break;
						case 40: {
							JSONObject jsonObject = JSON.parseObject(message.getExt());
							MyTopicActivity.invoke(NotificationMessageActivity.this);
						}
						break;
						case 20:
						case 21:
						case 22: {
							Intent intent = new Intent(NotificationMessageActivity.this, ConsultationDetailActivity.class);
							intent.putExtra("targetId", message.getExt());
							startActivity(intent);
						}
						break;
						case 28: {
							Intent intent = new Intent(NotificationMessageActivity.this, MyOrderActivity.class);
							startActivity(intent);
							// finish() here also clears the current session id through the
							// override below.
							finish();

						}
						break;
						case 12: {
							Intent intent = null;
							//你还没有律师认证，请先去认证
							if (Constants.mUserInfo != null && UserPermission.lawyerPermission() &&
									Constants.mUserInfo.getIdentifyStatus()==0) {
								intent = new Intent(NotificationMessageActivity.this, AuthenticationActivity.class);
							} else {
								intent = new Intent(NotificationMessageActivity.this, AuthResultActivity.class);
							}
							startActivity(intent);
						}
						break;
						case 41: {
							Intent intent = null;
							if (Constants.mUserInfo != null && UserPermission.enterprisePermission() &&
									Constants.mUserInfo.getIdentifyStatus()==0) {
								intent = new Intent(NotificationMessageActivity.this, AuthResultForEnterpriseActivity.class);
							} else {
								intent = new Intent(NotificationMessageActivity.this, AuthResultForEnterpriseActivity.class);
							}
							startActivity(intent);
						}
						break;
					}
				}
			}

			@Override
			public void onClickBackView(int position) {
				super.onClickBackView(position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				super.onDismiss(reverseSortedPositions);
			}

			@Override
			public int onChangeSwipeMode(int position) {
				return super.onChangeSwipeMode(position);
			}
		});

	}

	/**
	 * Same type-10 handling as the front-view tap.
	 */
	protected void onItemClick(int position) {
		MessageEntity message = (MessageEntity) mListView.getAdapter().getItem(position);

		int msgType = message.getMsgType();
		switch (msgType) {
			case 10:
				//点击处理
				if ("".equals(message.getExpand())) {
					showAgreeDialog(message, 1);
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// This throws if the list is null; initData leaves an empty list when the database returns
		// nothing.
		mMessageList.clear();
		// Nulling these makes later calls to updateNotification and updateApplyForJoinGroupList
		// return early through their null checks.
		mMessageList = null;
		adapter = null;
		super.onDestroy();
	}

	private void clearNotification() {
	}

	private void initData() {
		session = (SessionEntity) this.getIntent().getSerializableExtra("session_info");
		// Marks this session as the one being viewed until finish clears it.
		IMCacheManager.instance().setCurrentSessionId(session.getSessionId());
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, session.getName(), 0, this);
		mMessageList = DBManager.instance().findNotification(session.getSessionId(), pageNo, pageSize);
		// With no result the list is left empty, the system notification is not cancelled, and the
		// adapter is never filled.
		if (mMessageList == null) {
			mMessageList = new ArrayList<MessageEntity>();
			return;
		}
		// Cancels the status-bar notification whose id CommonUtil derives from the session id and
		// type.
		int sId = CommonUtil.getSessionNotificationId(session.getSessionId(), session.getSessionType());
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(sId);
		// The adapter gets the list first, then is told to redraw.
		adapter.updateNotificationList(mMessageList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * flag 1 asks the join-group question and routes both buttons to agreeToJoinGroup; flag 2
	 * routes them to agreeConsult; any other flag gives an empty message and buttons that only
	 * show the progress dialog.
	 */
	private void showAgreeDialog(final MessageEntity message, final int flag) {
		currentMessage = message;
		String msg = "";
		if (flag==1) {
			msg = "是否同意加群请求？";
		} else if (flag == 2) {
			msg = "有用户向您咨询，请选择是否服务";
		}
		new AlertDialog(this).builder().setTitle("处理").setMsg(msg)
				.setPositiveButton("同意", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The progress dialog is dismissed by the reply handler.
						showPD("正在请求网络...");
						if (flag == 1) {
							agreeToJoinGroup(message, true);
						} else if (flag == 2) {
							agreeConsult(message, true);
						}
					}
				}).setNegativeButton("拒绝", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPD("正在请求网络...");
						if (flag == 1) {
							agreeToJoinGroup(message, false);
						} else if (flag == 2) {
							agreeConsult(message, false);
						}
					}
				}).show();
	}

	private void agreeConsult(MessageEntity message, boolean agree) {
		currentMessage = message;
		// ext must be JSON carrying an "arid" key.
		JSONObject jsonObject = JSON.parseObject(message.getExt());
		String lawyerConsultId = jsonObject.getString("arid");

		// A new parser is made per request, and the field is overwritten so the handler sees the
		// latest step.
		consultParser = new ConsultParser(consultHandler);
		if (agree) {
			//同意
			consultParser.setStep(ConsultParser.STEP_AGREE);
		} else {
			consultParser.setStep(ConsultParser.STEP_REJECT);
		}
		consultParser.setArid(lawyerConsultId);
		consultParser.getNetJson();
	}

	/**
	 * what 0 counts as success: the consult row with the same arid gets status 1 (agree) or -1
	 * (reject) written into the JSON of currentMessage's ext, which is saved on that row. For
	 * example, {"arid":"a1"} agreed becomes {"arid":"a1","status":1}. Any other what only shows a
	 * toast.
	 */
	private Handler consultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissPD();
			switch (msg.what) {
				case 0:
					BasicUtils.showToast("操作成功", 0);
					JSONObject jsonObject = JSON.parseObject(currentMessage.getExt());
					String arId = jsonObject.getString("arid");
					MessageEntity updateMessage = DBManager.instance().findConsultMsg(arId);
					if (consultParser.getStep() == ConsultParser.STEP_AGREE) {
						if (updateMessage != null) {
							jsonObject.put("status", 1);
							updateMessage.setExt(jsonObject.toJSONString());
							DBManager.instance().updateMessage(updateMessage);
						}
					} else if (consultParser.getStep() == ConsultParser.STEP_REJECT) {
						if (updateMessage != null) {
							jsonObject.put("status", -1);
							updateMessage.setExt(jsonObject.toJSONString());
							DBManager.instance().updateMessage(updateMessage);
						}
					}
					// The updateMessage check stops the loop entirely when no database row was
					// found; only the first matching uuid is patched.
					for (int i = 0; updateMessage != null && i < mMessageList.size(); i++) {
						if (mMessageList.get(i).getUuid().equals(currentMessage.getUuid())) {
							mMessageList.get(i).setExt(updateMessage.getExt());
							break;
						}
					}
					adapter.updateNotificationList(mMessageList);
					adapter.notifyDataSetChanged();

					break;
				default:
					BasicUtils.showToast("用户已取消或请求已超时", 0);
					break;
			}

		}

	};

	/**
	 * 同意加群
	 *
	 * @param message
	 * @param agree
	 */
	private void agreeToJoinGroup(MessageEntity message, boolean agree) {
		currentMessage = message;
		JSONObject jsonObject = JSON.parseObject(message.getExt());
		String groupId = jsonObject.getString("groupId");
		String userId = jsonObject.getString("memberId");
		GroupParser groupParser = new GroupParser(agreeJoinHandler, groupId);
		if (agree) {
			groupParser.setGroupOption(12);
		} else {
			groupParser.setGroupOption(13);
		}
		groupParser.setMemberId(userId);
		groupParser.getNetJson();
	}

	/**
	 * 3075 or 30750 takes the agree path (expand "1") and 3076 the reject path (expand "2"); 3083
	 * and any other code only toast, and currentMessage is saved in every case.
	 */
	private Handler agreeJoinHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissPD();
			if (msg.what == 3075 || msg.what == 30750) {
				//成功
				updateNotification("1");
				currentMessage.setExpand("1");
				// Loads every join request from the same sender so that all requests for this
				// group are marked at once.
				List<MessageEntity> applayJoinGroupList = DBManager.instance().findApplayForJoinGroupList(currentMessage.getFromId());
				JSONObject js;
				String groupId = "";
				try {
					if (!StringUtils.isEmpty(currentMessage.getExt())) {
						js = JSON.parseObject(currentMessage.getExt());
						groupId = js.getString("groupId");
					}
					// Walks backwards so remove(i) does not shift rows not yet visited. For
					// requests for groups A, A and B with current group A, both A rows are marked
					// and B is dropped; rows with empty ext stay unchanged.
					for (int i=applayJoinGroupList.size()-1; i>=0; i--) {

						if (!StringUtils.isEmpty(applayJoinGroupList.get(i).getExt())) {
							if (JSON.parseObject(applayJoinGroupList.get(i).getExt()).getString("groupId").equals(groupId)) {
								applayJoinGroupList.get(i).setExpand("1");
							} else {
								applayJoinGroupList.remove(i);
							}
						}
					}
				} catch (Exception e) {
				}
				// In-memory rows are updated before the same list is written to the database.
				updateApplyForJoinGroupList(applayJoinGroupList);

				DBManager.instance().updateMessageList(applayJoinGroupList);
			} else if(msg.what == 3083) {
				BasicUtils.showToast("已达该群人数上限", 0);
			} else if (msg.what == 3076) {
				updateNotification("2");
				currentMessage.setExpand("2");
				//拒绝
				List<MessageEntity> applayJoinGroupList = DBManager.instance().findApplayForJoinGroupList(currentMessage.getFromId());
				JSONObject js;
				String groupId = "";
				try {
					if (!StringUtils.isEmpty(currentMessage.getExt())) {
						js = JSON.parseObject(currentMessage.getExt());
						groupId = js.getString("groupId");
					}
					for (int i=applayJoinGroupList.size()-1; i>=0; i--) {
						if (!StringUtils.isEmpty(applayJoinGroupList.get(i).getExt())) {
							if (JSON.parseObject(applayJoinGroupList.get(i).getExt()).getString("groupId").equals(groupId)) {
								applayJoinGroupList.get(i).setExpand("2");
							} else {
								applayJoinGroupList.remove(i);
							}
						}
					}
				} catch (Exception e) {
				}
				updateApplyForJoinGroupList(applayJoinGroupList);
				DBManager.instance().updateMessageList(applayJoinGroupList);
			}else {
				BasicUtils.showToast("操作失败", 0);
			}
			// Runs after every branch, failure codes included.
			DBManager.instance().updateMessage(currentMessage);
		}
	};

	@Subscriber(tag = "agree_join_group")
	private void handleAgreeJoinGroupEvent(MessageEntity message) {
		agreeToJoinGroup(message, true);
	}

	@Subscriber
	private void handleDeleteMessage(MessageEvent event) {
		switch (event.getEvent()) {
			case DELETE_MESSAGE:
				MessageEntity message = event.getMessage();
				DBManager.instance().deleteMessage(message.getId());
				// List.remove(Object) drops the first element equal to the message.
				mMessageList.remove(message);
				adapter.updateNotificationList(mMessageList);
				adapter.notifyDataSetChanged();
				// Row positions shift after a delete, so the stored swipe state is reset and any
				// open row is closed.
				isOpened = false;
				lastPosition = -1;
				mListView.closeOpenedItems();
				break;
		}
	}

	@Override
	public void finish() {
		// Cleared before super.finish so the session no longer counts as the current one.
		IMCacheManager.instance().setCurrentSessionId(null);
		super.finish();
	}

	/**
	 * Copies the new expand onto the in-memory row whose uuid matches currentMessage; only the
	 * first match changes.
	 */
	private void updateNotification(String expand) {
		if (mMessageList == null || adapter == null) {
			return;
		}
		for (int i = 0; i < mMessageList.size(); i++) {
			if (mMessageList.get(i).getUuid().equals(currentMessage.getUuid())) {
				mMessageList.get(i).setExpand(expand);
				break;
			}
		}
		adapter.updateNotificationList(mMessageList);
		adapter.notifyDataSetChanged();
	}


	/**
	 * For each given request, copies its expand onto the in-memory row with the same uuid;
	 * requests with no such row are skipped.
	 */
	private void updateApplyForJoinGroupList(List<MessageEntity> applayJoinGroupList) {
		if (mMessageList == null || adapter == null ||  applayJoinGroupList == null) {
			return;
		}
		for (MessageEntity me :applayJoinGroupList) {
			for (int i = 0; i < mMessageList.size(); i++) {
				if (mMessageList.get(i).getUuid().equals(me.getUuid())) {
					mMessageList.get(i).setExpand(me.getExpand());
					break;
				}
			}
		}
		adapter.updateNotificationList(mMessageList);
		adapter.notifyDataSetChanged();
	}


	@Subscriber
	private void handleNotificationEvent(MessageEvent event) {
		MessageEntity messageEntity = event.getMessage();
		switch (event.getEvent()) {
			case CHAT_MESSAGE_RECV:
				SessionEntity session = event.getSession();
				// Only messages of this session are added, at index 0, so the newest shows first.
				if (this.session.getSessionId().equals(session.getSessionId())) {
					// Unlike the update case, there is no null check; loading always leaves a
					// list in place.
					mMessageList.add(0, messageEntity);
					adapter.updateNotificationList(mMessageList);
					adapter.notifyDataSetChanged();
				}
				break;
			case CHAT_MESSAGE_UPDATE:
				if (mMessageList == null) {
					return;
				}
				// Only ext is copied from the updated message; the entry's other fields are kept.
				for (int i = 0; i < mMessageList.size(); i++) {
					if (mMessageList.get(i).getUuid().equals(messageEntity.getUuid())) {
						mMessageList.get(i).setExt(messageEntity.getExt());
						break;
					}
				}
				adapter.updateNotificationList(mMessageList);
				adapter.notifyDataSetChanged();
				break;
		}

	}
}
