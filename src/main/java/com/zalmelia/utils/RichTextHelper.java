package com.zalmelia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns face tags such as "[/微笑]" in a text into inline face images (FaceItem's table).
 */
public class RichTextHelper {

	private static final Pattern FACE_PATTERN = Pattern.compile("\\[/[^\\[\\]]+?\\]");

	/** 表情 key 列表，顺序与表情面板一致 */
	public static List<String> getFaceMapKey() {
		Map<String, Integer> map = getFaceMap();
		List<String> keys = new ArrayList<String>();
		if (map != null) {
			keys.addAll(map.keySet());
		}
		return keys;
	}

	public static SpannableString getSpannalbleWithString(String content, Context context) {
		if (content == null) {
			content = "";
		}
		SpannableString spannable = new SpannableString(content);
		Map<String, Integer> map = getFaceMap();
		if (map == null || context == null) {
			return spannable;
		}
		int size = DeviceUtils.dip2px(context, 20);
		Matcher matcher = FACE_PATTERN.matcher(content);
		while (matcher.find()) {
			Integer resId = map.get(matcher.group());
			if (resId == null) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			if (drawable == null) {
				continue;
			}
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	private static Map<String, Integer> getFaceMap() {
		Map<String, Integer> map = FaceItem.getPngFaceMap();
		if (map == null) {
			FaceItem.init();
			map = FaceItem.getPngFaceMap();
		}
		return map;
	}
}
