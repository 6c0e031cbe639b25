/*
 * Lists MessageEntity items, each drawn by a HangjiaMessageView that renders itself from its
 * entity. The list starts empty and is replaced as a whole by updateMessageList.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.MessageEntity;
import com.zalmelia.views.cell.HangjiaMessageView;

import java.util.ArrayList;
import java.util.List;

public class HangjiaMessageListAdapter extends BaseAdapter {
	private Context mContext ;
	private List<MessageEntity> msgList  = new ArrayList<MessageEntity>();
	public HangjiaMessageListAdapter(Context context){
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
		HangjiaMessageView itemView = null;
		// A recycled view is reused only when it is a HangjiaMessageView; any other view is
		// dropped and a new one is created.
		if(convertView != null&&convertView instanceof HangjiaMessageView){
			itemView = (HangjiaMessageView) convertView;
		}else{
			itemView = new HangjiaMessageView(mContext);
		}
		itemView.render(msgList.get(position));
		return itemView;
	}
}
