/*
 * The constructor decides whether tinting is possible, adding the translucent-status flag when it
 * is missing. If tinting is possible, it adds a hidden, transparent view at the top of the decor
 * view, sized to the status bar. The setters then only show, hide or recolor that view, and do
 * nothing on platforms below API 19, where no view was created. A tint resource therefore appears
 * only after setStatusBarTintEnabled(true).
 */
package com.zalmelia.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity: a colored view the height of the status bar is laid over
 * the top of the window's decor view (translucent status bar on API 19+).
 */
public class SystemBarTintManager {

	private final boolean mStatusBarAvailable;
	private View mStatusBarTintView;

	@TargetApi(19)
	public SystemBarTintManager(Activity activity) {
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
		boolean available = false;
		if (Build.VERSION.SDK_INT >= 19) {
			WindowManager.LayoutParams winParams = win.getAttributes();
			// On API 19 and above the flag is forced on when absent, so available always ends up
			// true there; below 19 it stays false and no tint view exists.
			available = (winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
			if (!available) {
				win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				available = true;
			}
		}
		mStatusBarAvailable = available;
		if (mStatusBarAvailable) {
			// The view is added to the decor FrameLayout with TOP gravity so it sits under the
			// translucent status bar. It starts GONE and transparent.
			mStatusBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
			params.gravity = Gravity.TOP;
			mStatusBarTintView.setLayoutParams(params);
			mStatusBarTintView.setBackgroundColor(Color.TRANSPARENT);
			mStatusBarTintView.setVisibility(View.GONE);
			decorViewGroup.addView(mStatusBarTintView);
		}
	}

	private static int getStatusBarHeight(Activity activity) {
		// The height comes from the platform dimen resource status_bar_height. If the lookup
		// returns 0 (not found), the tint view gets height 0 and shows nothing even when enabled.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		// Guarded because mStatusBarTintView is null when tinting is unavailable.
		if (mStatusBarAvailable) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintResource(int res) {
		if (mStatusBarAvailable) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}
}
