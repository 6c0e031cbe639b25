/*
 * Lists consultation entries, each drawn by a HomeConsultView. The adapter is generic in T, but
 * renderView casts every item to Consultation, so the list must hold Consultation objects.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.model.Consultation;
import com.zalmelia.views.homeView.HomeConsultView;

import java.util.List;

public class HomeConsultAdapter<T> extends BaseAdapter {
	private List<T> mList;
	private Context mContext;
	
	public HomeConsultAdapter(Context context){
		this.mContext = context;
	}
	
	public void setData(List<T> dataList){
		// A null argument is ignored and the previous list is kept. mList is null until the first
		// non-null call, so getCount depends on setData having run first.
		if(dataList != null){
			this.mList = dataList;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return renderView(position, convertView, parent);
	}

	private View renderView(int position, View convertView, ViewGroup parent) {
		Consultation consult = (Consultation) mList.get(position);
		HomeConsultView itemview = null;
		if(convertView == null){
			// New rows are built with the application-wide context from ZalmeliaApplication, not
			// with mContext.
			itemview = HomeConsultView.build(ZalmeliaApplication.context);
		}else{
			itemview = (HomeConsultView) convertView;
		}
		itemview.render(consult);
		return itemview;
	}
}
