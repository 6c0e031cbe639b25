/*
 * Shows a list of coupon rows with a share button. The two-argument constructor inflates
 * share_ticket_view and wires the clicks, then binder fills the rows and stores the Activity and
 * Handler that onClick uses. The button opens a share dialog, or a login dialog when no user is
 * signed in. Tapping share_ticke_rl hides the strip and notifies the Handler.
 */
package com.zalmelia.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.model.Coupon;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.dialog.ShareDialog;

import java.util.List;

public class ShareTicketView extends RelativeLayout implements View.OnClickListener {
	private View view;
	private MyButton button;
	private LinearLayout couponView;
	private List<Coupon> mCouponList;
	private Activity activity;
	private Handler mHandler;
	public ShareTicketView(Context context) {
		super(context);
	}
	
	/**
	 * Must be called before any click is handled; it rebuilds the rows from scratch, one
	 * CouponItemView per coupon, and returns this for chaining.
	 */
	public ShareTicketView binder(List<Coupon> couponList, Activity activity, Handler myHandler){
		this.mCouponList = couponList;
		this.activity = activity;
		this.mHandler = myHandler;
		
		couponView.removeAllViews();
		for (Coupon coupon : mCouponList) {
			CouponItemView itemView = new CouponItemView(getContext(), null);
			itemView.binder(coupon, getContext());
			couponView.addView(itemView);
		}
		
		return this;
	}
	
	
	
	public ShareTicketView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ShareTicketView(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.share_ticket_view, this);
		button = (MyButton)view.findViewById(R.id.button);
		couponView = (LinearLayout)view.findViewById(R.id.coupon_view);
		
		button.setOnClickListener(this);
		view.findViewById(R.id.share_ticke_rl).setOnClickListener(this);
	}
	
	
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button:
			if(Constants.mUserInfo == null){
				BasicUtils.showLoginDialog(activity, "");
				return;
			}
			// Shares the first coupon's URL, so the bound list must hold at least one coupon.
			ShareDialog shareDialog = new ShareDialog(activity,"优惠劵免费领取",activity.getString(R.string.user_share_coupon) , mCouponList.get(0).getShareUrl(), "", "");
			shareDialog.show();
			break;
		case R.id.share_ticke_rl:
			// Message 1000 lets the handler's owner react to the dismissal; view is this layout,
			// so the whole strip is hidden.
			mHandler.sendEmptyMessage(1000);
			view.setVisibility(View.GONE);
			break;
		}
	}

}
