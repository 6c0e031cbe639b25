/*
 * Three-step version of the procedure strip. The two-argument constructor inflates
 * topic_procedure_layout and binds three icons and three labels. initFirstView or initSecondView
 * then repaints all of them with the same labels, moving the current-step marker from step one to
 * step two. The current step has the _yellow drawable and the master_lawyer_pic_bg text colour,
 * and the others are white.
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
 *公用流程View
 */
public class TopicProcedureLayout extends LinearLayout {
	private View view;
	private Context mContext;
	private ImageView imgOne;
	private ImageView imgTwo;
	private ImageView imgThree;
	private MyTextView tv_one;
	private MyTextView tv_two;
	private MyTextView tv_three;
	
	public TopicProcedureLayout(Context context) {
		super(context);
		this.mContext = context;
	}
	
	/**
	 * The init methods depend on the views bound here, so they work only on instances built
	 * through this constructor, such as when the layout is inflated from XML.
	 */
	public TopicProcedureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.topic_procedure_layout, this);
		findView();
	}
	
	/**
	 * Icons must be ImageView and labels MyTextView in topic_procedure_layout, or these casts
	 * fail.
	 */
	private void findView(){
		imgOne = (ImageView)view.findViewById(R.id.img_one);
		imgTwo = (ImageView)view.findViewById(R.id.img_two);
		imgThree = (ImageView)view.findViewById(R.id.img_three);
		
		tv_one = (MyTextView)view.findViewById(R.id.tv_one);
		tv_two = (MyTextView)view.findViewById(R.id.tv_two);
		tv_three = (MyTextView)view.findViewById(R.id.tv_three);
	}

	public TopicProcedureLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initFirstView(){
		imgOne.setImageResource(R.drawable.bidding_bid_yellow);
		imgTwo.setImageResource(R.drawable.bidding_release);
		imgThree.setImageResource(R.drawable.bidding_lawyer);
		
		tv_one.setText("行家简介");
		tv_two.setText("话题管理");
		tv_three.setText("话题审核");
		
		tv_one.setTextColor(mContext.getResources().getColor(R.color.master_lawyer_pic_bg));
		tv_two.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_three.setTextColor(mContext.getResources().getColor(R.color.white));
	}
	
	public void initSecondView(){
		// Step one goes back to its plain drawable and white text, so only step two stays
		// highlighted.
		imgOne.setImageResource(R.drawable.bidding_write);
		imgTwo.setImageResource(R.drawable.bidding_release_yellow);
		imgThree.setImageResource(R.drawable.bidding_lawyer);
		
		tv_one.setText("行家简介");
		tv_two.setText("话题管理");
		tv_three.setText("话题审核");
		
		tv_one.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_two.setTextColor(mContext.getResources().getColor(R.color.master_lawyer_pic_bg));
		tv_three.setTextColor(mContext.getResources().getColor(R.color.white));
	}
}
