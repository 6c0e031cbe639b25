/*
 * Supplies row views for HomeMarquee entries, each showing a title and a subtitle. The class has
 * the methods of a list adapter (count, item, id and view) but extends nothing, so whatever
 * displays it must call these methods directly.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.HomeMarquee;

import java.util.List;

public class HomeMarqueeAdapter {
	private Context mContext;
	List<HomeMarquee> infoList;
	private LayoutInflater mInflater;

	/**
	 * The list is kept by reference, and getCount and getView read it without a null check, so it
	 * must be non-null.
	 */
	public HomeMarqueeAdapter(Context mContext, List<HomeMarquee> infoList) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.infoList = infoList;
	}

	public int getCount() {
		return infoList.size();
	}

	public Object getItem(int i) {
		return infoList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int paramInt, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use the row layout is inflated and its two text views are cached in a holder.
		// Recycled views get the holder back from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(
					R.layout.item_home_marquee, parent, false);
			holder.tvTitle = ((TextView) convertView
					.findViewById(R.id.item_title));
			holder.tvSubTitle = ((TextView) convertView
					.findViewById(R.id.item_subtitle));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HomeMarquee marquee=infoList.get(paramInt);
		// The title and subtitle are read directly from the entry's public fields.
		holder.tvTitle.setText(marquee.title);
		holder.tvSubTitle.setText(marquee.subTitle);
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvSubTitle;

		private ViewHolder() {
		}
	}
}
