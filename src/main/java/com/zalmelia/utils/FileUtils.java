/*
 * File helpers for download checks, cache-size display and handing a file to an external viewer.
 * getDirSize walks a tree recursively and getFileSize turns the byte total into a short label.
 * openFile checks that the file exists and resolves a MIME type from its extension before it sends
 * a view intent, reporting every failure as a toast instead of throwing.
 */
package com.zalmelia.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File helpers: existence checks, folder size and opening a file with another app.
 */
public class FileUtils {

	/** 文件是否已下载到外部存储的 Download 目录 */
	public static boolean checkFileExists(String fileName) {
		// Only the public Downloads directory is searched, using the bare file name.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		return new File(dir, fileName).exists();
	}

	public static boolean checkFilePathExists(String path) {
		return !StringUtils.isEmpty(path) && new File(path).exists();
	}

	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		// A plain file returns its own length, so the recursion treats files and directories the
		// same way.
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles returns null for an unreadable directory, which then adds 0.
		if (files != null) {
			for (File file : files) {
				size += getDirSize(file);
			}
		}
		return size;
	}

	/** 字节数转可读大小，如 1.25MB */
	public static String getFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Below 1024 the exact byte count is printed. For example, 1310720 is 1310720 / 1048576 =
		// 1.25, giving "1.25MB"; 1024 gives "1.00KB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** 用系统中能打开该类型的应用打开文件 */
	public static void openFile(String path, Context context) {
		File file = new File(path);
		if (!file.exists()) {
			BasicUtils.showToast("文件不存在", Toast.LENGTH_SHORT);
			return;
		}
		String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			BasicUtils.showToast("没有可以打开该文件的应用", Toast.LENGTH_SHORT);
		} catch (RuntimeException e) {
			BasicUtils.showToast("无法打开该文件", Toast.LENGTH_SHORT);
		}
	}
}
