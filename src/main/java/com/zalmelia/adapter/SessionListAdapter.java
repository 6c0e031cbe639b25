/*
 * Lists sessions, each row a SessionItemView rendered from one SessionEntity. updateSessionList
 * replaces the list as a whole and asks the list view to redraw.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.SessionEntity;
import com.zalmelia.views.cell.SessionItemView;
import com.zalmelia.views.cell.SessionItemView_;

import java.util.ArrayList;
import java.util.List;

public class SessionListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The list starts empty, so the count is zero before the first update.
	 */
	private List<SessionEntity> mList = new ArrayList<SessionEntity>();

	public SessionListAdapter(Context context) {
		mContext = context;
	}

	public void updateSessionList(List<SessionEntity> list) {
		mList = list;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		return renderSessionView(position, convertView, parent);
	}

	private View renderSessionView(int position, View convertView, ViewGroup parent) {
		SessionItemView sessionView = null;
		SessionEntity session = mList.get(position);
		// New rows come from SessionItemView_.build, and recycled rows are cast to
		// SessionItemView. render then fills the row from the session.
		if(convertView == null){
			sessionView = SessionItemView_.build(mContext);
		}else{
			sessionView = (SessionItemView) convertView;
		}
		sessionView.render(session);
		return sessionView;
	}
}
