/*
 * Holds a static lookup table from bracketed emoticon tags, such as "[/微笑]", to drawable resource
 * ids face1 through face40. The table is empty until init fills it, and getPngFaceMap returns null
 * rather than an empty map before that. Because put replaces existing keys, calling init more than
 * once still leaves 40 entries. Each instance carries an image resource and a tag, which only
 * toString reads.
 */
package com.zalmelia.utils;

import com.zalmelia.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class FaceItem {

	/**
	 * A LinkedHashMap keeps insertion order, so iterating it yields face1 through face40 in
	 * sequence. The map is shared by every caller.
	 */
	private static Map<String, Integer> mPngFaceMap = new LinkedHashMap<String, Integer>();

	private int imageRes;

	private String faceTag;

	

	/**
	 * Returns the shared map object itself, so changes a caller makes to it affect every later
	 * lookup.
	 */
	public static Map<String, Integer> getPngFaceMap() {
		if (!mPngFaceMap.isEmpty()) {
			return mPngFaceMap;
		}
		return null;
	}

	
	@Override
	public String toString() {
		return "FaceItem [imageRes=" + imageRes + ", faceTag=" + faceTag + "]";
	}

	public static void init() {
		initPngFaceItem();
	}

	private static void initPngFaceItem() {

		// Entries are inserted in face-number order, which sets the iteration order of the map.
		mPngFaceMap.put("[/微笑]", R.drawable.face1);
		mPngFaceMap.put("[/流泪]", R.drawable.face2);
		mPngFaceMap.put("[/发怒]", R.drawable.face3);
		mPngFaceMap.put("[/呲牙]", R.drawable.face4);
		mPngFaceMap.put("[/调皮]", R.drawable.face5);
		mPngFaceMap.put("[/惊讶]", R.drawable.face6);
		mPngFaceMap.put("[/难过]", R.drawable.face7);
		mPngFaceMap.put("[/折磨]", R.drawable.face8);
		mPngFaceMap.put("[/晕]", R.drawable.face9);
		mPngFaceMap.put("[/流汗]", R.drawable.face10);
		mPngFaceMap.put("[/惊恐]", R.drawable.face11);
		mPngFaceMap.put("[/傲慢]", R.drawable.face12);
		mPngFaceMap.put("[/可爱]", R.drawable.face13);
		mPngFaceMap.put("[/偷笑]", R.drawable.face14);
		mPngFaceMap.put("[/再见]", R.drawable.face15);
		mPngFaceMap.put("[/坏笑]", R.drawable.face16);
		mPngFaceMap.put("[/鄙视]", R.drawable.face17);
		mPngFaceMap.put("[/快哭了]", R.drawable.face18);
		mPngFaceMap.put("[/阴险]", R.drawable.face19);
		mPngFaceMap.put("[/亲亲]", R.drawable.face20);
		mPngFaceMap.put("[/色]", R.drawable.face21);

		mPngFaceMap.put("[/可怜]", R.drawable.face22);
		mPngFaceMap.put("[/大兵]", R.drawable.face23);
		mPngFaceMap.put("[/衰]", R.drawable.face24);
		mPngFaceMap.put("[/鼓掌]", R.drawable.face25);
		mPngFaceMap.put("[/委屈]", R.drawable.face26);
		mPngFaceMap.put("[/睡觉]", R.drawable.face27);
		mPngFaceMap.put("[/示爱]", R.drawable.face28);
		mPngFaceMap.put("[/咖啡]", R.drawable.face29);
		mPngFaceMap.put("[/ok]", R.drawable.face30);
		mPngFaceMap.put("[/握手]", R.drawable.face31);
		mPngFaceMap.put("[/玫瑰]", R.drawable.face32);
		mPngFaceMap.put("[/强]", R.drawable.face33);
		mPngFaceMap.put("[/胜利]", R.drawable.face34);
		mPngFaceMap.put("[/爱心]", R.drawable.face35);
		mPngFaceMap.put("[/NO]", R.drawable.face36);
		mPngFaceMap.put("[/礼物]", R.drawable.face37);
		mPngFaceMap.put("[/刀]", R.drawable.face38);
		mPngFaceMap.put("[/啤酒]", R.drawable.face39);
		mPngFaceMap.put("[/西瓜]", R.drawable.face40);
	}
}
