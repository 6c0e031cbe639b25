package com.zalmelia.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: height, translucent/colored status bar and Xiaomi (MIUI) detection.
 */
public class StatusBarUtil {

	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 设置状态栏颜色；color 为 0 时状态栏透明、内容延伸到状态栏下。lightStatusBar 为 true 时状态栏文字为深色
	 */
	public static void setStatusBarTranslucent(Activity activity, boolean lightStatusBar, int color) {
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		int flags = window.getDecorView().getSystemUiVisibility();
		if (color == 0) {
			flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		}
		if (lightStatusBar && Build.VERSION.SDK_INT >= 23) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else if (Build.VERSION.SDK_INT >= 23) {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		window.getDecorView().setSystemUiVisibility(flags);
		window.setStatusBarColor(color);
	}

	public static boolean isXiaomi() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
