/*
 * Uses NoticeMessageAdapter unchanged; the constructor only passes the context on.
 */
package com.zalmelia.ui.hotspot.adapter;

import android.content.Context;

import com.zalmelia.adapter.NoticeMessageAdapter;

/**
 * 邀请点评消息列表的适配器。
 */
public class InviteCommentMessageAdapter extends NoticeMessageAdapter {
	public InviteCommentMessageAdapter(Context context) {
		super(context);
	}
}
