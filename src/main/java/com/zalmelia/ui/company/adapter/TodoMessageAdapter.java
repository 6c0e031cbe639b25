/*
 * Gives to-do messages their own adapter type. All behavior comes unchanged from
 * NoticeMessageAdapter.
 */
package com.zalmelia.ui.company.adapter;

import android.content.Context;

import com.zalmelia.adapter.NoticeMessageAdapter;

/**
 * 待办消息列表的适配器。
 */
public class TodoMessageAdapter extends NoticeMessageAdapter {
	public TodoMessageAdapter(Context context) {
		super(context);
	}
}
