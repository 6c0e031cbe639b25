/*
 * Lists notification messages, each row a NotificationItemView that renders one MessageEntity. The
 * list is replaced by updateNotificationList or extended at its front by addItems, and neither
 * sends a change notification.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.MessageEntity;
import com.zalmelia.views.cell.NotificationItemView;

import java.util.ArrayList;
import java.util.List;

public class NotificationMessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageEntity> mList = new ArrayList<MessageEntity>();
	public NotificationMessageAdapter(Context context) {
		this.context = context;
	}
	public void updateNotificationList(List<MessageEntity> messlist){
		this.mList = messlist;
	}
	/**
	 * New messages go before the existing ones, keeping their own order: existing [a, b] plus [x,
	 * y] gives [x, y, a, b]. When the held list is null, the passed list itself is adopted.
	 */
	public void addItems(List<MessageEntity> messlist){
		if(mList != null){
			// Because updateNotificationList keeps the caller's list by reference, addAll changes
			// that same list object, which must therefore support adding.
			mList.addAll(0, messlist);
		} else {
			mList = messlist;
		}
		
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup view) {
		NotificationItemView itemView = null;
		if(convertView == null){
			itemView = new NotificationItemView(context);
		}else{
			itemView = (NotificationItemView) convertView;
		}
		itemView.render(mList.get(position));
		return itemView;
	}

}
