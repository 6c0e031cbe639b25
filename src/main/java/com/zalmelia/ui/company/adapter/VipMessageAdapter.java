/*
 * Gives VIP messages their own adapter type. All behavior comes unchanged from
 * NoticeMessageAdapter.
 */
package com.zalmelia.ui.company.adapter;

import android.content.Context;

import com.zalmelia.adapter.NoticeMessageAdapter;

/**
 * 会员消息列表的适配器。
 */
public class VipMessageAdapter extends NoticeMessageAdapter {
	public VipMessageAdapter(Context context) {
		super(context);
	}
}
