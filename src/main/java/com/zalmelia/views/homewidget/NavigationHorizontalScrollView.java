/*
 * Horizontally scrolling tab strip built from a BaseAdapter whose views must be CornerTextView:
 * setAdapter resets the container and registers an observer, and each data change rebuilds one row
 * of items with the first highlighted. With a listener set, a click on an item highlights it
 * through refreshView and reports its position, while optional previous and next views fling the
 * strip and are hidden at its ends. After a touch ends, a handler polls the scroll position every
 * 5 ms until it settles, passing each reading to the OnScrollListener. setOnItemClickListener and
 * setImageView must be called before setAdapter, which uses both.
 */
package com.zalmelia.views.homewidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EdgeEffect;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.widget.CornerTextView;

import java.util.HashMap;
import java.util.Map;

public class NavigationHorizontalScrollView extends HorizontalScrollView implements
		android.view.View.OnClickListener {

	private RelativeLayout mContainerLayout;

	/**
	 * 保存对adapter中getview的引用
	 */
	private SparseArray<View> mSparseArray;

	private BaseAdapter mBaseAdapter;

	private OnItemClickListener onItemClickListener;

	private int oldPosition;

	private EdgeEffect mEdgeGlowTop;
	private EdgeEffect mEdgeGlowBottom;

	private LinearLayout linearLayout;

	private int width;

	/**
	 * Item widths by position, recorded once after each rebuild and summed by setSelectCenter.
	 */
	private Map<Integer, Integer> widths = new HashMap<>();

	private OnScrollListener onScrollListener;

	public static interface OnScrollListener{
	 void onScroll(int currentX, int currentY);
	}

	public static interface OnItemClickListener {
		void click(int position);
	}

	public NavigationHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NavigationHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		resetImageView();
	}

	private View preImage;
	private View nextImage;
	private int scrollOffset; // 偏移量
	private void resetImageView() {
		scrollOffset = computeHorizontalScrollOffset();
		int scrollExtent = computeHorizontalScrollExtent(); // 当前的可视长度
		// Offset plus visible length gives the right edge: with extent 300 and range 900, offset 0
		// gives 300 and hides previous, offset 300 gives 600 and shows both, offset 600 gives 900
		// and hides next.
		int scrollX = scrollOffset + scrollExtent; // 当前移动后的距离
		int scrollRange = computeHorizontalScrollRange(); // 总长
		if (scrollX > scrollExtent && scrollX < scrollRange) {
			// 中间任意状态
			if (preImage != null) {
				preImage.setVisibility(View.VISIBLE);
			}
			if (nextImage != null) {
				nextImage.setVisibility(View.VISIBLE);
			}
		} else if (scrollX == scrollExtent) {
			// 位于最左端
			if (preImage != null) {
				preImage.setVisibility(View.INVISIBLE);
			}
		} else if (scrollX >= scrollRange) {
			if (nextImage != null) {
				nextImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void init() {
		// The RelativeLayout becomes the scroll view's single child; item rows go into it, not
		// into this view.
		mContainerLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mContainerLayout.setLayoutParams(layoutParams);
		this.addView(mContainerLayout);
		mSparseArray = new SparseArray<View>();
	}

	private void buildItemView() {
		if(mBaseAdapter == null){
			return;
		}
		if (linearLayout != null) {
			linearLayout.removeAllViews();
			mContainerLayout.removeView(linearLayout);
		}
		linearLayout = new LinearLayout(getContext());
		 CornerTextView cornerTextView;
		for (int i = 0; i < mBaseAdapter.getCount(); i++) {
			// The cached view for a position is offered as convertView, and whatever the adapter
			// returns replaces it in the cache.
			View v = mBaseAdapter.getView(i, mSparseArray.get(i), this);
			v.setOnClickListener(this);
			mSparseArray.put(i, v);
			 // Each item is cast to CornerTextView, so the adapter must produce that type.
			 cornerTextView = (CornerTextView) mSparseArray.get(i);
			 if(i==0){
				 cornerTextView.setCornerBackgroundColor(getContext().getResources().getColor(R.color.master_lawyer_pic_bg));
				 cornerTextView.setTextColor(getContext().getResources().getColor(R.color.white));
			 }
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(20, 0, 20, 0);
			int hPadding=BasicUtils.dip2px(getContext(),7);
			int vPadding=BasicUtils.dip2px(getContext(),3);
			cornerTextView.setPadding(hPadding,vPadding,hPadding,vPadding);
			cornerTextView.setLayoutParams(layoutParams);
			linearLayout.addView(cornerTextView);
		}

		mContainerLayout.addView(linearLayout);
		// The strip starts at its left end, so the previous view is hidden; it must already be set
		// through setImageView.
		preImage.setVisibility(View.INVISIBLE);
		invalidate();
		// 在下一次绘制前记录各子项的宽度
		linearLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself so widths are recorded once per rebuild, after
				// layout; items still zero wide are left out.
				linearLayout.getViewTreeObserver().removeOnPreDrawListener(this);
				width=linearLayout.getMeasuredWidth();
				 for(int i=0;i<mSparseArray.size();i++){
					 CornerTextView v=(CornerTextView)mSparseArray.get(i);
					 if(v.getWidth()>0){
						 widths.put(i,v.getWidth());
					 }
				 }
				return true;
			}
		});
	}

	public void setAdapter(BaseAdapter baseAdapter) {
		removeAllViews();
		init();
		if(baseAdapter == null){
			return;
		}
		mBaseAdapter = baseAdapter;
		mBaseAdapter.registerDataSetObserver( new DataSetObserver() {
			@Override
			public void onChanged() {
				oldPosition=1;
				buildItemView();
				super.onChanged();
			}
		});
		// BaseAdapter notifies its observers at once, so this builds the initial row before
		// position 0 is reported as selected.
		mBaseAdapter.notifyDataSetChanged();
		onItemClickListener.click(0);
	}

	public BaseAdapter getAdapter(){
		return mBaseAdapter;
	}

	@Override
	public void onClick(View v) {
		// Previous and next fling with 500 dp of velocity in opposite directions; preImage is
		// compared first, so it must not be null here.
		if (v.getId() == preImage.getId()) {
			fling(-BasicUtils.dip2px(getContext(),500));
		} else if (v.getId() == nextImage.getId()) {
			fling(BasicUtils.dip2px(getContext(),500));
		} else {
			if (null != onItemClickListener) {
				// Keys run from 0 upward in order, so the index found for this view equals its
				// item position.
				int position = mSparseArray.indexOfValue(v);
				refreshView(position);
				onItemClickListener.click(position);
			}
		}
	}

	/**
	 * Highlights only the given position and restores the plain colors on every other item.
	 */
	public void refreshView(int position){
		for(int i=0;i<mSparseArray.size();i++){
			CornerTextView v=(CornerTextView) mSparseArray.get(i);
			if(i==position){
				v.setCornerBackgroundColor(getContext().getResources().getColor(R.color.master_lawyer_pic_bg));
				v.setTextColor(getContext().getResources().getColor(R.color.white));
			}else {
				v.setCornerBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
				v.setTextColor(getContext().getResources().getColor(R.color.title_text_color));
			}
		}
		oldPosition=position;
	}

	private Animation buildTranslateAnimation(int playingPosition,
											  int willPlayPosition) {
		Animation animation = new TranslateAnimation(
				getItemView(playingPosition).getLeft(),
				getItemView(willPlayPosition).getLeft(), 0, 0);
		return animation;
	}

	public View getItemView(int position) {
		return mSparseArray.get(position);
	}

	public void setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setImageView(View preImage, View nextImage) {
		this.preImage = preImage;
		this.nextImage = nextImage;
		if(preImage!=null){
			preImage.setOnClickListener(this);
		}
		if(nextImage!=null){
			nextImage.setOnClickListener(this);
		}
	}

	@Override
	public void setOverScrollMode(int mode) {
		// Edge effects are created lazily for any mode but OVER_SCROLL_NEVER and dropped for that
		// one.
		if (mode != OVER_SCROLL_NEVER) {
			if (mEdgeGlowTop == null) {
				Context context = getContext();
				mEdgeGlowTop = new EdgeEffect(context);
				mEdgeGlowBottom = new EdgeEffect(context);
			}
		} else {
			mEdgeGlowTop = null;
			mEdgeGlowBottom = null;
		}
		super.setOverScrollMode(mode);
	}



	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(onScrollListener!=null){
		        // Reports the current position and saves it as the baseline for the polling
		        // handler.
		        onScrollListener.onScroll(lastScrollX=getScrollX(),getScrollY());
		}
		if(ev.getAction()==MotionEvent.ACTION_UP){
			// Lifting the finger starts polling, since a fling keeps scrolling after the touch
			// ends.
			handler.sendMessageDelayed(handler.obtainMessage(),5);
		}
		return super.onTouchEvent(ev);
	}

	private int lastScrollX;
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int scrollX = getScrollX();
			// While the position differs from the last reading another check is queued 5 ms later;
			// two equal readings in a row stop the loop, though each reading is still reported.
			if(lastScrollX!=scrollX){
				lastScrollX=scrollX;
				handler.sendMessageDelayed(handler.obtainMessage(),5);
			}
				if(onScrollListener!=null){
					onScrollListener.onScroll(scrollX,getScrollY());
			}
		}
	};

	/**
	 * Sums the recorded widths of items before position: with widths 100, 120 and 80, position 2
	 * gives x 220; the scroll happens only when an OnScrollListener is set.
	 */
	public void setSelectCenter(int position){
		int x=0;
		for(int i=0;i<position;i++){
			int w=widths.get(i);
			x+=w;
		}
		if(onScrollListener!=null){
			scrollTo(x,getScrollY());
		}
	}
}
