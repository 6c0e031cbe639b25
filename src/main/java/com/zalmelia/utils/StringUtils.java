package com.zalmelia.utils;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers: null/blank checks and reading an image size out of its URL.
 */
public class StringUtils {

	private static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+)[xX*](\\d+)");

	/**
	 * null, "", only spaces and the text "null" count as empty.
	 */
	public static boolean isEmpty(CharSequence str) {
		if (str == null) {
			return true;
		}
		String text = str.toString().trim();
		return text.length() == 0 || "null".equalsIgnoreCase(text);
	}

	/**
	 * Reads {width, height} from the url: either width/height query parameters or a "WxH" part in
	 * the file name, e.g. ".../a_640x480.jpg". Returns null when neither is present.
	 */
	public static String[] parseImgSizeFromUrl(String url) {
		if (isEmpty(url)) {
			return null;
		}
		try {
			Uri uri = Uri.parse(url);
			String w = uri.getQueryParameter("width");
			String h = uri.getQueryParameter("height");
			if (!isEmpty(w) && !isEmpty(h) && w.matches("\\d+") && h.matches("\\d+")) {
				return new String[]{w, h};
			}
		} catch (Exception e) {
			// 非标准 url，按文件名解析
		}
		String path = url;
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		Matcher m = SIZE_PATTERN.matcher(name);
		String[] size = null;
		while (m.find()) {
			size = new String[]{m.group(1), m.group(2)};
		}
		return size;
	}
}
