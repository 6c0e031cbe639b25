/*
 * Gathers device and app facts used at startup and for foreground decisions. getDeviceId prefers
 * the system ANDROID_ID and otherwise creates and persists its own id, so repeated calls stay
 * stable. The foreground and screen checks query system services and treat any missing service
 * data as "background" or "off".
 */
package com.zalmelia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import com.zalmelia.BuildConfig;
import com.zalmelia.application.ZalmeliaApplication;

import java.util.List;

/**
 * Device facts: id, channel, version, screen size and foreground/screen state.
 */
public class DeviceUtils {

	private static final String DEVICE_ID_SP = "device_uuid";

	/**
	 * ANDROID_ID，取不到时生成一个 UUID 保存下来
	 */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			// Any exception while reading ANDROID_ID is swallowed so that the stored fallback
			// still runs.
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			// ignore
		}
		if (StringUtils.isEmpty(id)) {
			id = SharedPreferencesUtil.getInstance().getString(DEVICE_ID_SP);
			if (StringUtils.isEmpty(id)) {
				// This is a random UUID with the dashes removed, giving 32 hex chars. It is saved
				// under DEVICE_ID_SP, so later calls return the same value until app data is
				// cleared.
				id = java.util.UUID.randomUUID().toString().replace("-", "");
				SharedPreferencesUtil.getInstance().putValue(DEVICE_ID_SP, id);
			}
		}
		return id;
	}

	/** 渠道即构建的 flavor */
	public static String getChannel(Context context) {
		return BuildConfig.FLAVOR;
	}

	public static String getCurrentVersion() {
		return BuildConfig.VERSION_NAME;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 50dp at density 2.75 is
		// 137.5, plus 0.5 gives 138.
		return (int) (dpValue * scale + 0.5f);
	}

	public static boolean isAppRunInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			// A missing service or process list is reported as background, as is a process that
			// isn't found.
			return true;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(context.getPackageName())) {
				// Only IMPORTANCE_FOREGROUND counts as foreground; visible or service importance
				// levels all report background.
				return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}

	public static boolean isScreenOn() {
		PowerManager pm = (PowerManager) ZalmeliaApplication.context.getSystemService(Context.POWER_SERVICE);
		// isInteractive is true while the screen is on and accepting input; a missing PowerManager
		// reports off.
		return pm != null && pm.isInteractive();
	}
}
