/*
 * Schedules a repeating alarm that starts a service, and cancels it. Both methods build a
 * PendingIntent with request code 0 from the same class and action. The system matches
 * PendingIntents by component and action, not extras, so stop cancels the alarm that start
 * created.
 */
package com.zalmelia.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service repeatedly through AlarmManager, and cancels it again.
 */
public class PollingUtils {

	/**
	 * @param seconds 间隔秒数
	 * @param intent  每次启动服务用的 intent（为 null 时按 cls + action 生成）
	 */
	public static void startPollingService(Context context, int seconds, Class<?> cls, String action, Intent intent) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (intent == null) {
			intent = new Intent(context, cls);
			intent.setAction(action);
		}
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent instead
		// of creating a second one.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The first trigger is immediate. ELAPSED_REALTIME counts time since boot and does not
		// wake a sleeping device.
		long triggerAtTime = SystemClock.elapsedRealtime();
		// The 1000L literal keeps the multiplication in long arithmetic.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds * 1000L, pendingIntent);
	}

	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Stopping matches only an alarm whose intent had this same class and action. An alarm
		// started with a custom intent that has a different action stays scheduled.
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		manager.cancel(pendingIntent);
		// Cancelling the alarm stops future starts; stopService ends any instance that is already
		// running.
		context.stopService(intent);
	}
}
