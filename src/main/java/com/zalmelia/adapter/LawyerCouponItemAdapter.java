/*
 * Lists coupons with one CouponSendItemView per row, binding each coupon with the flag set to
 * true. A null list shows as empty, and setData replaces the list and redraws.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.Coupon;
import com.zalmelia.views.CouponSendItemView;

import java.util.List;

public class LawyerCouponItemAdapter extends BaseAdapter {
	private List<Coupon> couponList;
	private Context mContext;

	public LawyerCouponItemAdapter(Context context, List<Coupon> couponList) {
		this.couponList = couponList;
		mContext = context;
	}

	public void setData(List<Coupon> couponList) {
		this.couponList = couponList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for any position.
		return couponList == null ? 0 : couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponList == null ? null : couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		return renderCoupon(couponList.get(i), view, viewGroup);
	}

	private View renderCoupon(Coupon coupon, View view, ViewGroup viewGroup) {
		CouponSendItemView sendItemView = null;

		// A recycled view is cast back to CouponSendItemView; otherwise a new one is inflated.
		// binder runs on every call, so a recycled row shows the current coupon.
		if (view == null) {
			sendItemView = CouponSendItemView.inflater(mContext);
		} else {
			sendItemView = (CouponSendItemView) view;
		}
		sendItemView.binder(coupon, true);
		return sendItemView;
	}
}
