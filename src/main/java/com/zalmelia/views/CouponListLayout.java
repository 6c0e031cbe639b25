/*
 * Shows a popup card listing the user's coupons, with opening and closing animations.
 * setCouponList() fills CouponListAdapter, plays the zoom-out animation and sizes the ListView to
 * at most three rows; an empty list switches to an empty-state picture and text instead. The end
 * of the zoom-out animation calls CallbackListener.open(). The close button, an item click or
 * close() play the zoom-in animation, whose end hides the whole view and calls
 * CallbackListener.close(). Only the (Context, AttributeSet) constructor inflates the layout and
 * creates the adapter, so setCouponList() needs an instance built through it.
 */
package com.zalmelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalmelia.R;
import com.zalmelia.adapter.CouponListAdapter;
import com.zalmelia.model.CouponUser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.coupon.CouponActivity;
import com.zalmelia.ui.coupon.GetCouponListActivity;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListLayout extends LinearLayout implements View.OnClickListener{

	private MyTextView tvCouponTipView;
	private FrameLayout couponListLayout;
	private ImageView ivClose;
	private MyButton btn;
	private ImageView noDataView;
	private LinearLayout llCouponLayout;
	private View view,leftLine,rightLine;
	private ImageView titleImg;
	private ListView mListView;
	private CouponListAdapter mAdapter;
	private List<CouponUser> couponList;
	private BaseActivity activity;
	private CallbackListener callbackListener;
	/**
	 * Zoom-out plays when the list is shown and zoom-in when it is dismissed; both are loaded once
	 * in the constructor and reused.
	 */
	Animation zoomOutAnimation = null;
	Animation zoomInAnimation = null;
	private Context mContext;

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public CouponListLayout(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * 构造函数
	 *
	 * @param context
	 * @param attrs
	 */
	public CouponListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.user_coupon_list_layout, this);
		findView(view);
		zoomOutAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.coupon_list_zoomout);
		zoomInAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.coupon_list_zoomin);

		zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Exceptions while hiding the view or notifying the listener are caught and
				// printed, so the animation callback itself does not throw.
				try{
					view.setVisibility(GONE);
					if(callbackListener!=null) {
						callbackListener.close();
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});

		zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(callbackListener!=null) {
					callbackListener.open();
				}
			}
		});
	}

	public void setCallbackListener(CallbackListener listener){
		this.callbackListener = listener;
	}

	public void bindActivity(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	public void setCouponList(List<CouponUser> list) {
		this.couponList = list;
		// A null list changes nothing, not even the animation.
		if (couponList != null) {
			mAdapter.updateListView(couponList);
			couponListLayout.startAnimation(zoomOutAnimation);

			// More than three coupons cap the list at three rows, and the rest scroll. For
			// example, 5 coupons with an 81-pixel row give a 243-pixel list.
			if(couponList.size() > 3 ){
				mListView.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams param = mListView.getLayoutParams();
				param.height = getItemHeightofListView(mListView) * 3;
				mListView.setLayoutParams(param);
				tvCouponTipView.setText("您账户中还有优惠券，可在支付时使用");
			} else if(couponList.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams param = mListView.getLayoutParams();
				param.height = getItemHeightofListView(mListView) * couponList.size();
				mListView.setLayoutParams(param);
				tvCouponTipView.setText("您账户中还有优惠券，可在支付时使用");
			} else {
				// The empty state hides the list and both side lines, sets a smaller tip text and
				// swaps the title image.
				noDataView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				tvCouponTipView.setText("咨询律师享优惠");
				leftLine.setVisibility(GONE);
				rightLine.setVisibility(GONE);
				tvCouponTipView.setTextSize(14);
				titleImg.setImageResource(R.drawable.send_coupons_title5);
			}
		}
	}

	private void findView(View view) {
		llCouponLayout = (LinearLayout) view.findViewById(R.id.ll_coupon_layout);
		couponListLayout = (FrameLayout) view.findViewById(R.id.coupon_layout);

		ivClose = (ImageView) view.findViewById(R.id.iv_close);
		titleImg = (ImageView) view.findViewById( R.id.title_img);
		noDataView = (ImageView) view.findViewById( R.id.no_data);
		tvCouponTipView = (MyTextView) view.findViewById( R.id.tv_coupon_tip);
		mListView = (ListView) view.findViewById( R.id.list);
		btn = (MyButton) view.findViewById( R.id.btn);
		leftLine = view.findViewById(R.id.left_line);
		rightLine = view.findViewById(R.id.right_line);
		// The adapter is created once; the list and every row-height measurement go through it.
		if(mAdapter==null){
			mAdapter = new CouponListAdapter(mContext, 1, 1);
		}

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View childView, int position,
									long id) {
				// Any item opens the coupon screen and then dismisses the card with the closing
				// animation.
				CouponActivity.invoke(getContext());
				close();
			}
		});

		ivClose.setOnClickListener(this);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				couponListLayout.startAnimation(zoomInAnimation);
				break;
			// This path hides the view at once, without the zoom-in animation, before notifying
			// the listener.
			case R.id.btn:
				GetCouponListActivity.invoke(mContext);
				this.view.setVisibility(View.GONE);
				if(callbackListener!=null) {
					callbackListener.close();
				}
				break;
		}

	}

	public void close(){
		// Cancels any animation still running on the card before the closing one starts.
		couponListLayout.clearAnimation();
		couponListLayout.startAnimation(zoomInAnimation);
	}

	/**
	 * Row height is row 0 measured with unconstrained specs plus one divider, so an 80-pixel row
	 * and a 1-pixel divider give 81. It returns 0 without an adapter, and callers use it only for
	 * a non-empty list because it builds row 0. Every row is taken to be as tall as the first.
	 */
	private int getItemHeightofListView(ListView a_listView) {
		ListAdapter mAdapter = a_listView.getAdapter();
		if ( mAdapter == null ) return 0;
		int totalHeight = 0;
		View mView = mAdapter.getView( 0, null, a_listView );
		mView.measure( MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		totalHeight += mView.getMeasuredHeight();
		totalHeight += a_listView.getDividerHeight();
		return totalHeight;
	}

	/**
	 * Implemented by the host to react when the card finishes opening or has closed.
	 */
	public interface CallbackListener{
		public void open();
		public void close();
	}


}
