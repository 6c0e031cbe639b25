package com.zalmelia.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks the "draw over other apps" permission the grab-order alert needs, and sends the user to
 * the system setting when it is missing.
 */
public class FloatWindowManager {

	private static FloatWindowManager instance;

	public static synchronized FloatWindowManager getInstance() {
		if (instance == null) {
			instance = new FloatWindowManager();
		}
		return instance;
	}

	public boolean checkPermission(Context context) {
		if (Build.VERSION.SDK_INT >= 23) {
			return Settings.canDrawOverlays(context);
		}
		return true;
	}

	/** 已有悬浮窗权限则不做处理，否则打开系统授权页 */
	public void applyOrShowFloatWindow(Context context) {
		if (checkPermission(context)) {
			return;
		}
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
