/*
 * Small independent helpers with no shared state. The avatar and thumbnail helpers shape image
 * addresses before they are shown, getOkString shortens display text, and getInstalledApplications
 * collects package names. showMyDialog builds an AlertDialog but only wires its button clicks once
 * the dialog is shown, so the caller's listeners replace the default click handling.
 */
package com.zalmelia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Misc helpers: notification ids, avatar URL checks, name shortening, installed apps and a simple
 * two-button system dialog.
 */
public class CommonUtil {

	/** 与收到通知时使用的 id 一致 */
	public static int getSessionNotificationId(String sessionId, int sessionType) {
		return ChatMessageUtil.getSessionNotificationId(sessionId, sessionType);
	}

	/** 头像字段（分号分隔的地址）里第一张是否为可用的网络地址 */
	public static boolean isOkAvatar(String avatar) {
		// Only the first entry that BasicUtils.parserToList yields is checked and later entries
		// are ignored; an empty list gives false.
		String[] urls = getOkUrl(avatar);
		return urls.length > 0 && (urls[0].startsWith("http://") || urls[0].startsWith("https://"));
	}

	public static String[] getOkUrl(String avatar) {
		List<String> list = BasicUtils.parserToList(avatar);
		return list.toArray(new String[list.size()]);
	}

	/** 小图地址：按 50dp 宽取缩略图 */
	public static String getTitleIconUrl(Context context, String url) {
		// Null or empty input returns "" rather than a bare width query.
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		int width = BasicUtils.dip2px(context, 50);
		// The separator depends on whether a query already exists. With a 100-pixel width, "a.jpg"
		// becomes "a.jpg?width=100" and "a.jpg?s=1" becomes "a.jpg?s=1&width=100".
		return url + (url.contains("?") ? "&" : "?") + "width=" + width;
	}

	/** 超过 maxLength 个字符截断并加省略号 */
	public static String getOkString(String str, int maxLength) {
		if (str == null) {
			return "";
		}
		// maxLength counts chars, so "abcdef" with maxLength 4 gives "abcd...". The result can be
		// up to three chars longer than maxLength.
		if (str.length() <= maxLength) {
			return str;
		}
		return str.substring(0, maxLength) + "...";
	}

	public static Set<String> getInstalledApplications(Context context) {
		// A set keeps each package name once, and a null list from the package manager leaves it
		// empty instead of failing.
		Set<String> set = new HashSet<String>();
		List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		if (apps != null) {
			for (ApplicationInfo info : apps) {
				set.add(info.packageName);
			}
		}
		return set;
	}

	public static void showMyToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds (does not show) a dialog: leftText is the negative button, rightText the positive one;
	 * rightListener/leftListener handle their clicks and decide themselves when to dismiss.
	 */
	public static AlertDialog showMyDialog(Context context, String title, String msg, String leftText,
										   String rightText, final View.OnClickListener rightListener,
										   final View.OnClickListener leftListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		// Null listeners here only create the buttons; the real handlers are attached in onShow.
		builder.setNegativeButton(leftText, null);
		builder.setPositiveButton(rightText, null);
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				// The buttons are read inside onShow because AlertDialog's buttons are only
				// reliably available after the dialog is shown. Setting a View click listener
				// replaces the dialog's own handler, so a click no longer dismisses the dialog
				// automatically.
				Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				// Each button is guarded separately in case getButton returns null for it.
				if (positive != null) {
					positive.setOnClickListener(rightListener);
				}
				if (negative != null) {
					negative.setOnClickListener(leftListener);
				}
			}
		});
		return dialog;
	}
}
