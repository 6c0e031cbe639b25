/*
 * Shows a list of coupons in which some entries act as section headers. getItemViewType reads each
 * Coupon's coupon type string. For the two header markers, getView inflates a fresh platform or
 * lawyer header layout; for any other entry it renders an ordinary coupon cell. The lawyer header
 * carries a share button that opens a share dialog. The list is kept by reference and replaced
 * through setData, which also asks the list view to redraw.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.R;
import com.zalmelia.model.Coupon;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.cell.GetCouponNewListItemView;
import com.zalmelia.views.dialog.ShareDialog;

import java.util.List;

public class GetCouponListAdapter extends BaseAdapter {
	private List<Coupon> couponList;
	private Context mContext;
	private static final int SHARE_VIEW = 3;
	/**
	 * The two header markers are matched against a coupon's type as text, so a coupon whose type
	 * is "-1" shows as the platform header and "-2" shows as the lawyer header.
	 */
	public static final int PRATFORM_COUPON_TITLE = -1;//平台优惠券头部
	public static final int LAWYER_COUPON_TITLE = -2;//律师优惠券头部
	public static final int COUPON_ITEM = 0;

	public GetCouponListAdapter(Context context, List<Coupon> couponList) {
		this.couponList = couponList;
		mContext = context;
	}

	public void setData(List<Coupon> couponList) {
		this.couponList = couponList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return couponList == null ? 0 : couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponList == null ? null : couponList.get(position);
	}
	@Override
	public int getItemViewType(int position) {
		// A null list, or an empty or null type, means a normal coupon. Otherwise the type string
		// is compared with "-1" and "-2": type "-2" gives LAWYER_COUPON_TITLE, while any other
		// text such as "5" falls through to COUPON_ITEM.
		if(couponList==null||TextUtils.isEmpty(couponList.get(position).getCouponType())) {
			return COUPON_ITEM;
		}else if (couponList.get(position).getCouponType().equals(String.valueOf(PRATFORM_COUPON_TITLE))){
			return PRATFORM_COUPON_TITLE;
		}else if (couponList.get(position).getCouponType().equals(String.valueOf(LAWYER_COUPON_TITLE))){
			return LAWYER_COUPON_TITLE;
		}else {
			return COUPON_ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Header rows are inflated anew on every call, and the recycled view passed in is not used
		// for them.
		if (getItemViewType(i) == PRATFORM_COUPON_TITLE){
			return View.inflate(mContext, R.layout
					.item_coupon_pratform_title, null);
		}else if (getItemViewType(i) == LAWYER_COUPON_TITLE){
			View view1 = View.inflate(mContext, R.layout
					.item_coupon_lawyer_title, null);;
			//将分享功能托管！
			view1.findViewById(R.id.iv_share_coupon).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ShareDialog shareDialog = new ShareDialog(mContext, "优惠券免费领取", "我在亿律APP使用优惠券，免费咨询一位大牌律师，解决了我的法律问题。推荐给大家！", Constants
							.COUPON_SHARE_URL,"","");
					shareDialog.show();
				}
			});
			return view1;
		}else{
			return renderCoupon(couponList.get(i), view, viewGroup);
		}
	}

	private View renderCoupon(Coupon coupon, View view, ViewGroup viewGroup) {
		GetCouponNewListItemView itemView = null;

		// A recycled view is cast back to GetCouponNewListItemView; otherwise a new one is
		// inflated. Either way render fills it with this coupon.
		if (view == null) {
			itemView = GetCouponNewListItemView.inflater(mContext);
		} else {
			itemView = (GetCouponNewListItemView) view;
		}
		itemView.render(coupon);
		return itemView;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
}
