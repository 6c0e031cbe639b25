/*
 * Shows a list of CarouselBean entries as grid tiles, each with an image, a title and an optional
 * label icon. getView inflates home_grid_view_item once for each new tile, caches its views in a
 * PicGridViewHolder kept as the view tag, and rebinds them from the bean at that position.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.model.CarouselBean;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class HomeGridViewAdapter extends BaseAdapter {

	private List<CarouselBean> beanList;

	private LayoutInflater mLayoutInflater;

	private BitmapUtils mBtimapUtil;

	public HomeGridViewAdapter(List<CarouselBean> beanList, Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		this.beanList = beanList;
		mBtimapUtil = new BitmapUtils(context);

	}

	@Override
	public int getCount() {
		// A null list yields zero tiles instead of failing.
		return beanList == null ? 0 : beanList.size();
	}

	@Override
	public CarouselBean getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PicGridViewHolder holder;
		if (convertView == null) {
			holder = new PicGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.home_grid_view_item, parent, false);
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
			holder.tvTitle = (MyTextView) convertView.findViewById(R.id.tv_title);
			holder.baseView = convertView.findViewById(R.id.base_view);
			holder.hotLabelImg = (SimpleDraweeView) convertView.findViewById(R.id.hot_label_img);
			convertView.setTag(holder);
		} else {
			holder = (PicGridViewHolder) convertView.getTag();
		}
		CarouselBean carouselBean = getItem(position);
		Uri uri = Uri.parse(carouselBean.getImgUrl());
		holder.imageView.setImageURI(uri);
		holder.tvTitle.setText(carouselBean.getHfcName());
		// The label icon is shown only when the bean has an icon URL; INVISIBLE instead of GONE
		// keeps its layout space, and setting visibility on every bind stops a recycled tile from
		// keeping an old label.
		if(!TextUtils.isEmpty(carouselBean.getImgUrlIcon())){
			Uri labelUri = Uri.parse(carouselBean.getImgUrlIcon());
			holder.hotLabelImg.setImageURI(labelUri);
			holder.hotLabelImg.setVisibility(View.VISIBLE);
		}else{
			holder.hotLabelImg.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	private static class PicGridViewHolder {
		MyTextView tvTitle;
		SimpleDraweeView imageView,hotLabelImg;
		View baseView;
	}

}
