/*
 * Runs one chat screen. initSession turns the intent extras into a stored SessionEntity, and
 * loadHistory pages that session's messages out of the local database into the adapter. Outgoing
 * text, image, voice, location and delegation-step messages are all built by newMessage, handed to
 * MessageManager and then appended locally by showSent. Incoming, updated, acknowledged and
 * deleted messages arrive as EventBus events and are matched to this screen by session id, and
 * deletions by uuid. The current-session id in IMCacheManager is set in initView and onResume and
 * cleared in finish, and handleDelegationEvent acts only while it matches this screen.
 */
package com.zalmelia.ui.im;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalmelia.R;
import com.zalmelia.adapter.ChatListViewAdapter;
import com.zalmelia.adapter.FacePagerAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.EmojiEvent;
import com.zalmelia.event.Lawyer1V1DelegationEvent;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.im.MessageManager;
import com.zalmelia.im.ProtocolConstant;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.GroupEntity;
import com.zalmelia.model.LawyerFree;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.newapi.DelegationModelApi;
import com.zalmelia.parser.newapi.LawyerFreeModelApi;
import com.zalmelia.ui.AddReviewActivity;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.fragment.ChatButtomMenu;
import com.zalmelia.ui.selectpic.PicDirListActivity;
import com.zalmelia.ui.selectpic.PicsSelectEvent;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.ChatMessageUtil;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.utils.VoiceRecorder;
import com.zalmelia.views.dialog.DelegationPriceDialog;
import com.zalmelia.views.dialog.RegardDialog;
import com.zalmelia.widget.SpeakTipLayout;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 聊天界面：单聊（contacts_info，可带 order_no / order / order_type / order_status）、群聊（group_info
 * 或 group_id + group_name）或已有会话（session_info）。历史消息从本地库分页读出，发出的消息经
 * MessageManager 存库并发送，收到的消息通过 MessageEvent 到达。
 */
public class MessageActivity extends BaseActivity {
	/**
	 * Rows per history page. A page that comes back shorter than this marks the history as used
	 * up.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Request code that onActivityResult matches to recognise the camera capture.
	 */
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Suffix of the capture file. A random UUID is put in front, so every capture gets a new file.
	 */
	private static final String CAMERA_FILE = "chat_camera.jpg";

	private ListView chatListView;
	private EditText inputEdt;
	private View sendBtn, moreBtn, faceBtn, menuContainer, voiceBtn, talkBtn;
	private ViewPager facePager;
	private SpeakTipLayout recordingTip;
	private VoiceRecorder voiceRecorder;

	private ChatListViewAdapter adapter;
	private ChatButtomMenu buttomMenu;
	private SessionEntity session;
	private ContactsEntity contacts;
	private Order order;
	private String orderNo;
	private int orderType;
	/**
	 * 1 for a single chat, 2 for a group chat, as initSession decides. It is copied into every
	 * outgoing message and passed to the adapter and the bottom menu.
	 */
	private int msgType = 1;
	/**
	 * Current user's id, or 0 when CacheManager holds no id.
	 */
	private long selfId;
	/**
	 * The other user's id in a single chat, or the group id in a group chat. Every outgoing
	 * message goes to this id.
	 */
	private long targetId;
	/**
	 * Number of history pages already loaded, which is also the index of the next page to ask for.
	 */
	private int pageIndex = 0;
	private boolean noMoreHistory = false;
	/**
	 * Created on the first location request and reused after that. onDestroy stops it.
	 */
	private LocationClient locationClient;
	/**
	 * Path of the pending camera capture. It is saved and restored with the instance state, so a
	 * recreated screen can still send the photo when the result arrives.
	 */
	private String cameraPath;

	@Override
	protected void loadViewLayout() {
		// After this registration the @Subscriber methods receive MessageEvent, PicsSelectEvent,
		// EmojiEvent and Lawyer1V1DelegationEvent.
		registEventBus(true);
		setContentView(R.layout.activity_message);
	}

	@Override
	protected void findViewById() {
		chatListView = (ListView) findViewById(R.id.chat_list);
		inputEdt = (EditText) findViewById(R.id.chat_input);
		sendBtn = findViewById(R.id.chat_send_btn);
		moreBtn = findViewById(R.id.chat_more_btn);
		faceBtn = findViewById(R.id.chat_face_btn);
		menuContainer = findViewById(R.id.chat_menu_container);
		facePager = (ViewPager) findViewById(R.id.chat_face_pager);
		voiceBtn = findViewById(R.id.chat_voice_btn);
		talkBtn = findViewById(R.id.chat_talk_btn);
		recordingTip = (SpeakTipLayout) findViewById(R.id.recording_container);
	}

	@Override
	protected void initView() {
		// An empty id becomes 0, so Long.parseLong only ever sees a non-empty id.
		selfId = StringUtils.isEmpty(CacheManager.getUserId()) ? 0 : Long.parseLong(CacheManager.getUserId());
		initSession(getIntent());
		// When no recognised extra was given, initSession leaves session null. The screen closes,
		// and setListener, processLogic and handleMessageEvent all check for null for this case.
		if (session == null) {
			showToast("会话不存在");
			finish();
			return;
		}
		// Marks this chat as the one on screen. handleDelegationEvent compares against it, and
		// finish clears it.
		IMCacheManager.instance().setCurrentSessionId(session.getSessionId());
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, session.getName(), 0, this);

		User self = CacheManager.getUserInfo();
		// The current user's avatar falls back to an empty string when no user info is cached.
		adapter = new ChatListViewAdapter(this, selfId, session.getName(),
				self == null ? "" : self.getAvatar(), session.getAvatar());
		adapter.setChatType(msgType);
		chatListView.setAdapter(adapter);

		buttomMenu = new ChatButtomMenu();
		// orderType is set before initChatMenu runs, so the menu is built with the order type.
		// commitAllowingStateLoss does not throw if the state has already been saved.
		buttomMenu.orderType = orderType;
		buttomMenu.initChatMenu(msgType);
		getSupportFragmentManager().beginTransaction().replace(R.id.chat_menu_container, buttomMenu).commitAllowingStateLoss();
		facePager.setAdapter(new FacePagerAdapter(getSupportFragmentManager()));
		// Hidden until there is text. The text watcher then swaps it with the more button.
		sendBtn.setVisibility(View.GONE);
		// This Handler is created on the main thread. VoiceRecorder's amplitude, carried in
		// msg.what, therefore reaches the recording tip on the UI thread.
		voiceRecorder = new VoiceRecorder(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				recordingTip.setAmplitude(msg.what);
			}
		});
		voiceRecorder.initDir(getApplicationContext());
	}

	/**
	 * Finds the session the extras name, creating and storing a new one when there is none yet.
	 * Single chats about an order are keyed by the order number, other single chats by the other
	 * user's id, group chats by the group id.
	 */
	private void initSession(Intent intent) {
		orderNo = intent.getStringExtra("order_no");
		order = (Order) intent.getSerializableExtra("order");
		// Reads "order_type", then falls back to "orderType", then to 0.
		orderType = intent.getIntExtra("order_type", intent.getIntExtra("orderType", 0));
		// The Order object only fills what the extras left empty: an empty order number or an
		// order type of 0.
		if (order != null) {
			if (StringUtils.isEmpty(orderNo)) orderNo = order.getOrderNo();
			if (orderType == 0) orderType = order.getOrderType();
		}
		SessionEntity fromIntent = (SessionEntity) intent.getSerializableExtra("session_info");
		contacts = (ContactsEntity) intent.getSerializableExtra("contacts_info");
		GroupEntity group = (GroupEntity) intent.getSerializableExtra("group_info");
		// session_info takes precedence over contacts_info and group_info. The stored row is used
		// when one is found; otherwise the passed object is used as is and is not written.
		if (fromIntent != null) {
			session = DBManager.instance().findSessionBySessionId(fromIntent.getSessionId());
			if (session == null) session = fromIntent;
			// Any session type other than 2 is treated as a single chat.
			msgType = session.getSessionType() == 2 ? 2 : 1;
			targetId = session.getToId();
			// A group session with no toId gets its id by parsing targetId. A non-numeric targetId
			// gives 0.
			if (msgType == 2 && targetId == 0) {
				targetId = parseLong(session.getTargetId());
			}
			// A single-chat session whose targetId is not the other user's id was keyed by an
			// order number, so that number is restored. Example: toId 1001 and targetId "A17" give
			// parseLong 0, which differs from 1001, so orderNo becomes "A17".
			if (msgType == 1 && StringUtils.isEmpty(orderNo) && !StringUtils.isEmpty(session.getTargetId())
					&& session.getTargetId().length() > 0 && parseLong(session.getTargetId()) != targetId) {
				orderNo = session.getTargetId();
			}
			return;
		}
		String sessionTarget;
		String name;
		String avatar;
		if (contacts != null) {
			msgType = 1;
			targetId = contacts.getUserId();
			// The session key is the order number when there is one, otherwise the user id. User
			// 42 with no order gets key "42"; with order "A17" the key is "A17", so the same user
			// can have a separate session for each order.
			sessionTarget = StringUtils.isEmpty(orderNo) ? String.valueOf(targetId) : orderNo;
			name = contacts.getUsername();
			avatar = contacts.getAvatar();
		} else if (group != null || intent.hasExtra("group_id")) {
			msgType = 2;
			// A bare group_id extra without a GroupEntity gives the id from the extra (default 0),
			// the name from group_name and an empty avatar.
			targetId = group != null ? group.getGroupId() : intent.getLongExtra("group_id", 0);
			sessionTarget = String.valueOf(targetId);
			name = group != null ? group.getGroupName() : intent.getStringExtra("group_name");
			avatar = group != null ? group.getLocalAvatar() : "";
		} else {
			// With no usable extra, session stays null and initView closes the screen.
			return;
		}
		// An existing session for this key and type is reused. Otherwise a new one is created with
		// a random UUID as its id.
		session = DBManager.instance().findSession(sessionTarget, msgType);
		if (session == null) {
			session = new SessionEntity();
			session.setSessionId(UUID.randomUUID().toString());
			session.setTargetId(sessionTarget);
			session.setSessionType(msgType);
			session.setSessionStatus(0);
			session.setStatus(2);
			session.setIsAvailable(1);
			session.setUpdateTime(System.currentTimeMillis());
			session.setRecentMsg("");
		}
		// The target id, name and avatar are refreshed on every open, and the row is then inserted
		// or updated.
		session.setToId(targetId);
		session.setName(name == null ? "" : name);
		session.setAvatar(avatar == null ? "" : avatar);
		DBManager.instance().insertOrUpdateSession(session);
	}

	/**
	 * A null, non-numeric or overflowing string gives 0 instead of throwing.
	 */
	private static long parseLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void setListener() {
		if (session == null) return;
		sendBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		faceBtn.setOnClickListener(this);
		inputEdt.setOnClickListener(this);
		voiceBtn.setOnClickListener(this);
		talkBtn.setOnTouchListener(new PressToSpeakListen());
		inputEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text made only of whitespace counts as empty. sendText uses the same test, so
				// the send button is shown only when sending would actually happen.
				boolean empty = s.toString().trim().length() == 0;
				sendBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
				moreBtn.setVisibility(empty ? View.VISIBLE : View.GONE);
			}
		});
		chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Reaching the top loads the next older page.
				if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
					loadHistory();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void processLogic() {
		if (session == null) return;
		// Unread messages are already stored, so reading them only clears the unread count.
		MessageManager.instance().readUnReadMsgList(session);
		// The first page is loaded, then the list jumps to its last row.
		loadHistory();
		chatListView.setSelection(adapter.getCount() - 1);
	}

	private void loadHistory() {
		// Once a short page has been seen, no more database queries are made.
		if (noMoreHistory) return;
		List<MessageEntity> list = DBManager.instance().getHistoryMsg(session.getSessionId(), pageIndex, PAGE_SIZE);
		// A full page of 20 means there may be more. A page of 7 is the last one, so noMoreHistory
		// is set and the 7 rows are still shown.
		if (list == null || list.size() < PAGE_SIZE) {
			noMoreHistory = true;
		}
		if (list == null || list.isEmpty()) return;
		// The page index only advances when rows actually came back.
		pageIndex++;
		// The selection is the number of rows just added. With 20 rows shown and 20 more loaded,
		// the count becomes 40 and position 20 is selected, so the view does not jump to the top.
		int before = adapter.getCount();
		adapter.addItems(true, list);
		adapter.notifyDataSetChanged();
		chatListView.setSelection(adapter.getCount() - before);
	}

	/**
	 * Builds an outgoing message of the given content type from the current user to this chat.
	 */
	private MessageEntity newMessage(int type, String content) {
		// Every string field falls back to an empty string, so the stored message never holds null
		// for them.
		User self = CacheManager.getUserInfo();
		MessageEntity entity = new MessageEntity();
		entity.setUuid(UUID.randomUUID().toString());
		entity.setSessionId(session.getSessionId());
		entity.setFromId(selfId);
		entity.setToId(targetId);
		entity.setMsgType(msgType);
		entity.setType(type);
		entity.setContent(content);
		entity.setExt("");
		entity.setExpand("");
		entity.setSaveDir("");
		entity.setStatus(1);
		entity.setIsRead(1);
		// Every message in an order chat carries that order number; other messages carry an empty
		// one.
		entity.setOrderNo(orderNo == null ? "" : orderNo);
		entity.setAvatar(self == null || self.getAvatar() == null ? "" : self.getAvatar());
		entity.setFromName(self == null || self.getUsername() == null ? "" : self.getUsername());
		entity.setRoleId(self == null || self.getRoleId() == null ? "" : String.valueOf(self.getRoleId()));
		// The group name and avatar are filled only for group chats (msgType 2).
		entity.setGroupName(msgType == 2 ? session.getName() : "");
		entity.setGroupAvatar(msgType == 2 ? session.getAvatar() : "");
		entity.setCreateTime(System.currentTimeMillis());
		// The display type is computed last, from the fully filled entity, so it must stay after
		// the fields are set.
		entity.setDisplayType(ChatMessageUtil.getMessageDisplayType(entity));
		return entity;
	}

	private boolean canSend() {
		// A session with status 4 blocks every kind of outgoing message. Each send path calls this
		// only after its own input checks.
		if (session.getStatus() == 4) {
			showToast("会话已结束，无法发送消息");
			return false;
		}
		return true;
	}

	private void showSent(MessageEntity entity) {
		adapter.addItem(entity);
		adapter.notifyDataSetChanged();
		chatListView.setSelection(adapter.getCount() - 1);
	}

	private void sendText() {
		String text = inputEdt.getText().toString();
		// Because of short-circuiting, empty input returns before canSend, so it gets no "ended"
		// toast.
		if (text.trim().length() == 0 || !canSend()) return;
		MessageEntity entity = newMessage(ProtocolConstant.CONTENT_TYPE_TXT, text);
		// The message is handed to MessageManager first, then the input is cleared and the row is
		// shown.
		MessageManager.instance().sendMessage(session, entity);
		inputEdt.setText("");
		showSent(entity);
	}

	private void sendImage(String path) {
		// A null or missing file is skipped without a message. Each picked picture is checked on
		// its own.
		if (path == null || !new File(path).exists() || !canSend()) return;
		MessageEntity entity = newMessage(ProtocolConstant.CONTENT_TYPE_IMAGE, path);
		// The local path is stored both as the content and as the save directory.
		entity.setSaveDir(path);
		MessageManager.instance().sendImageMsg(session, entity);
		showSent(entity);
	}

	/**
	 * 按住说话：按下开始录音，上滑松开放弃，松开发送；VoiceRecorder 录不到一秒（或没录到）的不发。
	 */
	private class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					recordingTip.show();
					try {
						// If starting fails, the tip is hidden and the recording is discarded, so
						// no half-started recording is left behind.
						voiceRecorder.startRecording(CacheManager.getUserId());
					} catch (Exception e) {
						recordingTip.hide();
						voiceRecorder.discardRecording();
					}
					return true;
				case MotionEvent.ACTION_MOVE:
					// getY is relative to the talk button, so a negative value means the finger
					// has moved above it. The tip then shows the cancel state.
					if (event.getY() < 0) {
						recordingTip.cancel();
					} else {
						recordingTip.record();
					}
					return true;
				case MotionEvent.ACTION_UP:
					recordingTip.hide();
					// Releasing above the button throws the clip away. Releasing on or below it
					// sends only if the recorder is still recording.
					if (event.getY() < 0) {
						voiceRecorder.discardRecording();
					} else if (voiceRecorder.isRecording()) {
						sendVoice(voiceRecorder.stopRecoding());
					}
					return true;
				default:
					// ACTION_CANCEL and any other action discard the clip. Returning false
					// declines the event.
					recordingTip.hide();
					voiceRecorder.discardRecording();
					return false;
			}
		}
	}

	/**
	 * The clip is renamed with its length ("_length12.amr"), which MessageManager reads back from
	 * the name for the cell; MessageManager.sendVoice uploads it and sends the uploaded address.
	 */
	private void sendVoice(int sec) {
		// A length of 0 means the clip is too short or nothing was recorded. The clip is discarded
		// and a toast is shown.
		if (sec < 1) {
			voiceRecorder.discardRecording();
			showToast("录音时间太短");
			return;
		}
		if (!canSend()) return;
		// The random UUID prefix keeps each clip's name distinct in the voice directory.
		File voice = new File(voiceRecorder.getVoicePath(), UUID.randomUUID() + "_length" + sec + ".amr");
		new File(voiceRecorder.getVoiceFilePath()).renameTo(voice);
		MessageEntity entity = newMessage(ProtocolConstant.CONTENT_TYPE_AUDIO, voice.getAbsolutePath());
		entity.setSaveDir(voice.getAbsolutePath());
		MessageManager.instance().sendVoice(session, entity);
		showSent(entity);
	}

	/**
	 * 一对一委托：用户发起委托申请（不带报价），律师邀请委托（带报价）；得到的委托报价经
	 * Lawyer1V1DelegationEvent 发到本会话。
	 */
	private void applyLawyerFee(final String price) {
		// Ids are ordered by role. A lawyer sends targetId then selfId; a user sends selfId then
		// targetId. The progress dialog is dismissed on both outcomes.
		boolean lawyer = UserPermission.lawyerPermission();
		showPD();
		new LawyerFreeModelApi().applyLawyerFee(String.valueOf(lawyer ? targetId : selfId),
				String.valueOf(lawyer ? selfId : targetId), "2", price, new HttpListener() {
					@Override
					protected void success(FastJsonConverter converter) {
						dismissPD();
						// A null price means the user is applying (USER_INITIATE); a price means
						// the lawyer is offering (LAWYER_OFFER_PRICE). handleDelegationEvent then
						// turns the event into a chat message with the returned LawyerFree in its
						// ext.
						EventBus.getDefault().post(new Lawyer1V1DelegationEvent(price == null
								? Lawyer1V1DelegationEvent.Event.USER_INITIATE
								: Lawyer1V1DelegationEvent.Event.LAWYER_OFFER_PRICE,
								(LawyerFree) converter.getConverResult()));
					}

					@Override
					protected void error(FastJsonConverter converter) {
						dismissPD();
						if (converter.getMsg() != null) showToast(converter.getMsg());
					}
				});
	}

	private void inviteDelegation() {
		new DelegationPriceDialog(this, new DelegationPriceDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int result, String price) {
				// Only the confirm button acts. An empty price shows a toast and leaves the dialog
				// open.
				if (result != DelegationPriceDialog.CLICK_CONFIRM) return;
				if (StringUtils.isEmpty(price)) {
					showToast("请输入您的委托报价");
					return;
				}
				dialog.dismiss();
				applyLawyerFee(price);
			}
		}).setTitle("邀请委托").show();
	}

	/**
	 * 催单：提醒律师处理本次会话的订单。
	 */
	private void remind() {
		new DelegationModelApi().addRemind(orderNo, new HttpListener() {
			@Override
			protected void success(FastJsonConverter converter) {
				showToast("已提醒律师");
			}

			@Override
			protected void error(FastJsonConverter converter) {
				if (converter.getMsg() != null) showToast(converter.getMsg());
			}
		});
	}

	/**
	 * Location messages carry "latitude,longitude" as content and the address as ext, which
	 * ChatLocationView shows and MapViewActivity reads.
	 */
	private void sendLocation(BDLocation location) {
		if (!canSend()) return;
		// The content holds the coordinates in the bd09ll system set in requestLocation, for
		// example "31.2,121.5".
		MessageEntity entity = newMessage(ProtocolConstant.CONTENT_TYPE_LOCATION,
				location.getLatitude() + "," + location.getLongitude());
		entity.setExt(location.getAddrStr() == null ? "" : location.getAddrStr());
		MessageManager.instance().sendMessage(session, entity);
		showSent(entity);
	}

	private void requestLocation() {
		showPD("正在定位...");
		// The client and its listener are set up only once; later requests only call start.
		// setIsNeedAddress lets getAddrStr supply the address that goes into ext.
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// The client is stopped after the first result, so each request sends at most
					// one location.
					locationClient.stop();
					dismissPD();
					if (location == null) {
						showToast("定位失败，请稍后重试");
						return;
					}
					sendLocation(location);
				}
			});
		}
		locationClient.start();
	}

	/**
	 * 底部菜单按钮（ChatButtomMenu）点击
	 */
	public void onChatMenuClick(int menuId) {
		switch (menuId) {
			case ChatButtomMenu.CHAT_NEMU_ID_PIC:
				// Up to 9 pictures can be picked. They come back as a PicsSelectEvent, which
				// handlePicsSelect sends one by one.
				Intent picIntent = new Intent(this, PicDirListActivity.class);
				picIntent.putExtra(PicsSelectEvent.TYPE, PicsSelectEvent.MESSAGE_PIC);
				picIntent.putExtra(PicsSelectEvent.PICS_SIZE, 9);
				startActivity(picIntent);
				break;
			case ChatButtomMenu.CHAT_NEMU_ID_CAMERA:
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(BasicUtils.getExternalCacheDir(this), UUID.randomUUID() + "_" + CAMERA_FILE);
				// The path is kept before the camera starts, so onActivityResult can find the
				// file. startActivityForResult throws when no app can take the photo, and a toast
				// is shown instead.
				cameraPath = file.getAbsolutePath();
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				try {
					startActivityForResult(camera, REQUEST_CAMERA);
				} catch (Exception e) {
					showToast("无法打开相机");
				}
				break;
			case ChatButtomMenu.CHAT_NEMU_ID_LOCATION:
				requestLocation();
				break;
			case ChatButtomMenu.CHAT_NEMU_ID_APPRAISE:
				// A disabled review button ignores the click.
				if (!buttomMenu.isAppraiseBtnEnable()) return;
				Intent review = new Intent(this, AddReviewActivity.class);
				review.putExtra("order_no", orderNo);
				startActivity(review);
				break;
			case ChatButtomMenu.CHAT_NEMU_ID_SXY:
				regard();
				break;
			case ChatButtomMenu.CHAT_NEMU_ID_WT:
				// A lawyer first enters a price in a dialog. A user applies straight away, without
				// a price.
				if (UserPermission.lawyerPermission()) {
					inviteDelegation();
				} else {
					applyLawyerFee(null);
				}
				break;
			case ChatButtomMenu.CHAT_NEMU_ID_REMIND:
				remind();
				break;
			// Any other menu id only shows a hint pointing to the order details.
			default:
				showToast("请在订单详情中操作");
				break;
		}
	}

	/**
	 * 送心意：给本次会话的律师送心意费（只有用户端可送）。
	 */
	public void regard() {
		// Lawyers return without any message. Users need both an order number and a target id.
		if (UserPermission.lawyerPermission()) return;
		if (StringUtils.isEmpty(orderNo) || targetId == 0) {
			showToast("没有可送心意的订单");
			return;
		}
		new RegardDialog(this).setUserName(session.getName(), true)
				.setUserIcon(session.getAvatar() + "?width=200")
				.setReceiverId(String.valueOf(targetId))
				.setsourceId(orderNo)
				.setType("8")
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chat_send_btn:
				sendText();
				break;
			case R.id.chat_more_btn:
				facePager.setVisibility(View.GONE);
				// The more panel and the face pager never show together: opening one hides the
				// other, and pressing the same button again toggles it closed.
				menuContainer.setVisibility(menuContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				hideKeyboard();
				break;
			case R.id.chat_face_btn:
				menuContainer.setVisibility(View.GONE);
				facePager.setVisibility(facePager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				hideKeyboard();
				break;
			case R.id.chat_input:
				menuContainer.setVisibility(View.GONE);
				facePager.setVisibility(View.GONE);
				break;
			case R.id.chat_voice_btn:
				// Swaps the text input for the press-to-talk button and back, closing both panels.
				boolean talk = talkBtn.getVisibility() != View.VISIBLE;
				talkBtn.setVisibility(talk ? View.VISIBLE : View.GONE);
				inputEdt.setVisibility(talk ? View.GONE : View.VISIBLE);
				menuContainer.setVisibility(View.GONE);
				facePager.setVisibility(View.GONE);
				hideKeyboard();
				break;
		}
	}

	private void hideKeyboard() {
		// Does nothing when no view has focus.
		if (manager != null && getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful capture is sent. sendImage also checks that the file exists, so a
		// capture that left no file sends nothing.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			sendImage(cameraPath);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camera_path", cameraPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Brings back the pending capture path after the activity was recreated while the camera
		// was open.
		cameraPath = savedInstanceState.getString("camera_path");
	}

	@Subscriber
	private void handlePicsSelect(PicsSelectEvent event) {
		// Events of other picker types are ignored. Each path becomes its own image message, in
		// list order.
		if (event.type != PicsSelectEvent.MESSAGE_PIC || event.list == null) return;
		for (String path : event.list) {
			sendImage(path);
		}
	}

	@Subscriber
	private void handleEmojiEvent(EmojiEvent event) {
		switch (event.getEvent()) {
			case EMOJI_PNG_CHECK:
				List<String> keys = RichTextHelper.getFaceMapKey();
				// A face position outside the key list is ignored. The face is inserted at the
				// cursor, and a selection start of -1 is clamped to 0.
				if (event.getPositon() < keys.size()) {
					int start = inputEdt.getSelectionStart();
					inputEdt.getText().insert(Math.max(start, 0),
							RichTextHelper.getSpannalbleWithString(keys.get(event.getPositon()), this));
				}
				break;
			case EMOJI_DEL:
				// A synthetic delete key press removes the character before the cursor, just as
				// the keyboard's backspace would.
				inputEdt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				break;
		}
	}

	@Subscriber
	private void handleMessageEvent(MessageEvent event) {
		if (session == null) return;
		MessageEntity msg = event.getMessage();
		switch (event.getEvent()) {
			case CHAT_MESSAGE_RECV:
				// Messages from other sessions are ignored.
				if (msg != null && session.getSessionId().equals(msg.getSessionId())) {
					adapter.addItem(msg);
					adapter.notifyDataSetChanged();
					chatListView.setSelection(adapter.getCount() - 1);
				}
				break;
			case CHAT_MESSAGE_UPDATE:
			// An update or an acknowledgement swaps in the newer copy with the same uuid, so its
			// status change is shown.
			case ACK_MESSAGE_SUCCESS:
			case ACK_MESSAGE_FAIL:
				if (msg != null && session.getSessionId().equals(msg.getSessionId())) {
					replaceMessage(msg);
					adapter.notifyDataSetChanged();
				}
				break;
			case DELETE_MESSAGE:
				// Deletions are matched by uuid only, without a session check. Rows that are not
				// MessageEntity are skipped, and only the first match is removed.
				if (msg != null) {
					List<Object> rows = adapter.getMsgList();
					for (int i = 0; i < rows.size(); i++) {
						if (rows.get(i) instanceof MessageEntity && msg.getUuid() != null
								&& msg.getUuid().equals(((MessageEntity) rows.get(i)).getUuid())) {
							adapter.deleteItem(i);
							break;
						}
					}
				}
				break;
		}
	}

	/**
	 * 一对一委托的每一步（本页菜单、委托卡片、支付结果页）作为对应类型的消息发到当前会话，对方的委托卡片
	 * 从 ext 读出委托报价（支付后为订单）；用户同意报价后去支付委托费。
	 */
	@Subscriber
	private void handleDelegationEvent(Lawyer1V1DelegationEvent event) {
		// Acts only in single chats and only on the screen whose session IMCacheManager marks as
		// current. With several chat screens stacked, the one on top takes the event.
		if (session == null || msgType != 1
				|| !session.getSessionId().equals(IMCacheManager.instance().getCurrentSessionId())) return;
		int type;
		String content;
		switch (event.getEvent()) {
			case USER_INITIATE:
				type = ProtocolConstant.CONTENT_TYPE_1V1_DELEGATION_USER_APPLY;
				content = "发起了委托申请";
				break;
			case LAWYER_AGREE:
				type = ProtocolConstant.CONTENT_TYPE_1V1_DELEGATION_LAWYER_AGREE;
				content = "律师同意了委托申请";
				break;
			case LAWYER_REGECT:
				type = ProtocolConstant.CONTENT_TYPE_1V1_DELEGATION_LAWYER_REJECT;
				content = "律师拒绝了委托申请";
				break;
			case LAWYER_OFFER_PRICE:
				type = ProtocolConstant.CONTENT_TYPE_1V1_DELEGATION_LAWYER_OFFER_PRICE;
				content = "律师发来了委托报价";
				break;
			case USER_AGREE:
				type = ProtocolConstant.CONTENT_TYPE_1V1_DELEGATION_USER_AGREE;
				content = "用户同意了委托报价";
				break;
			case USER_REGECT:
				type = ProtocolConstant.CONTENT_TYPE_1V1_DELEGATION_USER_REJECT;
				content = "用户拒绝了委托报价";
				break;
			// PAID, and any event not listed above, becomes the paid message.
			default:
				type = ProtocolConstant.CONTENT_TYPE_1V1_DELEGATION_USER_PAID;
				content = "用户已支付委托费";
				break;
		}
		MessageEntity entity = newMessage(type, content);
		// The ext holds the order as JSON for PAID and the LawyerFree for every other step.
		entity.setExt(JSON.toJSONString(event.getEvent() == Lawyer1V1DelegationEvent.Event.PAID
				? event.getOrder() : event.getLawyerFree()));
		MessageManager.instance().sendMessage(session, entity);
		showSent(entity);
		// After the agreement has been sent as a message, the payment screen opens for the
		// LawyerFree's order number.
		if (event.getEvent() == Lawyer1V1DelegationEvent.Event.USER_AGREE) {
			YYLPayActivity.invoke(this, event.getLawyerFree().getOrderNo());
		}
	}

	/**
	 * Puts the updated copy of a message in place of the shown one with the same uuid.
	 */
	private void replaceMessage(MessageEntity msg) {
		List<Object> rows = adapter.getMsgList();
		for (int i = 0; i < rows.size(); i++) {
			Object row = rows.get(i);
			if (row instanceof MessageEntity && msg.getUuid() != null
					&& msg.getUuid().equals(((MessageEntity) row).getUuid())) {
				// Only the first row with the same uuid is replaced. If none matches, nothing
				// changes and the message is not added.
				rows.set(i, msg);
				return;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open menu or face panel; only a second press reaches the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && (menuContainer.getVisibility() == View.VISIBLE
				|| facePager.getVisibility() == View.VISIBLE)) {
			menuContainer.setVisibility(View.GONE);
			facePager.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from a chat opened over this one, which cleared the current session when it closed
		if (session != null) IMCacheManager.instance().setCurrentSessionId(session.getSessionId());
	}

	@Override
	public void finish() {
		// Cleared on every finish, including the early finish when no session was found.
		IMCacheManager.instance().setCurrentSessionId(null);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			// Stops location updates that are still running when the screen is destroyed.
			locationClient.stop();
		}
		super.onDestroy();
	}
}
