/*
 * Recursively empties the external cache directory whose path BasicUtils supplies, and does
 * nothing when no path is available.
 */
package com.zalmelia.cache;

import android.content.Context;

import com.zalmelia.utils.BasicUtils;

import java.io.File;

/**
 * 清除本应用的外部缓存目录
 */
public class CacheCleanManager {

	/**
	 * Deletes everything under the app's external cache directory (the one the settings screen
	 * measures); the directory itself stays.
	 */
	public static void cleanExternalCache(Context context) {
		String path = BasicUtils.getExternalCacheDir(context);
		if (path == null) {
			return;
		}
		deleteFilesByDirectory(new File(path));
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		// Each subdirectory is emptied before its own delete, because File.delete removes only
		// empty directories. Entries that fail to delete are skipped silently.
		for (File item : files) {
			if (item.isDirectory()) {
				deleteFilesByDirectory(item);
			}
			item.delete();
		}
	}
}
