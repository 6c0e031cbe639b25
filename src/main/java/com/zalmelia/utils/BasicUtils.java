/*
 * Gathers helpers shared across screens, along with a few static fields. The public expert and
 * group-type lists are filled outside this class and read by the color methods, which pick a
 * palette entry from a name's position in them. mToast holds the last toast so the next one can
 * cancel it. Files go to three places: the cache directory, the public Download directory, and a
 * json_cache folder under internal files where each key maps to one file named by its MD5. Login
 * and navigation read Constants.mUserInfo to tell whether someone is signed in.
 */
package com.zalmelia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.Expert;
import com.zalmelia.model.GroupType;
import com.zalmelia.parser.LoginParser;
import com.zalmelia.ui.UserInfoActivity;
import com.zalmelia.ui.clippicture.ClipPictureActivity;
import com.zalmelia.ui.consultation.UserConsultListActivity;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.UserLoginDialog;

import org.simple.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers used all over the app: toasts, time formats, unit conversion, input checks, MD5,
 * the per-key JSON file cache, auto login and the common dialogs.
 */
public class BasicUtils {

	/** 擅长领域列表（GetGoodAtTypeParser 拉取后保存） */
	public static List<Expert> mExpert;
	/** 群分类列表（GetGroupTypeParser 拉取后保存） */
	public static List<GroupType> mGroupTypeList;

	/** 列表字段（头像、擅长等）在服务端用分号拼接 */
	private static final String LIST_SEPARATOR = ";";

	private static final String JSON_CACHE_DIR = "json_cache";

	/**
	 * Both color methods index this palette modulo its length, so adding entries changes which
	 * color each name gets.
	 */
	private static final int[] TAG_COLORS = {0xFF37ABFC, 0xFFFF8A3C, 0xFF35C98E, 0xFFB37FEB,
			0xFFFF6070, 0xFF4DC3C8, 0xFFF5B82E, 0xFF7D8FF0};

	/**
	 * Read and written only inside the Runnable that showToast runs on the main thread.
	 */
	private static Toast mToast;

	// ---------------- toast ----------------

	public static void showToast(String text, int duration) {
		Context context = ZalmeliaApplication.context;
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		// Toast 只能在主线程显示
		final String msg = text;
		// Any duration above LENGTH_SHORT, including a millisecond count such as 3000, becomes
		// LENGTH_LONG, and zero or negative values become LENGTH_SHORT.
		final int len = duration > Toast.LENGTH_SHORT ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Runnable show = new Runnable() {
			@Override
			public void run() {
				// Cancelling the previous toast makes rapid calls replace each other instead of
				// queuing up.
				if (mToast != null) {
					mToast.cancel();
				}
				mToast = Toast.makeText(ZalmeliaApplication.context, msg, len);
				mToast.show();
			}
		};
		// On the main thread the toast shows at once; from any other thread it is posted to the
		// main looper, so worker threads may call this.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	public static void showToast(int resId, int duration) {
		if (ZalmeliaApplication.context == null) {
			return;
		}
		showToast(ZalmeliaApplication.context.getString(resId), duration);
	}

	// ---------------- 时间 ----------------

	/** 当前时间，用作列表"上次刷新时间" */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** 当前时间串，用作文件名 */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	/**
	 * 相对时间：刚刚 / N分钟前 / N小时前 / 昨天 HH:mm / MM-dd HH:mm（今年）/ yyyy-MM-dd
	 */
	public static String parseTime(Date date) {
		if (date == null) {
			return "";
		}
		// diff is positive for past dates. A future date fails every diff >= 0 test and falls
		// through to the calendar checks. For example, 90 seconds ago gives 90000 / 60000 = 1, so
		// "1分钟前".
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// Hours are used only when the date falls on today's calendar day. Three hours before
		// 01:00 is still yesterday, so it falls to the next branch and shows "昨天 22:00".
		if (diff >= 0 && diff < 24 * 60 * 60 * 1000L && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
				&& now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		Calendar yesterday = Calendar.getInstance();
		// The "yesterday" calendar is compared by both year and day-of-year, so the check still
		// works across New Year.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	public static String parseTime(long time) {
		return parseTime(new Date(time));
	}

	public static String parseTimeMDHM(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
	}

	public static String parseTimeToYMDHMS(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	public static String getTimeYMD(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * 两个日期相差的自然日数（date2 - date1）
	 */
	public static int differentDays(Date date1, Date date2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		// Both dates are set to midnight so only the day counts; 23:59 on one day and 00:01 on the
		// next give 1.
		clearTime(c1);
		clearTime(c2);
		long diff = c2.getTimeInMillis() - c1.getTimeInMillis();
		// Rounding instead of truncating absorbs a day made an hour shorter or longer by a
		// daylight-saving change.
		return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * 小时数拆为 {小时, 分钟}，如 2.5 -> {2, 30}
	 */
	public static int[] splitFloat(float hours) {
		// The cast truncates toward zero, so 1.75 gives {1, 45} and -1.5 gives {-1, -30}.
		int h = (int) hours;
		int m = Math.round((hours - h) * 60);
		return new int[]{h, m};
	}

	// ---------------- 尺寸 ----------------

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel: 10.3 dp at
		// density 2.0 is 20.6 + 0.5 = 21.1, which gives 21.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int getMobileWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getMobileHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	// ---------------- 校验 ----------------

	public static boolean checkPhoneNum(String phone) {
		// After trimming, only 1 followed by exactly ten more digits passes.
		return phone != null && phone.trim().matches("^1\\d{10}$");
	}

	public static boolean checkEmail(String email) {
		return email != null && email.trim().matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 密码：6-16 位字母、数字或下划线 */
	public static boolean passwordAuth(String password) {
		return password != null && password.matches("^[A-Za-z0-9_]{6,16}$");
	}

	public static boolean isNumer(String str) {
		return str != null && str.matches("^\\d+$");
	}

	public static String MD5(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The digest is taken over the UTF-8 bytes, and each byte becomes two lowercase hex
			// digits, so the result is always 32 characters.
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xFF maps negative bytes to 0..255 so toHexString prints no
				// sign-extended int; 0x0A gives "a", which is padded to "0a".
				String hex = Integer.toHexString(b & 0xFF);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 金额保留两位小数 */
	public static String coinParse(String money) {
		try {
			// Rounds half up to two places, so "3.456" gives "3.46" and "2" gives "2.00". Null or
			// non-numeric input is returned unchanged through the catch.
			return new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return money;
		}
	}

	// ---------------- 列表字段 ----------------

	public static List<String> parserToList(String str) {
		List<String> list = new ArrayList<String>();
		if (TextUtils.isEmpty(str)) {
			return list;
		}
		// Items are trimmed and blanks dropped, so " a; ;b " gives [a, b].
		for (String item : str.split(LIST_SEPARATOR)) {
			if (!TextUtils.isEmpty(item.trim())) {
				list.add(item.trim());
			}
		}
		return list;
	}

	public static Set<String> parserToSet(String str) {
		// The LinkedHashSet removes duplicates while keeping the order in which items first
		// appear.
		return new LinkedHashSet<String>(parserToList(str));
	}

	public static String listParserToString(List<String> list) {
		return join(list);
	}

	public static String setParserToString(Set<String> set) {
		return join(set);
	}

	private static String join(Collection<String> items) {
		if (items == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			// Null and empty items are skipped so no doubled separators appear; [a, "", b] joins
			// to "a;b".
			if (TextUtils.isEmpty(item)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(LIST_SEPARATOR);
			}
			sb.append(item);
		}
		return sb.toString();
	}

	// ---------------- 颜色 ----------------

	/** 擅长领域标签色：按领域在列表中的位置取色，未知领域按名字取色 */
	public static int getExpertColor(String expert) {
		if (TextUtils.isEmpty(expert)) {
			return TAG_COLORS[0];
		}
		if (mExpert != null) {
			for (int i = 0; i < mExpert.size(); i++) {
				if (expert.equals(mExpert.get(i).getExpert())) {
					// A name's color follows its position in the loaded list, so the entry at
					// index 9 takes TAG_COLORS[1].
					return TAG_COLORS[i % TAG_COLORS.length];
				}
			}
		}
		// Names not in the list, and all names before the list is loaded, get a color from their
		// hash. The remainder lies in -7..7, so Math.abs keeps the index in range.
		return TAG_COLORS[Math.abs(expert.hashCode() % TAG_COLORS.length)];
	}

	public static int getGroupTypeColor(String groupType) {
		if (TextUtils.isEmpty(groupType)) {
			return TAG_COLORS[0];
		}
		if (mGroupTypeList != null) {
			for (int i = 0; i < mGroupTypeList.size(); i++) {
				if (groupType.equals(mGroupTypeList.get(i).getType())) {
					return TAG_COLORS[i % TAG_COLORS.length];
				}
			}
		}
		return TAG_COLORS[Math.abs(groupType.hashCode() % TAG_COLORS.length)];
	}

	// ---------------- 设备 / 网络 ----------------

	public static boolean hasNetwork(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getDeviceID(Context context) {
		return DeviceUtils.getDeviceId(context);
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Integer.MAX_VALUE asks for every running service, and className must be the fully
		// qualified class name to match.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service != null && className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 输入框获取焦点并弹出键盘（等界面布局完成后） */
	public static void showKeyboard(final View view, final Context context) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// The 300 ms delay lets the view finish layout and take focus before the keyboard is
		// requested.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, 300);
	}

	// ---------------- 文件 ----------------

	/** 缓存目录，以分隔符结尾 */
	public static String getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		// getExternalCacheDir can return null when external storage is unavailable, so the
		// internal cache is used instead.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/** 下载目录（外部存储 Download），以分隔符结尾 */
	public static String getDownLoadDir(Context context) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 后台下载到 Download 目录，成功后发送 DOWNLOAD_STATUS 事件，失败提示
	 */
	public static void downLoadFile(final Context context, final String url, final String fileName) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
			showToast("下载地址无效", Toast.LENGTH_SHORT);
			return;
		}
		// The directory is resolved and created on the caller's thread, before the worker starts.
		final String dir = getDownLoadDir(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				HttpURLConnection conn = null;
				InputStream in = null;
				OutputStream out = null;
				File target = new File(dir + fileName);
				// Data goes to a .tmp file that is renamed only after a full read, so the final
				// name never holds a partial download.
				File temp = new File(dir + fileName + ".tmp");
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(60000);
					// Any status other than 200 leaves ok false and ends in the failure toast.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						in = conn.getInputStream();
						out = new FileOutputStream(temp);
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
						out.flush();
						// The stream is closed and cleared before the rename, so the data is
						// flushed to disk and the finally block does not close it again.
						out.close();
						out = null;
						if (target.exists()) {
							// An older file with the same name is removed first so the rename can
							// take its place.
							target.delete();
						}
						ok = temp.renameTo(target);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					closeQuietly(in);
					closeQuietly(out);
					if (conn != null) {
						conn.disconnect();
					}
					if (!ok) {
						temp.delete();
					}
				}
				if (ok) {
					// On success the toast and event are posted to the main looper. The failure
					// toast is called from the worker, and showToast reposts it itself.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							showToast("已下载到 " + dir + fileName, Toast.LENGTH_SHORT);
							EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.DOWNLOAD_STATUS));
						}
					});
				} else {
					showToast("下载失败，请稍后再试", Toast.LENGTH_SHORT);
				}
			}
		}).start();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	// ---------------- JSON 本地缓存（每个 key 一个文件） ----------------

	private static File getJsonCacheFile(Context context, String key) {
		File dir = new File(context.getFilesDir(), JSON_CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Hashing the key gives a fixed-length file name for any key string, and saving the same
		// key again replaces the same file.
		return new File(dir, MD5(key));
	}

	public static void saveJsontoLocal(Context context, String json, String key) {
		if (context == null || key == null || json == null) {
			return;
		}
		FileWriter writer = null;
		try {
			// FileWriter truncates the file, so each save replaces all previous content.
			writer = new FileWriter(getJsonCacheFile(context, key));
			writer.write(json);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(writer);
		}
	}

	/** 没有缓存时返回 null */
	public static String readJsonFromLocal(Context context, String key) {
		// null covers every "nothing usable" case: no context or key, no file for the key, or a
		// read error.
		if (context == null || key == null) {
			return null;
		}
		File file = getJsonCacheFile(context, key);
		if (!file.exists()) {
			return null;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[4096];
			int len;
			while ((len = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, len);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(reader);
		}
	}

	// ---------------- 登录 / 页面跳转 ----------------

	/**
	 * 用保存的手机号和密码自动登录，结果发给 handler（1 成功，-1 失败）；已登录直接回 1
	 */
	public static void login(Context context, Handler handler) {
		// If someone is already signed in, the handler gets what 1 with the current user as obj at
		// once, and no request is made.
		if (Constants.mUserInfo != null) {
			handler.sendMessage(handler.obtainMessage(1, Constants.mUserInfo));
			return;
		}
		String phone = SharedPreferencesUtil.getInstance().getString(Constants.PHONE_SP);
		String password = SharedPreferencesUtil.getInstance().getString(Constants.PASSWORD_SP);
		// Otherwise the saved phone and password go to LoginParser together with the same handler.
		LoginParser.getIntence(context, phone, password, handler).getNetJson();
	}

	/** 回到任务中已有的页面（清掉它上面的页面），没有则新建 */
	public static void startActivityFromTask(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// CLEAR_TOP with SINGLE_TOP brings back an existing instance of cls and closes the pages
		// above it, instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			// A non-Activity context can start an activity only in a new task, so the flag is
			// added in that case.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 查看普通用户：自己进个人资料，他人进其咨询列表 */
	public static void startUserInfoActivity(Context context, String userId) {
		Intent intent;
		// The signed-in user's numeric id is compared as a string. A null userId, or no signed-in
		// user, opens the other user's consult list.
		if (Constants.mUserInfo != null && String.valueOf(Constants.mUserInfo.getUserId()).equals(userId)) {
			intent = new Intent(context, UserInfoActivity.class);
		} else {
			intent = new Intent(context, UserConsultListActivity.class);
			intent.putExtra("guestUserId", userId);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 进入剪裁页，结果 requestCode 3，返回 imagePath */
	public static void startPhotoZoom(Activity activity, String imagePath) {
		Intent intent = new Intent(activity, ClipPictureActivity.class);
		intent.putExtra(ClipPictureActivity.IMAGE_PATH, imagePath);
		// Both overloads use request code 3, so the result handler cannot tell them apart by the
		// code alone.
		activity.startActivityForResult(intent, 3);
	}

	/** 系统剪裁，结果写入缓存目录下的 imageName，requestCode 3 */
	public static void startPhotoZoom(Activity activity, Uri uri, int size, String imageName) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", false);
		// The cropped image is written into the cache directory under imageName instead of being
		// returned in the result data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(activity) + imageName)));
		intent.putExtra("outputFormat", "PNG");
		try {
			// If no app handles the crop action, starting it throws, and the user sees a toast
			// instead.
			activity.startActivityForResult(intent, 3);
		} catch (Exception e) {
			showToast("无法剪裁图片", Toast.LENGTH_SHORT);
		}
	}

	/** 退出应用：关闭全部页面并结束进程 */
	public static void exitSystem(Activity activity) {
		// Pages are closed first, then the process is killed so nothing keeps running.
		ZalmeliaApplication.exit();
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// ---------------- 动画 ----------------

	/** 点赞/收藏图标放大回弹 */
	public static void addLoveAnimation(View view) {
		// Scales about the view's center from 1.0 to 1.4 over 200 ms, then plays once in reverse:
		// 400 ms in all, ending at normal size.
		ScaleAnimation anim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(200);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		view.startAnimation(anim);
	}

	// ---------------- 对话框 ----------------

	/** 未登录时弹出登录框，msg 为提示语（空则用默认） */
	public static void showLoginDialog(Context context, String msg) {
		new UserLoginDialog(context).builder().setTitle(msg).show();
	}

	/** 申请页返回时确认是否放弃 */
	public static void showQuitDialog(int resId, final Activity activity) {
		new AlertDialog(activity).builder()
				.setTitle("提示")
				.setMsg("确定放弃" + activity.getString(resId) + "吗？")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming closes the calling page.
						activity.finish();
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				})
				.show();
	}

	/** 账号被禁用：只能确认并退出 */
	public static void showUserDisabledDialog(final Activity activity, String description) {
		AlertDialog dialog = new AlertDialog(activity).builder()
				.setTitle("账号已禁用")
				.setMsg(description);
		// Made non-cancelable before it is shown. Its only button exits the app and finishes this
		// page.
		dialog.setCancelable(false);
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZalmeliaApplication.exit();
				activity.finish();
			}
		});
		dialog.show();
	}
}
