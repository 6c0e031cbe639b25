/*
 * Shows a four-step progress strip. The two-argument constructor inflates order_procedure_layout
 * into this LinearLayout and binds four icons and four labels. A caller then picks one init method
 * to fill the strip for a given flow. Each init method sets every icon, label and text colour, so
 * a later call fully repaints the strip. In each flow one step is marked current by a drawable
 * ending in _yellow and the master_lawyer_pic_bg text colour, while the other labels stay white.
 */
package com.zalmelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmelia.R;

/**
 * 订单流程
 */
public class OrderProcedureLayout extends LinearLayout {
	/**
	 * Result of inflate with this as root, so it is this layout itself; lookups through it search
	 * the inflated children.
	 */
	private View view;
	private Context mContext;
	private ImageView imgOne;
	private ImageView imgTwo;
	private ImageView imgThree;
	private ImageView imgFour;
	private MyTextView tv_one;
	private MyTextView tv_two;
	private MyTextView tv_three;
	private MyTextView tv_four;

	public OrderProcedureLayout(Context context) {
		super(context);
		this.mContext = context;
	}

	public OrderProcedureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Only this constructor inflates and binds the views, so the init methods can be used only
		// on instances built through it, as the framework does when the layout appears in XML.
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.order_procedure_layout, this);
		findView();
	}

	/**
	 * Caches the inflated icon and label views; the ids must exist in order_procedure_layout and
	 * the labels must be MyTextView or the casts fail.
	 */
	private void findView() {
		imgOne = (ImageView) view.findViewById(R.id.img_one);
		imgTwo = (ImageView) view.findViewById(R.id.img_two);
		imgThree = (ImageView) view.findViewById(R.id.img_three);
		imgFour = (ImageView) view.findViewById(R.id.img_four);

		tv_one = (MyTextView) view.findViewById(R.id.tv_one);
		tv_two = (MyTextView) view.findViewById(R.id.tv_two);
		tv_three = (MyTextView) view.findViewById(R.id.tv_three);
		tv_four = (MyTextView) view.findViewById(R.id.tv_four);
	}

	public OrderProcedureLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 委托发布
	 */
	public void initDelegationView() {
		imgOne.setImageResource(R.drawable.bidding_bid);
		imgTwo.setImageResource(R.drawable.bidding_choice_yellow);
		imgThree.setImageResource(R.drawable.bidding_lawyer);
		imgFour.setImageResource(R.drawable.bidding_deal);

		tv_one.setText("律师接单");
		tv_two.setText("委托付费");
		tv_three.setText("接洽律师");
		tv_four.setText("成交委托付款");

		tv_one.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_two.setTextColor(mContext.getResources().getColor(R.color.master_lawyer_pic_bg));
		tv_three.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_four.setTextColor(mContext.getResources().getColor(R.color.white));
	}

	/**
	 * 委托发布
	 */
	public void initDelegationAssumeView(boolean hasDeposit) {
		imgOne.setImageResource(R.drawable.bidding_write);
		imgTwo.setImageResource(R.drawable.bidding_pay_yellow);
		imgThree.setImageResource(R.drawable.bidding_release);
		imgFour.setImageResource(R.drawable.bidding_bid);

		tv_one.setText("填写需求");
		// Only the second label depends on hasDeposit: true picks the deposit wording, false the
		// fee wording; the icons and the step-two highlight stay the same either way.
		if(hasDeposit){
			tv_two.setText("支付保证金");
		}else{
			tv_two.setText("支付委托费");
		}
		tv_three.setText("发布委托");
		tv_four.setText("律师接单");

		tv_one.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_two.setTextColor(mContext.getResources().getColor(R.color.master_lawyer_pic_bg));
		tv_three.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_four.setTextColor(mContext.getResources().getColor(R.color.white));
	}

	/**
	 * 申请流程ImageView的初始化
	 */
	public void initApplyTopicView() {
		// Marks the first step as current: only its icon uses the _yellow drawable and only tv_one
		// gets the highlight colour below.
		imgOne.setImageResource(R.drawable.bidding_write_yellow);
		imgTwo.setImageResource(R.drawable.bidding_pay);
		imgThree.setImageResource(R.drawable.bidding_release);
		imgFour.setImageResource(R.drawable.bidding_bid);

		tv_one.setText("填写需求");
		tv_two.setText("支付");
		tv_three.setText("约见");
		tv_four.setText("完成");

		tv_one.setTextColor(mContext.getResources().getColor(R.color.master_lawyer_pic_bg));
		tv_two.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_three.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_four.setTextColor(mContext.getResources().getColor(R.color.white));
	}

	/**
	 * 支付流程ImageView的初始化
	 */
	public void initTopicPayView() {
		// Same labels as initApplyTopicView but the highlight moves to step two, so switching from
		// that method to this one advances the strip by one step.
		imgOne.setImageResource(R.drawable.bidding_write);
		imgTwo.setImageResource(R.drawable.bidding_pay_yellow);
		imgThree.setImageResource(R.drawable.bidding_release);
		imgFour.setImageResource(R.drawable.bidding_bid);

		tv_one.setText("填写需求");
		tv_two.setText("支付");
		tv_three.setText("约见");
		tv_four.setText("完成");

		tv_one.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_two.setTextColor(mContext.getResources().getColor(R.color.master_lawyer_pic_bg));
		tv_three.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_four.setTextColor(mContext.getResources().getColor(R.color.white));
	}

}
