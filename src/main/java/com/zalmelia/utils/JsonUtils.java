/*
 * Keeps a process-wide LRU memory cache of strings, reached through one eagerly created instance.
 * Entries are weighed by character count against a budget of one tenth of the maximum heap.
 * Private helpers write a string to a file and read a file back line by line.
 */
package com.zalmelia.utils;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class JsonUtils {

	private static JsonUtils juInstance = new JsonUtils();
	public LruCache<String, String> mMemoryCache;
	private String content;

	public JsonUtils() {
		final int maxmemory = (int) Runtime.getRuntime().maxMemory();
		// The budget comes from heap bytes but is counted in characters. A 268435456-byte heap
		// gives a limit of 26843545 characters.
		final int size = maxmemory / 10;
		mMemoryCache = new LruCache<String, String>(size)
		 {
			@Override
			protected int sizeOf(String key, String value) {
				return value.length();
			}
		};
	}

	public static JsonUtils getInstance() {
		return juInstance;
	}

	/**
	 * The first write for a key wins: existing entries are never overwritten. Empty keys and null
	 * values are ignored.
	 */
	public void addJsonToMemoryCache(String key, String value) {
		if (mMemoryCache == null) {
			return;
		}
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (getJsonFromMemCache(key) == null) {
			if (value != null) {
				mMemoryCache.put(key, value);
			}
		}
	}

	public String getJsonFromMemCache(String key) {
		if (mMemoryCache == null) {
			return null;
		}
		return mMemoryCache.get(key);
	}

	@SuppressWarnings("resource")
	private void saveAsFileWriter(String jsonStr, String filePath) {
		FileWriter fwriter = null;
		try {
			fwriter = new FileWriter(filePath);
			fwriter.write(jsonStr);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (fwriter != null) {
				try {
					fwriter.flush();
					fwriter.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * Each line replaces content, so only the last line is returned. For an empty file, the loop
	 * never runs and the method returns whatever an earlier call left in content, or null. It also
	 * returns null on an IOException.
	 */
	private String readFileByLines(String fileName) {
		File file = new File(fileName);
		BufferedReader reader = null;
		try {
			System.out.println("以行为单位读取文件内容，一次读一整行：");
			reader = new BufferedReader(new FileReader(file));
			String line = new String();
			while ((line = reader.readLine()) != null) {
				this.content = line;
			}
			reader.close();
			return this.content;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return null;
	}

}
