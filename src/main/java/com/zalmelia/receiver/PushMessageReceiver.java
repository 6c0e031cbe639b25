/*
 * Receives push callbacks from the Tencent XG push SDK. Registration, unregistration and tag
 * results are only logged. A text message whose custom JSON has both type and targetId becomes a
 * vibrating notification that opens a screen chosen by type. Any other custom message, when a user
 * is signed in, starts the IM service or reconnects its socket. Notification clicks broadcast a UI
 * update intent, and notification ids come from a BKDR hash of a random session key.
 */
package com.zalmelia.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.im.IMSocketManager;
import com.zalmelia.im.service.IMService;
import com.zalmelia.ui.DynamicActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.consultation.ConsultationDetailActivity;
import com.zalmelia.ui.group.GroupDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends XGPushBaseReceiver {

	public static final String LogTag = "TPushReceiver";

	/**
	 * Broadcast on every notification click or clear so listeners can refresh their views.
	 */
	private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		NotificationCompat.Builder builder = null;
		Intent mintent = null;
		String textContent = message.getCustomContent();
		// Messages with null or empty custom content produce neither a notification nor a
		// reconnect.
		if (textContent != null && textContent.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(textContent);
				if (jsonObject.has("type") && jsonObject.has("targetId")) {
					builder = new NotificationCompat.Builder(context);
					builder.setContentTitle(message.getTitle());
					builder.setContentText(message.getContent());
					builder.setSmallIcon(R.drawable.ic_launcher);
					builder.setWhen(System.currentTimeMillis());
					builder.setAutoCancel(true);
					Vibrator vibrator = (Vibrator) context
							.getSystemService(Context.VIBRATOR_SERVICE);
					// Pattern: wait 0 ms, vibrate 200 ms, pause 250 ms, vibrate 200 ms; -1 plays
					// it once without repeating.
					vibrator.vibrate(new long[]{0, 200, 250, 200}, -1);

					mintent = new Intent();
					// NEW_TASK is required because the activity is launched from a receiver
					// context rather than an activity.
					mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					// Keys present but null keep these defaults: type 0, empty targetId and url.
					int type = 0;
					String targetId = "";
					String url = "";
					if (!jsonObject.isNull("type"))
						type = jsonObject.getInt("type");
					if (!jsonObject.isNull("targetId"))
						targetId = jsonObject.getString("targetId");
					if (!jsonObject.isNull("url"))
						url = jsonObject.getString("url");

					switch (type) {
						case 1://进入动态详情
							mintent.setClass(context, DynamicActivity.class);
							mintent.putExtra("targetId", targetId);
							break;
						case 2://进入订单详情
							mintent.setClass(context, ConsultationDetailActivity.class);
							mintent.putExtra("targetId", targetId);
							break;
						case 3://进入律师工作室
							mintent.setClass(context, LawyerWorkRoomActivity.class);
							mintent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, targetId);
							break;
						case 4://进入群组详情
							mintent.setClass(context, GroupDetailActivity.class);
							// targetId must be numeric here. A NumberFormatException is caught
							// below alongside the JSONException.
							mintent.putExtra("group_id", Long.parseLong(targetId));
							mintent.putExtra("group_name", "");
							break;
						case 5://进入H5
							mintent.setClass(context, WebViewActivity.class);
							mintent.putExtra(WebViewActivity.TITLE, message.getTitle());
							mintent.putExtra(WebViewActivity.WEB_URL, url);
							break;
					}

					// A fresh random session id gives each push its own id, so new notifications
					// don't replace earlier ones. The same value as request code keeps each
					// PendingIntent's extras separate under FLAG_UPDATE_CURRENT.
					int notifyId = getSessionNotificationId(UUID.randomUUID().toString(), 0);
					PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, mintent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(pendingIntent);
					manager.notify(notifyId, builder.build());
				} else {
					// A stored user id marks a signed-in user; without one, the IM connection is
					// left alone.
					if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(Constants.USER_ID_SP)))
						return;

					//每次收到消息判断socket状态，如果未连接 重新连接
					if (!BasicUtils.isServiceRunning(context, IMService.class.getName())) {
						//启动imservices服务器拉取数据
						ZalmeliaApplication.startIMService();
					} else {
						IMSocketManager.instance().disconnectSocketServer(true);
						//重新登陆聊天服务器，拉取消息
						IMSocketManager.instance().reconnectSockerServer();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Only the clicked and deleted action types set the log text; any other type logs an empty
		// string.
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			text = "通知被清除 :" + message;
		}

		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// APP自己处理点击的相关动作
		//更新UI
		context.sendBroadcast(intent);
		Log.d(LogTag, text);
	}

	@Override
	public void onNotifactionShowedResult(Context context,
										  XGPushShowedResult result) {

	}

	/**
	 * Example: for the key "ab" the hash is 97*131+98 = 12805. A real key, a UUID plus "_0",
	 * overflows the long, which wraps silently, and the cast keeps the low 32 bits, so the id may
	 * be negative.
	 */
	public static int getSessionNotificationId(String sessionId, int sessionType) {
		return (int) hashBKDR(getSessionKey(sessionId, sessionType));
	}

	private static String getSessionKey(String sessionId, int sessionType) {
		// Joins session id and type with an underscore, e.g. "abc" and 0 give "abc_0".
		return String.format("%s_%d", sessionId, sessionType);
	}

	/**
	 * BKDR string hash with seed 131: each step multiplies the running value by the seed and adds
	 * the next character's code.
	 */
	private static long hashBKDR(String str) {
		long seed = 131;
		long hash = 0;
		for (int i = 0; i < str.length(); i++) {
			hash = hash * seed + str.charAt(i);
		}

		return hash;
	}
}
