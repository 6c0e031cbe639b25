/*
 * Handles incoming chat and notification packets and outgoing messages. Incoming JSON is parsed
 * into a MessageEntity and checked against the database by uuid. Its msgType is mapped to a
 * session type and target, and that session's unread count, recent text and status are updated.
 * The message is then stored and announced as events on the default EventBus. Messages flagged
 * isOffline == 1 are not announced at once: they go into msgList/sessionList, and a handler loop
 * started in the constructor posts the newest one each mDelayTime. Outgoing text is sent straight
 * to IMSocketManager; images and voice are uploaded first, and msgHandler routes the upload result
 * back here to send.
 */
package com.zalmelia.im;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.android.tpush.XGPushManager;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.im.callback.Packetlistener;
import com.zalmelia.im.packet.SendPacket;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.MultipayDetail;
import com.zalmelia.model.Order;
import com.zalmelia.model.ReceiptInfo;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.receiver.AllotOrderReceiver;
import com.zalmelia.task.AppTask;
import com.zalmelia.task.UploadAudioTask;
import com.zalmelia.task.UploadImageTask;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.LaunchWithLoginActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.ChatMessageUtil;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DateUtils;
import com.zalmelia.utils.Logger;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.simple.eventbus.EventBus;

public class MessageManager extends IMManager {
	private static String TAG = MessageManager.class.getSimpleName();
	private static MessageManager instance = null;

	/**
	 * Creation happens under a class-level lock, so concurrent first calls build one instance and
	 * the constructor's timer loop starts once.
	 */
	public static MessageManager instance() {
		synchronized (MessageManager.class) {
			if (instance == null) {
				instance = new MessageManager();
			}
		}
		return instance;
	}

	/**
	 * Field initializers for timerHandler and runnable run before this body even though they are
	 * declared further down, so both are set here. The no-argument Handler binds to the calling
	 * thread's Looper, so the first call to instance() must come from a thread that has one.
	 */
	private MessageManager() {
		timerHandler.postDelayed(runnable, 1000);
	}

	/**
	 * Left empty: the buffered offline lists and selfId are not touched by reset.
	 */
	@Override
	public void reset() {

	}

	@Override
	public void onStart() {
	}

	@Override
	public void register() {
	}

	/**
	 * Logs the user out locally. The user is cleared in memory and the four stored credentials are
	 * blanked to empty strings. The order cache is emptied, push is unregistered, LOGOUT is posted
	 * and the database is closed. The open activities are then finished and the login screen is
	 * opened with a flag asking it to show the multi-device dialog.
	 */
	public void onMutiDeviceLogin() {
		Constants.mUserInfo = null;
		SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP, "");
		SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_TOKEN_SP, "");
		SharedPreferencesUtil.getInstance().putValue(Constants.USER_ID_SP, "");
		SharedPreferencesUtil.getInstance().putValue(Constants.AUTH_TOKEN_SP, "");
		CacheManager.clearOrderCache();
		XGPushManager.unregisterPush(mContext);
		EventBus.getDefault().post(LoginEvent.LOGOUT);
		DBManager.instance().close();

		ZalmeliaApplication.exit();
		Intent intent = new Intent(mContext, LaunchWithLoginActivity.class);
		// NEW_TASK is needed for startActivity when mContext is not an Activity; SINGLE_TOP and
		// REORDER_TO_FRONT reuse an existing login screen instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("IS_SHOW_MUTI_DEVICE_LOGIN_DIALOG", true);
		mContext.startActivity(intent);
	}

	/**
	 * Keeps only the launch screen and opens HomeActivity with a flag and the server's description
	 * so it shows the disabled notice. It then records status 1 and the description on the cached
	 * user and persists it. Assumes Constants.mUserInfo is set, since it is dereferenced without a
	 * check.
	 */
	public void onUserDisabled(String description) {
		ZalmeliaApplication.exitExceptLaunch();
		Intent intent = new Intent(mContext, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("IS_SHOW_USER_DISABLED", true);
		intent.putExtra("USER_DISABLED_DESCRIPTION", description);
		mContext.startActivity(intent);
		Constants.mUserInfo.setStatus(1);
		Constants.mUserInfo.setRemark(description);
		DBManager.instance().insertOrReplaceUser(Constants.mUserInfo);
	}

	/**
	 * Refreshed from CacheManager at the start of both receive methods. Long.parseLong throws if
	 * the cached id is empty or not numeric, so a logged-in user is a precondition.
	 * genGroupTipMessage and the group-dismissed check read this value.
	 */
	private long selfId;
	/**
	 * msgList and sessionList are appended together for each buffered offline message, so their
	 * tails belong to the same message.
	 */
	private List<MessageEntity> msgList = new ArrayList<>();
	private List<SessionEntity> sessionList = new ArrayList<>();
	private Handler timerHandler = new Handler();
	private int mDelayTime = 1000;
	/**
	 * Each tick, if anything is buffered, posts CHAT_MESSAGE_RECV for only the last buffered
	 * message and the last session entry, plus one COUNT_UNREAD_MESSAGE. Example: three offline
	 * messages arriving within one second give a single event carrying the third. Only msgList is
	 * cleared, so sessionList keeps growing and its tail is the most recently appended session.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (msgList.size() > 0) {
				MessageEntity messageEntity = msgList.get(msgList.size() - 1);
				SessionEntity sessionEntity = sessionList.get(sessionList.size() - 1);
				EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, messageEntity,
						sessionEntity));
				EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
				msgList.clear();
			}
			// Rescheduled unconditionally, so the loop runs for the life of the handler's thread.
			timerHandler.postDelayed(this, mDelayTime);
		}
	};

	/**
	 * Stores one incoming chat message and updates its session. Every path returns the message
	 * uuid, duplicates included.
	 */
	public String onChatMessageReceived(int msgType, String content) {
		selfId = Long.parseLong(CacheManager.getUserId());
		MessageEntity entity = JSON.parseObject(content, MessageEntity.class);
		// A uuid already in the database returns early with no session, cache or event changes.
		MessageEntity sameMsg = DBManager.instance().getMessage(entity.getUuid());
		if (sameMsg != null) {
			return entity.getUuid();
		}
		// Must come before fillReceivedMessage, which reads msgType (28, 33) and derives the
		// display type from the entity.
		entity.setMsgType(msgType);
		fillReceivedMessage(entity);
		// For chat packets, msgType 1 maps to session type 1 and 2 to 4 map to 2; see
		// getSesseionType.
		int sesseionType = getSesseionType(entity, msgType);
		String targetId = getRecvSessionTargetId(entity);
		// A missing session is created in memory with a random session id and sessionStatus 0;
		// updateSession persists it further down.
		SessionEntity session = DBManager.instance().findSession(targetId, sesseionType);
		if (session == null) {
			session = genSession(targetId, sesseionType);
		}
		// The unread count grows only when this session is not the one currently open.
		if (!session.getSessionId().equals(IMCacheManager.instance().getCurrentSessionId())) {
			session.setUnReadCount(session.getUnReadCount() + 1);
		}
		// A received message revives the session: it is undeleted, detached from any parent, and
		// marked status 2 and available.
		session.setDeleteFlag(0);
		session.setParent(0L);
		session.setStatus(2);
		session.setIsAvailable(1);
		// For one-to-one sessions the peer's name and avatar come from the sender. Display types
		// 10, 7 and 19, and messages whose sender and recipient ids match, leave them unchanged.
		if (session.getSessionType() == 1) {
			if (entity.getDisplayType() != 10
					&& entity.getDisplayType() != 7
					&& entity.getDisplayType() != 19
					&& entity.getFromId() != entity.getToId()) {
				session.setToId(entity.getFromId());
				session.setName(entity.getFromName());
				session.setAvatar(entity.getAvatar());
			}
		}
		if (entity.getType() == 7) {
			// getIntValue returns 0 for a missing key, so a content without orderType matches none
			// of the subtype branches below.
			JSONObject order = JSON.parseObject(entity.getContent());
			int status = order.getIntValue("status");
			int msgSubType = order.getIntValue("orderType");
			// For order subtypes 1 and 2, status -1 or -5 gives sessionStatus 1 and marks the
			// order's messages -1. Status -6, -2, -3, -4 or -7 gives sessionStatus 2 and marks
			// them -6. Example: orderType 2 with status -3 gives sessionStatus 2 and the update to
			// -6.
			if ((msgSubType == 1 || msgSubType == 2)
					&& (status == -1 || status == -5)) {
				session.setSessionStatus(1);
				DBManager.instance().updateOrderMsgStatus(order.getString("orderNo"), -1);
			} else if ((msgSubType == 1 || msgSubType == 2)
					&& (status == -6 || status == -2
							|| status == -3
							|| status == -4
							|| status == -7)) {
				session.setSessionStatus(2);
				DBManager.instance().updateOrderMsgStatus(order.getString("orderNo"), -6);
			}
			// The order is stored from the message content when not already in the database, then
			// sessionStatus 1 is set on status -1. When fromId is 58, fromId is replaced by the
			// other party of the order relative to the current user. Example: current user 100,
			// order userId 100 and lawyerId 200, so fromId becomes 200.
			if (msgSubType == 5) {
				Order orderInfo = DBManager.instance().findOrderByOrderNo(entity.getOrderNo());
				if (orderInfo == null) {
					orderInfo = JSON.parseObject(entity.getContent(), Order.class);
					DBManager.instance().insertOrReplaceOrder(orderInfo);
				}
				if (status == -1) {
					session.setSessionStatus(1);
				}
				if (entity.getFromId() == 58L) {
					if (CacheManager.getUserId().equals(String.valueOf(orderInfo.getUserId()))) {
						entity.setFromId(orderInfo.getLawyerId());
					} else if (CacheManager.getUserId().equals(String.valueOf(orderInfo.getLawyerId()))) {
						entity.setFromId(orderInfo.getUserId());
					}
				}
			}
			// Same steps as subtype 5, but the session closes on status -9.
			if (msgSubType == 14) {
				Order orderInfo = DBManager.instance().findOrderByOrderNo(entity.getOrderNo());
				if (orderInfo == null) {
					orderInfo = JSON.parseObject(entity.getContent(), Order.class);
					DBManager.instance().insertOrReplaceOrder(orderInfo);
				}
				if (status == -9) {
					session.setSessionStatus(1);
				}
				if (entity.getFromId() == 58L) {
					if (CacheManager.getUserId().equals(String.valueOf(orderInfo.getUserId()))) {
						entity.setFromId(orderInfo.getLawyerId());
					} else if (CacheManager.getUserId().equals(String.valueOf(orderInfo.getLawyerId()))) {
						entity.setFromId(orderInfo.getUserId());
					}
				}
			}
			// Same steps as subtype 5, closing on status -1.
			if (msgSubType == 12) {
				Order orderInfo = DBManager.instance().findOrderByOrderNo(entity.getOrderNo());
				if (orderInfo == null) {
					orderInfo = JSON.parseObject(entity.getContent(), Order.class);
					DBManager.instance().insertOrReplaceOrder(orderInfo);
				}
				if (status == -1) {
					session.setSessionStatus(1);
				}
				if (entity.getFromId() == 58L) {
					if (CacheManager.getUserId().equals(String.valueOf(orderInfo.getUserId()))) {
						entity.setFromId(orderInfo.getLawyerId());
					} else if (CacheManager.getUserId().equals(String.valueOf(orderInfo.getLawyerId()))) {
						entity.setFromId(orderInfo.getUserId());
					}
				}
			}

		} else if (entity.getType() == 13) {
			// Type 13 stores the order from ext rather than content when it is not already known.
			Order orderInfo = DBManager.instance().findOrderByOrderNo(entity.getOrderNo());
			if (orderInfo == null) {
				orderInfo = JSON.parseObject(entity.getExt(), Order.class);
				DBManager.instance().insertOrReplaceOrder(orderInfo);
			}
		} else if (entity.getType() == 14) {
			// Persisted here as well as in updateSession further down.
			session.setSessionStatus(5);
			DBManager.instance().insertOrUpdateSession(session);
		} else if (entity.getType() == 16) {
			// The tid from ext becomes expand; saveMessage only overwrites expand for display
			// types 1 and 2.
			MultipayDetail multipayDetail = JSON.parseObject(entity.getExt(), MultipayDetail.class);
			entity.setExpand(String.valueOf(multipayDetail.tid));
		} else if (entity.getType() == 20) {
			// The database updates the delegation messages of this order and returns the changed
			// ones. Each is republished as CHAT_MESSAGE_UPDATE whatever the offline flag.
			List<MessageEntity> messageEntities = DBManager.instance().updateDelegation1V1MessageExpand(entity.getOrderNo(),
					20);
			if (messageEntities != null && messageEntities.size() > 0) {
				for (MessageEntity messageEntity : messageEntities) {
					EventBus.getDefault().post(
							new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_UPDATE, messageEntity, session));
				}
			}
		} else if (entity.getType() == 23) {
			List<MessageEntity> messageEntities = DBManager.instance().updateDelegation1V1MessageExpand(entity.getOrderNo(),
					23);
			if (messageEntities != null && messageEntities.size() > 0) {
				for (MessageEntity messageEntity : messageEntities) {
					EventBus.getDefault().post(
							new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_UPDATE, messageEntity, session));
				}
			}
		}

		// Shared tail: the message gets its session id and the session its recent text.
		// updateSession persists the session and resets the entity's createTime from its
		// timestamp. The message is then cached and saved.
		entity.setSessionId(session.getSessionId());
		session.setRecentMsg(ChatMessageUtil.formatContentMsg(entity));
		updateSession(session, entity);
		IMCacheManager.instance().addMsg(entity);
		saveMessage(entity);

		if (entity.getDisplayType() == 8) {
			// A second entity is parsed from the raw content so the tips message built here does
			// not share state with the saved one.
			MessageEntity orderStatusChangedMsgEntity = JSON.parseObject(content, MessageEntity.class);
			Order order = DBManager.instance().findOrderByOrderNo(orderStatusChangedMsgEntity.getOrderNo());
			if (order == null) {
				order = JSON.parseObject(orderStatusChangedMsgEntity.getContent(), Order.class);
				DBManager.instance().insertOrReplaceOrder(order);
			}
			orderStatusChangedMsgEntity.setSessionId(session.getSessionId());
			User mUser = CacheManager.getUserInfo();
			if (mUser != null) {
				// The tip text depends on the role. A paid order moves to status 2 when orderType
				// is 1 and to 1 when orderType is 2, then is stored and announced with
				// ORDER_PAIED. An orderType 12 order is also broadcast to AllotOrderReceiver.
				if (UserPermission.userPermission(mUser.getRoleId())) {
					orderStatusChangedMsgEntity.setContent("支付成功，请尽快联系您的律师");
				} else {
					orderStatusChangedMsgEntity.setContent("支付成功，请尽快联系您的用户");
				}
				if (order != null && order.getOrderType() == 1) {
					order.setStatus(2);
				} else if (order != null && order.getOrderType() == 2) {
					order.setStatus(1);
				}
				if (order != null) {
					DBManager.instance().insertOrReplaceOrder(order);
					EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));
				}
				if (order != null && order.getOrderType() == 12) {
					Intent intent = new Intent();
					intent.putExtra("order_entity", order);
					intent.setAction(AllotOrderReceiver.ALLOT_ORDER_ACTION);
					mContext.sendBroadcast(intent);
				}

			}
			// A fresh uuid keeps this derived tip from colliding with the original in uuid
			// lookups; display type 7 and status 2 make it a delivered notice.
			orderStatusChangedMsgEntity.setUuid(UUID.randomUUID().toString());
			orderStatusChangedMsgEntity.setDisplayType(7);
			orderStatusChangedMsgEntity.setExpand("");
			orderStatusChangedMsgEntity.setSaveDir("");
			orderStatusChangedMsgEntity.setStatus(2);
			orderStatusChangedMsgEntity.setExt("");
			saveMessage(orderStatusChangedMsgEntity);

			// In the offline case the original entity, not the tip, is buffered.
			if (entity.getIsOffline() != 1) {
				EventBus.getDefault().post(
						new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, orderStatusChangedMsgEntity, session));
				EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
			} else {
				msgList.add(entity);
				sessionList.add(session);
			}
		}

		if (entity.getDisplayType() == 36) {
			// Display type 36 makes sure the delegation order, taken from ext, exists locally.
			MessageEntity delegationOrderStatusChangeEntity = JSON.parseObject(content, MessageEntity.class);
			Order delegationOrderInfo = DBManager.instance().findOrderByOrderNo(
					delegationOrderStatusChangeEntity.getOrderNo());
			if (delegationOrderInfo == null) {
				delegationOrderInfo = JSON.parseObject(delegationOrderStatusChangeEntity.getExt(), Order.class);
				DBManager.instance().insertOrReplaceOrder(delegationOrderInfo);
			}
		}

		// The original message is either announced now or left for the timer loop.
		if (entity.getIsOffline() != 1) {
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, entity, session));
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
		} else {
			msgList.add(entity);
			sessionList.add(session);
		}
		return entity.getUuid();
	}

	/**
	 * Handles notification packets. Duplicates and msgType 14 return at once. Each type then
	 * applies its own side effects; some return there, with the uuid or an empty string. The rest
	 * fall through to a shared path that attaches the notification to the parent session of its
	 * mapped type. When no such parent session exists, nothing is saved.
	 */
	public String onNotificationReceived(int msgType, String content) {
		selfId = Long.parseLong(CacheManager.getUserId());
		MessageEntity entity = JSON.parseObject(content, MessageEntity.class);
		MessageEntity sameMsg = DBManager.instance().getMessage(entity.getUuid());
		if (sameMsg != null) {
			return entity.getUuid();
		}
		// msgType 14 is dropped without being stored, so a repeat of it also skips the uuid check.
		if (msgType == 14) {
			return entity.getUuid();
		}

		if (msgType == 46) {
			// 用户升级VIP
			if (Constants.mUserInfo != null) {
				// Display types 1 and 2 set isVip 1, type 4 sets 0, and type 3 leaves the flag. In
				// every case VIPMember takes ext and the user row is rewritten before falling
				// through to session type 17.
				if (entity.getDisplayType() == 1) {
					// 开通新VIP
					Constants.mUserInfo.setIsVip(1);
				} else if (entity.getDisplayType() == 2) {
					// VIP续费
					Constants.mUserInfo.setIsVip(1);
				} else if (entity.getDisplayType() == 3) {
					// VIP升级
				} else if (entity.getDisplayType() == 4) {
					// VIP过期
					Constants.mUserInfo.setIsVip(0);
				}
				Constants.mUserInfo.setVIPMember(entity.getExt());
				DBManager.instance().insertOrReplaceUser(Constants.mUserInfo);
			}
		} else if (msgType == 12) {
			if (Constants.mUserInfo != null) {
				// updateTime must be present in ext, since its boxed Long is unboxed into new
				// Date(long). lawyerType and lawyerTypeDesc overwrite only when their keys exist.
				JSONObject extJson = JSON.parseObject(entity.getExt());
				Constants.mUserInfo.setIdentifyStatus(extJson.getInteger("identifyStatus"));
				Constants.mUserInfo.setUpdateTime(new Date(extJson.getLong("updateTime")));
				Constants.mUserInfo.setRemark(extJson.getString("remark"));
				Constants.mUserInfo.setPracticeYears(extJson.getInteger("practiceYears"));
				Constants.mUserInfo.setLawOrganization(extJson.getString("lawOrganization"));
				if (extJson.containsKey("lawyerType")) {
					Constants.mUserInfo.setLawyerType(extJson.getInteger("lawyerType"));
				}
				if (extJson.containsKey("lawyerTypeDesc")) {
					Constants.mUserInfo.setLawyerTypeDesc(extJson.getString("lawyerTypeDesc"));
				}
				DBManager.instance().insertOrReplaceUser(Constants.mUserInfo);
			}
		} else if (msgType == 41) {
			if (Constants.mUserInfo != null) {
				// Enterprise certification fields are copied from ext; the avatar comes from
				// enterpriseAvatar.
				JSONObject extJson = JSON.parseObject(entity.getExt());
				Constants.mUserInfo.setIdentifyStatus(extJson.getInteger("identifyStatus"));
				Constants.mUserInfo.setUpdateTime(new Date(extJson.getLong("updateTime")));
				Constants.mUserInfo.setRemark(extJson.getString("remark"));
				Constants.mUserInfo.setUsername(extJson.getString("username"));
				Constants.mUserInfo.setEnterpriseName(extJson.getString("enterpriseName"));
				Constants.mUserInfo.setAvatar(extJson.getString("enterpriseAvatar"));
				Constants.mUserInfo.setCertifImg(extJson.getString("certifImg"));
				DBManager.instance().insertOrReplaceUser(Constants.mUserInfo);
			}
		} else if (msgType == 42) {
			// Type 0 stores the reward consult, posts GRAB_ORDER_INFO_CHANGED and falls through.
			// When userPermission() is true, types 1 and 2 return "" unsaved. Type 3 stores the
			// consult, posts ORDER_ROBBED and returns "". Other types fall through, and the price
			// is copied into the session further down.
			if (entity.getType() == 0) {
				RewardConsultBean rewardConsultBean = JSON.parseObject(entity.getExt(), RewardConsultBean.class);
				DBManager.instance().insertOrUpdateRewardConsult(rewardConsultBean);
				EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.GRAB_ORDER_INFO_CHANGED));
			} else {
				if (UserPermission.userPermission() && entity.getType() == 1) {
					return "";
				}
				if (UserPermission.userPermission() && entity.getType() == 2) {
					return "";
				}
				if (entity.getType() == 3) {
					RewardConsultBean rewardConsultBean = JSON.parseObject(entity.getExt(), RewardConsultBean.class);
					DBManager.instance().insertOrUpdateRewardConsult(rewardConsultBean);

					EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_ROBBED, entity));
					return "";
				}
			}
		} else if (msgType == 32 || msgType == 31
				|| msgType == 29
				|| msgType == 30) {
			// Types 29 to 32 bump the parent session of their mapped type (3) with recent text,
			// one more unread and the current time. They then overwrite ext and content of the
			// stored order message found by the orderNo in ext. The notification itself is never
			// saved.
			int existSessionType = getSesseionType(entity, msgType);
			SessionEntity existSession = DBManager.instance().findParentSession(existSessionType);
			if (existSession != null) {
				existSession.setRecentMsg(entity.getContent());
				existSession.setUnReadCount(existSession.getUnReadCount() + 1);
				existSession.setUpdateTime(System.currentTimeMillis());
				DBManager.instance().insertOrUpdateSession(existSession);
			}
			String orderNo = JSON.parseObject(entity.getExt()).getString("orderNo");

			MessageEntity orderMsg = DBManager.instance().findOrderMsg(orderNo);

			if (orderMsg != null) {
				orderMsg.setExt(entity.getExt());
				orderMsg.setContent(entity.getContent());
				DBManager.instance().updateMessage(orderMsg);

				if (entity.getIsOffline() != 1) {
					EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_UPDATE, orderMsg, existSession));
					EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
				} else {
					msgList.add(entity);
					sessionList.add(existSession);
				}
			}
			return entity.getUuid();
		} else if (msgType == 28) {
			// orderNo is taken from ext; fillReceivedMessage also puts arid from ext into expand
			// for this type.
			entity.setOrderNo(JSON.parseObject(entity.getExt()).getString("orderNo"));
		} else if (msgType == 33) {
			// Type 14 is broadcast to AllotOrderReceiver as a delegation order.
			// DELEGATION_ORDER_ROBBED is posted for every msgType 33, which then falls through.
			if (entity.getType() == 14) {
				Intent intent = new Intent();
				intent.putExtra("msg_entity", entity);
				intent.setAction(AllotOrderReceiver.ALLOT_DELEGATION_ORDER_ACTION);
				mContext.sendBroadcast(intent);
			}
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.DELEGATION_ORDER_ROBBED, entity));
		} else if (msgType == 18) {
			// ext holds the group's target id. Status 4 marks the group as dismissed, and the send
			// methods refuse sessions with that status. A generated tip is stored and announced; a
			// notification sent by this user returns without being saved.
			SessionEntity existSession = DBManager.instance().findSession(entity.getExt(), 2);
			if (existSession != null) {
				existSession.setStatus(4);
				existSession.setRecentMsg("此群已解散");
				existSession.setUpdateTime(System.currentTimeMillis());
				DBManager.instance().insertOrUpdateSession(existSession);
				MessageEntity tipsMsg = genGroupTipMessage("此群已解散");
				tipsMsg.setSessionId(existSession.getSessionId());
				DBManager.instance().insertMessage(tipsMsg);
				if (entity.getIsOffline() != 1) {
					EventBus.getDefault().post(
							new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, tipsMsg, existSession));
					EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
				} else {
					msgList.add(entity);
					sessionList.add(existSession);
				}
			}
			if (entity.getFromId() == selfId) {
				return entity.getUuid();
			}
		} else if (msgType == 6 || msgType == 7) {
			User mUser = CacheManager.getUserInfo();
			if (mUser != null) {
				// Sets the per-user circle unread marker to 1; the count is not incremented.
				SharedPreferencesUtil.getInstance().putValue("circle_unread_count_" + mUser.getUserId(), 1);
			}
		} else if (msgType == 35) {
			// Remapped so type 0 becomes 39 (session type 12) and type 1 becomes 38 (session type
			// 10); other types keep 35, which maps to session type 0.
			if (entity.getType() == 0) {
				msgType = 39;
			} else if (entity.getType() == 1) {
				msgType = 38;
			}
		}

		int sesseionType = getSesseionType(entity, msgType);

		// Notifications hang off one parent session per session type; without one, the
		// notification is dropped and its uuid returned.
		SessionEntity session = DBManager.instance().findParentSession(sesseionType);

		if (session == null) {
			return entity.getUuid();
		}

		if (msgType == 42) {
			RewardConsultBean rewardConsultBean = JSON.parseObject(entity.getExt(), RewardConsultBean.class);
			if (rewardConsultBean != null) {
				session.setPrice(rewardConsultBean.getPrice());
			}
		}

		// Set after the msgType 35 remap, so the stored message carries 38 or 39.
		entity.setMsgType(msgType);
		fillReceivedMessage(entity);

		// Session type 5 comes only from msgType 15 whose content orderType is not 10; the content
		// is read as an Order.
		if (session.getSessionType() == 5) {
			Order orderMessage = JSON.parseObject(entity.getContent(), Order.class);
			// For orderType 2, only the existing order message is rewritten: its text from "msg",
			// the session's recent text and the stored status. The notification itself is not
			// saved.
			if (orderMessage.getOrderType() == 2) {
				MessageEntity orderMsg = DBManager.instance().findOrderMsg(orderMessage.getOrderNo());
				if (orderMsg != null) {
					JSONObject jsonContent = JSON.parseObject(entity.getContent());
					if (jsonContent != null) {
						orderMsg.setContent(jsonContent.getString("msg"));
						session.setRecentMsg(orderMsg.getContent());
						DBManager.instance().updateMessage(orderMsg);
						DBManager.instance().insertOrUpdateSession(session);
						DBManager.instance().updateOrderMsgStatus(orderMessage.getOrderNo(), orderMessage.getStatus());

						if (entity.getIsOffline() != 1) {
							EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_UPDATE, orderMsg));
							EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
						} else {
							msgList.add(entity);
							sessionList.add(session);
						}
					}
				}
				return entity.getUuid();
			}

			User mUser = CacheManager.getUserInfo();
			// Returns "" without touching anything when no user is cached.
			if (mUser == null) {
				return "";
			}
			// User side: the order is merged by handleUserOrder and the recent text follows its
			// status. 0 reports how many lawyers were pushed and 1 asks for payment. -2 and -3
			// report a timeout and set sessionStatus 2. Any other status leaves description empty
			// and the recent text unchanged.
			if (UserPermission.userPermission(mUser.getRoleId())) {
				Order order = handleUserOrder(orderMessage, entity);
				String description = "";
				if (order.getStatus() == 0) {
					session.setRecentMsg("已推送" + order.getPushLawyersCount() + "位律师");
				} else if (order.getStatus() == 1) {
					description = "有律师接单，请尽快支付";
					session.setRecentMsg(description);
				} else if (order.getStatus() == -2) {
					description = "呼叫超时，订单已取消";
					session.setSessionStatus(2);
					session.setRecentMsg("呼叫超时，订单已取消");
				} else if (order.getStatus() == -3) {
					description = "支付超时，订单已取消";
					session.setSessionStatus(2);
					session.setRecentMsg("支付超时，订单已取消");
				}
				order.setMsg(description);

				if (!session.getSessionId().equals(IMCacheManager.instance().getCurrentSessionId())) {
					session.setUnReadCount(session.getUnReadCount() + 1);
				}
				// The matching cached order is updated in place by orderNo, with lawyer details
				// copied only on status 1; an unknown order goes to the head of the list.
				boolean existOrder = false;
				List<Order> orders = CacheManager.getOrderList();
				Iterator<Order> iterator = orders.iterator();
				while (iterator.hasNext()) {
					Order cachedOrder = iterator.next();
					if (cachedOrder.getOrderNo().equals(order.getOrderNo())) {
						cachedOrder.setStatus(order.getStatus());
						cachedOrder.setMsg(order.getMsg());
						cachedOrder.setPushLawyersCount(order.getPushLawyersCount());
						if (order.getStatus() == 1
								&& UserPermission.userPermission(mUser.getRoleId())) {
							cachedOrder.setUsername(order.getUsername());
							cachedOrder.setPracticeYears(order.getPracticeYears());
							cachedOrder.setLevel(order.getLevel());
							cachedOrder.setAvatar(order.getAvatar());
							cachedOrder.setLawOrganization(order.getLawOrganization());
							cachedOrder.setLawyerId(order.getLawyerId());
							cachedOrder.setPhone(order.getPhone());
							cachedOrder.setComprehensiveScore(order.getComprehensiveScore());
						}
						existOrder = true;
						break;
					}
				}
				if (!existOrder) {
					orders.add(0, order);
				}
				DBManager.instance().insertOrReplaceOrder(order);

				if (entity.getIsOffline() != 1) {
					EventBus.getDefault().post(
							new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_UPDATE, entity, session));
					EventBus.getDefault().post(
							new MessageEvent(MessageEvent.Event.ORDER_MESSAGE_RECV, order));
					EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
				} else {
					msgList.add(entity);
					sessionList.add(session);
				}

				// The session is persisted after the events; this branch does not call saveMessage
				// for the notification.
				updateSession(session, entity);
				return entity.getUuid();
			} else if (UserPermission.lawyerPermission(mUser.getRoleId())) {
				// Lawyer side: status 0 is a new order, shown by its description or a voice
				// placeholder when hasAudio is nonzero. Any other status removes the order from
				// the cached list, and the recent text then comes from the new head of the list.
				// The unread count drops by one, floored at 0; for example 0 becomes -1 and then
				// 0.
				Order order = handleLawyerOrder(orderMessage, entity, session);
				if (order.getStatus() == 0) {
					order.setUpdateTime(System.currentTimeMillis());
					if (order.getHasAudio() == 0) {
						session.setRecentMsg(order.getDescription());
					} else {
						session.setRecentMsg("[语音]");
					}

					if (entity.getIsOffline() != 1) {
						EventBus.getDefault().post(
								new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, entity, session));
						EventBus.getDefault().post(
								new MessageEvent(MessageEvent.Event.ORDER_MESSAGE_RECV, order));
						EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
					} else {
						msgList.add(entity);
						sessionList.add(session);
					}

					updateSession(session, entity);
					return entity.getUuid();
				} else {
					session.setUnReadCount(session.getUnReadCount() - 1);
					if (session.getUnReadCount() < 0) {
						session.setUnReadCount(0);
					}
					List<Order> orders = CacheManager.getOrderList();
					for (int i = 0; i < orders.size(); i++) {
						Order cachedOrder = orders.get(i);
						if (cachedOrder.getOrderNo().equals(order.getOrderNo())) {
							orders.remove(i);
							break;
						}
					}
					// An empty list clears the recent text; otherwise the head order is shown the
					// same way as a new one.
					if (orders.size() == 0) {
						session.setRecentMsg("");
					} else {
						Order order1 = orders.get(0);
						if (order1.getHasAudio() == 0) {
							session.setRecentMsg(order1.getDescription());
						} else {
							session.setRecentMsg("[语音]");
						}
					}
					updateSession(session, entity);
					if (entity.getIsOffline() != 1) {
						EventBus.getDefault().post(
								new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, entity, session));
						EventBus.getDefault().post(
								new MessageEvent(MessageEvent.Event.DELETE_ORDER, order));
						EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
					} else {
						msgList.add(entity);
						sessionList.add(session);
					}
					return entity.getUuid();
				}
			} else {
				// Neither role: only the session timestamps and defaults are refreshed.
				updateSession(session, entity);
				return entity.getUuid();
			}
		}
		// Session type 13 (msgType 37, or 15 with orderType 10) tracks one stored message per
		// orderNo, read from ext or else from content.
		if (sesseionType == 13) {
			JSONObject contentObj = JSON.parseObject(entity.getExt());
			if (contentObj == null) {
				contentObj = JSON.parseObject(entity.getContent());
			}
			if (contentObj != null) {
				String orderNo = contentObj.getString("orderNo");
				entity.setOrderNo(orderNo);
				MessageEntity existCompanyMsg = DBManager.instance().findMessage(orderNo, 37);
				if (existCompanyMsg != null) {
					// status must be present in contentObj here, since the Integer is unboxed for
					// the comparison. Status -2 rewrites the stored message with the "msg" text
					// and posts CHAT_MESSAGE_RECV whatever the offline flag.
					if (contentObj.getInteger("status") == -2) {
						existCompanyMsg.setContent(contentObj.getString("msg"));
						existCompanyMsg.setType(entity.getType());
						existCompanyMsg.setExt(contentObj.toJSONString());
						existCompanyMsg.setStatus(entity.getStatus());
						DBManager.instance().updateMessage(existCompanyMsg);
						session.setRecentMsg(existCompanyMsg.getContent());
						updateSession(session, entity);
						EventBus.getDefault().post(
								new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, existCompanyMsg, session));
						return entity.getUuid();
					}
					// The stored message only advances to a higher type. Example: stored type 2
					// with incoming 3 updates it in place. A lower or equal type, or no stored
					// message, falls through and is saved as a new message.
					if (entity.getType() > existCompanyMsg.getType()) {
						existCompanyMsg.setType(entity.getType());
						existCompanyMsg.setExt(contentObj.toJSONString());
						existCompanyMsg.setContent(entity.getContent());
						existCompanyMsg.setStatus(entity.getStatus());
						DBManager.instance().updateMessage(existCompanyMsg);
						session.setRecentMsg(existCompanyMsg.getContent());
						updateSession(session, entity);

						if (entity.getIsOffline() != 1) {
							EventBus.getDefault().post(
									new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, existCompanyMsg, session));
							EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
						} else {
							msgList.add(entity);
							sessionList.add(session);
						}
						return entity.getUuid();
					}
				}
			}
		}
		// Shared tail, the same steps as for chat messages: unread count, session id, recent text,
		// session row, cache, save, then announce or buffer.
		if (!session.getSessionId().equals(IMCacheManager.instance().getCurrentSessionId())) {
			session.setUnReadCount(session.getUnReadCount() + 1);
		}

		entity.setSessionId(session.getSessionId());
		session.setRecentMsg(ChatMessageUtil.formatContentMsg(entity));
		updateSession(session, entity);
		IMCacheManager.instance().addMsg(entity);
		saveMessage(entity);
		if (entity.getIsOffline() != 1) {
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_RECV, entity, session));
			EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
		} else {
			msgList.add(entity);
			sessionList.add(session);
		}
		return entity.getUuid();
	}

	/**
	 * 用户端：将收到的订单消息合并到本地订单
	 */
	private Order handleUserOrder(Order orderMessage, MessageEntity entity) {
		// Merges an order message into the stored order. With no stored order, the message itself
		// is returned. A message whose currentTime is not newer leaves the stored order as the
		// result.
		Order order = orderMessage;
		Order orderInfo = DBManager.instance().findOrderByOrderNo(orderMessage.getOrderNo());
		if (orderInfo != null) {
			// A stored order already negative, or at a later positive status than the message, is
			// returned unchanged, and its updateTime is not refreshed. Example: stored 2, message
			// 1, so stored is kept.
			if (orderMessage.getCurrentTime() > orderInfo.getCurrentTime()) {
				// 本地订单状态更靠后或已结束时保留本地订单
				if ((orderInfo.getStatus() > 0 && orderMessage.getStatus() > 0 && orderInfo.getStatus() > orderMessage
						.getStatus()) || orderInfo.getStatus() < 0) {
					return orderInfo;
				} else {
					orderInfo.setStatus(orderMessage.getStatus());
					// Status 0 adds the pushed-lawyer counts, so stored 3 plus message 2 gives 5.
					// Status 1 copies the accepting lawyer's details. Any other status changes
					// only the status.
					if (orderMessage.getStatus() == 0) {
						orderInfo.setMsg(orderMessage.getMsg());
						orderInfo.setPushLawyersCount(orderInfo.getPushLawyersCount()
								+ orderMessage.getPushLawyersCount());
						orderInfo.setCurrentTime(orderMessage.getCurrentTime());
					} else if (orderMessage.getStatus() == 1) {
						orderInfo.setUsername(orderMessage.getUsername());
						orderInfo.setPracticeYears(orderMessage.getPracticeYears());
						orderInfo.setLevel(orderMessage.getLevel());
						orderInfo.setAvatar(orderMessage.getAvatar());
						orderInfo.setLawOrganization(orderMessage.getLawOrganization());
						orderInfo.setLawyerId(orderMessage.getLawyerId());
						orderInfo.setPhone(orderMessage.getPhone());
						orderInfo.setCurrentTime(orderMessage.getCurrentTime());
						orderInfo.setComprehensiveScore(orderMessage.getComprehensiveScore());
					}
					order = orderInfo;
				}
			} else {
				order = orderInfo;
			}
		}
		order.setUpdateTime(System.currentTimeMillis());
		return order;
	}

	/**
	 * 律师端：处理收到的订单消息
	 */
	private Order handleLawyerOrder(Order orderMessage, MessageEntity entity, SessionEntity session) {
		// lawyerOrder is the same object as orderMessage, so the returned order is the one parsed
		// from the message and the cached order only selects the branch. A new order (none cached,
		// status 0) gets publisher fields and one more unread. Otherwise status, msg, username and
		// updateTime are refreshed when the content's currentTime is newer.
		Order lawyerOrder = orderMessage;
		Order order = CacheManager.getOrCacheOrder(orderMessage, true);
		if (order == null && orderMessage.getStatus() == 0) {
			lawyerOrder.setPublisher(orderMessage.getUsername());
			lawyerOrder.setPublisherAvatar(entity.getAvatar());
			session.setUnReadCount(session.getUnReadCount() + 1);
		} else {
			JSONObject contentObj = JSON.parseObject(entity.getContent());
			long currentTime = contentObj.getLongValue("currentTime");
			if (currentTime > orderMessage.getCurrentTime()) {
				lawyerOrder.setUsername(entity.getFromName());
				lawyerOrder.setStatus(contentObj.getInteger("status"));
				lawyerOrder.setMsg(contentObj.getString("msg"));
				lawyerOrder.setUpdateTime(System.currentTimeMillis());
			}
		}
		return lawyerOrder;
	}

	/**
	 * A session passed in with status 4 is refused silently; a null session is looked up by the
	 * entity's session id. The message is saved first so it has a row id before the socket
	 * acknowledgement updates it.
	 */
	public void sendMessage(SessionEntity session, MessageEntity entity) {
		if (session != null && session.getStatus() == 4) {
			return;
		}
		if (session == null) {
			session = DBManager.instance().findSessionBySessionId(entity.getSessionId());
		}
		fillMessageAndSession(session, entity);
		session.setRecentMsg(ChatMessageUtil.formatContentMsg(entity));

		saveMessage(entity);
		updateSession(session, entity);

		sendChatMessage(entity);
	}

	/**
	 * Unlike sendMessage, nothing is sent here; UploadImageTask reports through msgHandler, and
	 * onUploadSuccess sends.
	 */
	public void sendImageMsg(SessionEntity session, MessageEntity entity) {
		if (session != null && session.getStatus() == 4) {
			return;
		}
		if (session == null) {
			session = DBManager.instance().findSessionBySessionId(entity.getSessionId());
		}
		fillMessageAndSession(session, entity);
		saveMessage(entity);
		session.setRecentMsg(ChatMessageUtil.formatContentMsg(entity));
		updateSession(session, entity);
		UploadImageTask task = new UploadImageTask(msgHandler, entity);
		TaskManager.instance().trigger(task);
	}

	/**
	 * Same flow as sendImageMsg, with UploadAudioTask.
	 */
	public void sendVoice(SessionEntity session, MessageEntity entity) {
		if (session != null && session.getStatus() == 4) {
			return;
		}
		if (session == null) {
			session = DBManager.instance().findSessionBySessionId(entity.getSessionId());
		}
		fillMessageAndSession(session, entity);
		saveMessage(entity);
		session.setRecentMsg(ChatMessageUtil.formatContentMsg(entity));
		updateSession(session, entity);
		UploadAudioTask task = new UploadAudioTask(msgHandler, entity);
		TaskManager.instance().trigger(task);
	}

	/**
	 * Builds, but does not send, a receipt packet of type 0 that echoes the header and id with
	 * result "200"; from is set only when a user is cached.
	 */
	public String genReceiptMessage(String header, String id) {
		SendPacket sendPacket = new SendPacket(0);
		sendPacket.setHeader(header);
		ReceiptInfo receiptInfo = new ReceiptInfo();
		receiptInfo.id = id;
		receiptInfo.result = "200";
		User user = CacheManager.getUserInfo();
		if (user != null) {
			receiptInfo.from = user.getUserId();
		}
		return sendPacket.genRequestPacket(receiptInfo);
	}

	/**
	 * The packet type is the message's msgType and the uuid keys the pending request with a 15000
	 * ms listener. "200" or "402" set status 2 with a success event. "401" posts TOKENINVALID and
	 * leaves the message unchanged. "210" and any other reply set status 3 with a failure event.
	 */
	public void sendChatMessage(final MessageEntity entity) {
		IMSocketManager socketMgr = IMSocketManager.instance();
		SendPacket sendPacket = new SendPacket(entity.getMsgType());
		String requestPacket = sendPacket.genRequestPacket(entity);
		socketMgr.sendMessage(entity.getUuid(), requestPacket,
				new Packetlistener(15000L) {
					@Override
					public void onSuccess(Object response) {
						if ("200".equals(response.toString()) || "402".equals(response.toString())) {
							entity.setStatus(2);
							updateMessageAckStatus(entity, MessageEvent.Event.ACK_MESSAGE_SUCCESS);
						} else if ("210".equals(response.toString())) {
							entity.setStatus(3);
							updateMessageAckStatus(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
						} else if ("401".equals(response.toString())) {
							EventBus.getDefault().post(LoginEvent.TOKENINVALID);
						} else {
							entity.setStatus(3);
							updateMessageAckStatus(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
						}
					}

					@Override
					public void onFaild() {
						Logger.d(TAG, "消息包发送失败");
						IMSocketManager.instance().reconnectSockerServer();
						entity.setStatus(3);
						updateMessageAckStatus(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
					}

					@Override
					public void onTimeout(boolean isConnected) {
						Logger.d(TAG, "消息包发送超时");
						// On timeout a reconnect is requested only while the socket still reports
						// connected.
						if (isConnected) {
							IMSocketManager.instance().reconnectSockerServer();
						}
						entity.setStatus(3);
						updateMessageAckStatus(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
					}
				});
	}

	public void sendMessage(String message) {
		IMSocketManager.instance().sendMessage(message);
	}

	/**
	 * Moves the session's cached unread messages out and zeroes and persists its unread count.
	 */
	public List<MessageEntity> readUnReadMsgList(SessionEntity session) {
		List<MessageEntity> unreadMsgList = IMCacheManager.instance().popUnreadMsgList(session.getSessionId());
		session.setUnReadCount(0);
		DBManager.instance().insertOrUpdateSession(session);
		return unreadMsgList;
	}

	/**
	 * Outgoing messages are marked read and stamped with the current time. updateSession later
	 * recomputes both the entity's createTime and the session's updateTime from the timestamp
	 * string set here.
	 */
	private void fillMessageAndSession(SessionEntity session, MessageEntity entity) {
		session.setUpdateTime(entity.getCreateTime());
		session.setStatus(entity.getStatus());
		session.setUnReadCount(0);
		entity.setTimestamp(DateUtils.getStringDate());
		entity.setCreateTime(System.currentTimeMillis());
		entity.setSessionId(session.getSessionId());
		entity.setIsRead(1);
	}

	/**
	 * Resets expand and saveDir, marks the message delivered (status 2) and replaces a null ext
	 * with "". For msgType 28, expand gets arid from ext. Display type 11 gets a fixed completion
	 * text except for msgType 33, and display type 8 has createTime moved back by 5.
	 */
	private void fillReceivedMessage(MessageEntity entity) {
		entity.setExpand("");
		entity.setSaveDir("");
		entity.setStatus(2);
		if (entity.getExt() == null) {
			entity.setExt("");
		}
		if (entity.getMsgType() == 28) {
			entity.setExpand(JSON.parseObject(entity.getExt()).getString("arid"));
		}
		entity.setDisplayType(ChatMessageUtil.getMessageDisplayType(entity));
		if (entity.getMsgType() != 33
				&& entity.getDisplayType() == 11) {
			entity.setContent("很荣幸为您完成了咨询，请您确认完成结束订单，谢谢！");
		}
		if (entity.getDisplayType() == 8) {
			entity.setCreateTime(entity.getCreateTime() - 5);
		}
	}

	/**
	 * Static, so it is created when the class loads and bound to that thread's Looper. Only the
	 * upload result codes are handled; every message is still passed to super.
	 */
	private static Handler msgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Other codes are ignored.
			case AppTask.HandlerConstant.HANDLER_IMAGE_UPLOAD_SUCESS:
			case AppTask.HandlerConstant.HANDLER_AUDIO_UPLOAD_SUCESS:
				MessageManager.instance().onUploadSuccess(msg.obj);
				break;
			case AppTask.HandlerConstant.HANDLER_IMAGE_UPLOAD_FAILD:
			case AppTask.HandlerConstant.HANDLER_AUDIO_UPLOAD_FAILD:
				MessageManager.instance().onUploadFaild(msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Marks the message failed (status 3), updates its session and posts ACK_MESSAGE_FAIL.
	 */
	private void onUploadFaild(Object obj) {
		if (obj == null) {
			return;
		}
		MessageEntity entity = (MessageEntity) obj;
		entity.setStatus(3);
		updateMessageAckStatus(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
	}

	/**
	 * The entity already has a row id from the first save, so this updates that row with whatever
	 * the upload task changed before sending it.
	 */
	private void onUploadSuccess(Object obj) {
		if (obj == null) {
			return;
		}
		MessageEntity entity = (MessageEntity) obj;
		saveMessage(entity);
		MessageManager.instance().sendChatMessage(entity);
	}

	/**
	 * Maps msgType to session type, and any unlisted type gives 0. Example: msgType 24 gives 7.
	 * For 15 the content's orderType decides: 10 gives 13 and anything else 5. orderType must be
	 * present because it is unboxed to int, and content that is not a JSON object leaves 0.
	 */
	private int getSesseionType(MessageEntity entity, int msgType) {
		int sessionType = 0;
		switch (msgType) {
		case 1:
			sessionType = 1;
			break;
		case 2:
		case 3:
		case 4:
			sessionType = 2;
			break;
		case 5:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 16:
		case 17:
		case 18:
		case 19:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 40:
		case 41:
			sessionType = 3;
			break;
		case 6:
		case 7:
			sessionType = 6;
			break;
		case 8:
			sessionType = 8;
			break;
		case 15:
			JSONObject contentJson = JSON.parseObject(entity.getContent());
			if (contentJson != null) {
				int orderType = contentJson.getInteger("orderType");
				if (orderType == 10) {
					sessionType = 13;
				} else {
					sessionType = 5;
				}
			}
			break;
		case 20:
		case 21:
		case 22:
			sessionType = 4;
			break;
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 36:
		case 43:
		case 45:
			sessionType = 7;
			break;
		case 33:
		case 34:
			sessionType = 9;
			break;
		case 37:
			sessionType = 13;
			break;
		case 38:
			sessionType = 10;
			break;
		case 39:
			sessionType = 12;
			break;
		case 42:
			sessionType = 15;
			break;
		case 44:
			sessionType = 16;
			break;
		case 46:
			sessionType = 17;
			break;
		}
		return sessionType;
	}

	/**
	 * Group types 2 to 4 use the group id in toId. Type 1 uses orderNo, or fromId when orderNo is
	 * empty. Every other type gets "".
	 */
	private String getRecvSessionTargetId(MessageEntity entity) {
		String sessionTargetId = "";
		if (entity.getMsgType() == 2
				|| entity.getMsgType() == 3
				|| entity.getMsgType() == 4) {
			sessionTargetId = String.valueOf(entity.getToId());
		} else if (entity.getMsgType() == 1) {
			sessionTargetId = StringUtils.isEmpty(entity.getOrderNo()) ? String.valueOf(entity.getFromId()) : entity
					.getOrderNo();
		}
		return sessionTargetId;
	}

	/**
	 * Not persisted here; updateSession inserts it and stores the row id.
	 */
	private SessionEntity genSession(String targetId, int sessionType) {
		SessionEntity session = new SessionEntity();
		session.setSessionId(UUID.randomUUID().toString());
		session.setTargetId(targetId);
		session.setSessionType(sessionType);
		session.setSessionStatus(0);
		return session;
	}

	/**
	 * Group sessions take name, avatar and toId from each message. Null name or avatar becomes "".
	 * The entity's createTime is recomputed from its timestamp and copied to the session. The
	 * returned row id is written back so later updates hit the same row.
	 */
	private void updateSession(SessionEntity session, MessageEntity entity) {
		if (session.getSessionType() == 2) {
			session.setName(entity.getGroupName());
			session.setAvatar(entity.getGroupAvatar());
			session.setToId(entity.getToId());
		}
		if (session.getName() == null) {
			session.setName("");
		}
		if (session.getAvatar() == null) {
			session.setAvatar("");
		}
		entity.setCreateTime(DateUtils.getTimeMillis(entity.getTimestamp()));
		session.setUpdateTime(entity.getCreateTime());
		session.setDeleteFlag(0);
		long rowId = DBManager.instance().insertOrUpdateSession(session);
		session.setId(rowId);
	}

	private void saveMessage(MessageEntity entity) {
		String content = entity.getContent();
		// Image content ending "_sizeWxH.jpg" fills expand with its size. Example:
		// "a_size640x480.jpg" gives wh "640x480" and imgw 640, imgh 480. When that fails and
		// expand is still empty, 200x200 is used.
		if (!"".equals(content) && entity.getDisplayType() == 1) {
			String wh = content.substring(content.indexOf("_size") + "_size".length(), content.length()
					- ".jpg".length());
			String[] widthAndHeight = wh.split("x");
			Map<String, Object> expandMap = new HashMap<String, Object>();
			if (widthAndHeight.length == 2 && BasicUtils.isNumer(widthAndHeight[0])
					&& BasicUtils.isNumer(widthAndHeight[1])) {
				expandMap.put("imgw", Integer.parseInt(widthAndHeight[0]));
				expandMap.put("imgh", Integer.parseInt(widthAndHeight[1]));
				entity.setExpand(JSON.toJSONString(expandMap));
			}
			if (TextUtils.isEmpty(entity.getExpand())) {
				expandMap.put("imgw", 200);
				expandMap.put("imgh", 200);
				entity.setExpand(JSON.toJSONString(expandMap));
			}
		} else if (!"".equals(content) && entity.getDisplayType() == 2) {
			// Voice content ending "_lengthN.aac" gives sec N, for example "a_length12.aac" gives
			// 12, and non-numeric text gives 0; expand is always replaced.
			String duration = content.substring(content.indexOf("_length") + "_length".length(), content.length()
					- ".aac".length());
			Map<String, Object> expandMap = new HashMap<String, Object>();
			if (BasicUtils.isNumer(duration)) {
				expandMap.put("sec", Integer.parseInt(duration));
			} else {
				expandMap.put("sec", 0);
			}
			entity.setExpand(JSON.toJSONString(expandMap));
		}
		// A row id means the message was saved before and is updated. Otherwise createTime comes
		// from the timestamp when one is set, and the new row id is stored on the entity.
		if (entity.getId() != null && entity.getId() > 0) {
			DBManager.instance().updateMessage(entity);
		} else {
			if (entity != null && !TextUtils.isEmpty(entity.getTimestamp())) {
				entity.setCreateTime(DateUtils.getTimeMillis(entity.getTimestamp()));
			}
			long id = DBManager.instance().insertMessage(entity);
			entity.setId(id);
		}
	}

	/**
	 * Persists the message, copies its status into its session row and posts the event. The
	 * session must exist for the entity's session id, since it is dereferenced.
	 */
	private void updateMessageAckStatus(MessageEntity entity, MessageEvent.Event event) {
		DBManager.instance().updateMessage(entity);
		SessionEntity sessionEntity = DBManager.instance().findSessionBySessionId(entity.getSessionId());
		sessionEntity.setStatus(entity.getStatus());
		DBManager.instance().insertOrUpdateSession(sessionEntity);
		EventBus.getDefault().post(new MessageEvent(event, entity));
	}

	/**
	 * Builds an unsaved local tip as msgType 3 and type 7 from selfId, with a random uuid and
	 * delivered status. Content is set twice, and the tips text is the value that remains.
	 */
	public MessageEntity genGroupTipMessage(String tips) {
		MessageEntity message = new MessageEntity();
		message.setUuid(UUID.randomUUID().toString());
		message.setFromId(selfId);
		message.setToId(0L);
		message.setMsgType(3);
		message.setType(7);
		message.setDisplayType(ChatMessageUtil.getMessageDisplayType(message));
		message.setAvatar("");
		message.setFromName("");
		message.setCreateTime(System.currentTimeMillis());
		message.setStatus(2);
		message.setExpand("");
		message.setExt("");
		message.setSaveDir("");
		message.setContent("");
		message.setRoleId("1");
		message.setGroupName("");
		message.setGroupAvatar("");
		message.setContent(tips);
		return message;
	}
}
