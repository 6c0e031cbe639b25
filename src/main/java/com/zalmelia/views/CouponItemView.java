/*
 * Shows one coupon with a claim button. binder() fills the title, limit and amount from a Coupon
 * and sets the button state. A click from a logged-out user shows the login dialog, hides the item
 * and posts the coupon on EventBus; otherwise it sends GetCouponByCodeParser for the coupon's
 * code. Replies reach mCouponHandler: code 3067 marks the item claimed and posts the coupon, and
 * 3068 shows a failure toast. Only the (Context, AttributeSet) constructor inflates the layout, so
 * binder() needs an instance built through it.
 */
package com.zalmelia.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.model.Coupon;
import com.zalmelia.parser.GetCouponByCodeParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import org.simple.eventbus.EventBus;

/**
 * 优惠券条目
 */
public class CouponItemView extends RelativeLayout {

	private View view;
	private MyTextView ticketTitle, ticketLimit,  ticketPrice;
	private MyTextView button;
	private Coupon mCoupon;
	private Context context;


	public CouponItemView(Context context) {
		super(context);
	}


	/**
	 * The context given here, not the constructor's, is the one cast to BaseActivity for the
	 * progress dialog.
	 */
	public CouponItemView binder(Coupon coupon, Context context) {
		mCoupon = coupon;
		this.context = context;
		ticketTitle.setText(coupon.getLawyerName() + "律师");
		ticketLimit.setText(coupon.getLimitDesc());
		ticketPrice.setText(coupon.getQuota());
		initReceivedView(coupon.isReceived());
		return this;
	}

	/**
	 * A claimed coupon gets a disabled button, so this view cannot send a second claim for it.
	 */
	public void initReceivedView(boolean received){
		if(received){
			button.setText("已领取");
			button.setEnabled(false);
		}else{
			button.setText("立即\n领取");
			button.setEnabled(true);
		}
	}

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public CouponItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.item_coupon, this);
		ticketTitle = (MyTextView) view.findViewById( R.id.ticket_title);
		ticketPrice = (MyTextView) view.findViewById( R.id.ticket_price);
		ticketLimit = (MyTextView) view.findViewById( R.id.ticket_limit);
		button = (MyTextView) view.findViewById(R.id.btn);

		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Constants.mUserInfo == null){
					BasicUtils.showLoginDialog(context,"");
					CouponItemView.this.view.setVisibility(View.GONE);
					EventBus.getDefault().post(mCoupon);
				} else {
					// A coupon without a code sends no request and shows no dialog.
					if(!TextUtils.isEmpty(mCoupon.getCode())) {
						((BaseActivity)context).showPD();
						GetCouponByCodeParser api = new GetCouponByCodeParser(mCouponHandler,mCoupon.getCode());
						api.getNetJson();
					}
				}
			}
		});
	}

	public CouponItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Handler mCouponHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 3067://已领取

					((BaseActivity)context).dismissPD();
					initReceivedView(true);
					EventBus.getDefault().post(mCoupon);
					break;
				case 3068:
					((BaseActivity)context).dismissPD();
					BasicUtils.showToast("领取失败",1000);
					break;
			}
			return false;
		}
	});

}
