/*
 * Lists point records held as MessageEntity, each row a PointItemView rendered from its entity.
 * The list starts empty and is replaced as a whole by updateMessageList.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.MessageEntity;
import com.zalmelia.views.cell.PointItemView;

import java.util.ArrayList;
import java.util.List;

public class PointsAdapter extends BaseAdapter {
	private Context mContext ;
	private List<MessageEntity> msgList  = new ArrayList<MessageEntity>();
	public PointsAdapter(Context context){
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
		return renderPointView(position, convertView, parent);
	}
	private View renderPointView(int position, View convertView, ViewGroup parent) {
		PointItemView itemView = null;
		// A recycled view is cast back to PointItemView. render runs every time, so the row always
		// shows the current entry.
		if(convertView == null){
			itemView = new PointItemView(mContext);
		}else{
			itemView = (PointItemView) convertView;
		}
		itemView.render(msgList.get(position));
		return itemView;
	}
}
