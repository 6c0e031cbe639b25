/*
 * resetNotification reads three switches from SharedPreferences and passes them to createChannel
 * once per channel. createChannel looks up the channel id stored under the base id, creates a
 * replacement channel when needed, deletes the old one and saves the new id. The singleton holds
 * no fields, so all state lives in SharedPreferences and the system's channel list.
 */
package com.zalmelia.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zalmelia.application.ZalmeliaApplication;

/**
 * Keeps the two notification channels (chat and grab-order) in line with the sound/vibration
 * settings. A channel's sound can't change once created, so a changed setting gets a new channel
 * id, stored under the base id (IMNotificationManager reads it from there).
 */
public class NotificationUtils {

	private static final String DEFAULT_CHANNEL_ID = "DEFAULT_CHANNEL_ID";
	private static final String GRAB_CHANNEL_ID = "GRAB_CHANNEL_ID";

	private static NotificationUtils instance;

	/**
	 * The lazy singleton is synchronized so that concurrent first calls build one instance.
	 */
	public static synchronized NotificationUtils getIntance() {
		if (instance == null) {
			instance = new NotificationUtils();
		}
		return instance;
	}

	/**
	 * @param isReset true 时按当前设置重建渠道；false 时只在渠道还不存在时创建
	 */
	public void resetNotification(boolean isReset) {
		// Notification channels exist only on API 26 and above. Earlier versions, or a call made
		// before the application context is set, do nothing.
		if (Build.VERSION.SDK_INT < 26 || ZalmeliaApplication.context == null) {
			return;
		}
		NotificationManager manager = (NotificationManager) ZalmeliaApplication.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		boolean sound = SharedPreferencesUtil.getInstance().getBoolean("isSongOpened", true);
		boolean vibrate = SharedPreferencesUtil.getInstance().getBoolean("isVibratorOpened", true);
		boolean grabOpened = SharedPreferencesUtil.getInstance().getBoolean("isGrabOrderNotificationOpened", true);
		createChannel(manager, DEFAULT_CHANNEL_ID, "消息通知", sound, vibrate, isReset);
		// The grab-order switch is ANDed into both flags. Turning it off keeps the channel but
		// makes it silent, non-vibrating and low importance.
		createChannel(manager, GRAB_CHANNEL_ID, "抢单通知", sound && grabOpened, vibrate && grabOpened, isReset);
	}

	private void createChannel(NotificationManager manager, String baseId, String name,
							   boolean sound, boolean vibrate, boolean isReset) {
		// Before any id has been saved, the base id itself is treated as the current channel.
		String oldId = SharedPreferencesUtil.getInstance().getString(baseId, baseId);
		// Without a reset, an existing channel is left as it is, so settings changes apply only
		// when isReset is true.
		if (!isReset && manager.getNotificationChannel(oldId) != null) {
			return;
		}
		// The id encodes the flags plus a time. Sound off and vibration on gives, for example,
		// "DEFAULT_CHANNEL_ID_nv_1700000000000". The time part makes each rebuild a new channel
		// even if the flags match.
		String newId = baseId + "_" + (sound ? "s" : "n") + (vibrate ? "v" : "n") + "_" + System.currentTimeMillis();
		NotificationChannel channel = new NotificationChannel(newId, name,
				sound ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW);
		if (!sound) {
			channel.setSound(null, null);
		}
		channel.enableVibration(vibrate);
		if (!vibrate) {
			// A single zero-length entry stops the channel from using a default vibration pattern.
			channel.setVibrationPattern(new long[]{0});
		}
		manager.createNotificationChannel(channel);
		// The new channel is created before the old one is deleted, and its id is saved last, so a
		// stored id always refers to a channel that was actually created.
		if (!oldId.equals(newId) && manager.getNotificationChannel(oldId) != null) {
			manager.deleteNotificationChannel(oldId);
		}
		SharedPreferencesUtil.getInstance().putValue(baseId, newId);
	}
}
