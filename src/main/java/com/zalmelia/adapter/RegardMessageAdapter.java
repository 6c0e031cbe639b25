/*
 * Lists MessageEntity items, each drawn by a RegardMessageItemView that renders itself from its
 * entity. The list starts empty and is replaced as a whole by updateMessageList.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.MessageEntity;
import com.zalmelia.views.cell.RegardMessageItemView;

import java.util.ArrayList;
import java.util.List;

public class RegardMessageAdapter extends BaseAdapter {
	private Context mContext ;
	private List<MessageEntity> msgList  = new ArrayList<MessageEntity>();
	public RegardMessageAdapter(Context context){
		this.mContext = context;
	}
	/**
	 * The caller's list is kept by reference and no change notification is sent, so the caller
	 * must call notifyDataSetChanged to redraw.
	 */
	public void updateMessageList(List<MessageEntity> sList){
		this.msgList = sList;
	}
	@Override
	public int getCount() {
		return msgList.size();
	}
	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return renderMessageView(position, convertView, parent);
	}
	private View renderMessageView(int position, View convertView, ViewGroup parent) {
		RegardMessageItemView itemView = null;
		// A recycled view is reused only when it is a RegardMessageItemView; any other view is
		// replaced with a new one.
		if(convertView != null&&convertView instanceof RegardMessageItemView){
			itemView = (RegardMessageItemView) convertView;
		}else{
			itemView = new RegardMessageItemView(mContext);
		}
		itemView.render(msgList.get(position));
		return itemView;
	}
}
