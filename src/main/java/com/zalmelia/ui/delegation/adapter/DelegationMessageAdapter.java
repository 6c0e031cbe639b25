/*
 * Gives delegation messages their own adapter type. All behavior comes unchanged from
 * NoticeMessageAdapter.
 */
package com.zalmelia.ui.delegation.adapter;

import android.content.Context;

import com.zalmelia.adapter.NoticeMessageAdapter;

/**
 * 委托消息列表的适配器。
 */
public class DelegationMessageAdapter extends NoticeMessageAdapter {
	public DelegationMessageAdapter(Context context) {
		super(context);
	}
}
