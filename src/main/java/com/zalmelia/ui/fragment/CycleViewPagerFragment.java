/*
 * Hosts a ViewPager and a row of indicator dots built from the data count. setData fills the pager
 * and picks the first page. onPageSelected maps the pager position to a real page and recolors the
 * dots; when scrolling settles, a page-change listener jumps from an end copy back to its
 * original. A Handler message loop advances one page per period while wheel is on, and
 * onDestroyView stops it. setData must run after onCreateView, because it uses viewPager and
 * indicatorLayout.
 */
package com.zalmelia.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmelia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager. setData takes the page views padded with a copy of the last item in front and of
 * the first item behind (n items give n + 2 views), so cycling wraps from the copies to the real
 * pages; the data list has the n items themselves. With wheel on, the pages turn every setTime ms.
 */
public class CycleViewPagerFragment extends Fragment {
	/**
	 * Message code for the auto-turn. Removing messages with this code cancels any pending turn.
	 */
	private static final int WHEEL = 100;

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	/**
	 * Padded pager views. mDatas holds the unpadded items, so when there is more than one view,
	 * data item i pairs with view i + 1.
	 */
	private List<View> mViews = new ArrayList<View>();
	private List<?> mDatas = new ArrayList<Object>();
	private List<View> indicators = new ArrayList<View>();
	private ImageCycleViewListener mListener;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private boolean isScrollable = true;
	private boolean showIndicators = true;
	private int time = 5000;
	/**
	 * Pager position of the page treated as shown. When cycling settles on an end copy, it holds
	 * the matching real page's position.
	 */
	private int currentPosition = 0;
	/**
	 * Time of the last touch on the pager. The wheel uses it to skip a turn right after user
	 * interaction.
	 */
	private long releaseTime = 0;

	public interface ImageCycleViewListener {
		void onImageClick(Object info, int position, View imageView);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loop ends on its own when wheel is off or there are no views, because no
			// follow-up message is sent then.
			if (msg.what == WHEEL && mViews.size() > 0 && isWheel) {
				// A touch within the last period delays the turn by one more period.
				if (System.currentTimeMillis() - releaseTime > time - 500) {
					// Turns only if the last touch was more than time minus 500 ms ago, which is
					// over 4500 ms with the default. With 5 padded views, moving from 3 to 4 lands
					// on the copy of the first item, and the settle step then swaps it to 1.
					int next = (currentPosition + 1) % mViews.size();
					viewPager.setCurrentItem(next, true);
				}
				// Clearing before resending keeps a single pending turn, even if setData or
				// setWheel queued one as well.
				handler.removeMessages(WHEEL);
				handler.sendEmptyMessageDelayed(WHEEL, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cycle_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.cycle_viewpager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_indicator);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Updated on every touch event, so a finger that holds or drags keeps pushing the
				// next auto-turn back.
				releaseTime = System.currentTimeMillis();
				// Consumed while swiping is off, so the pager does not move.
				return !isScrollable;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// max is the last pager index. With n items padded to n + 2 views, the copies sit
				// at 0 and at max.
				int max = mViews.size() - 1;
				currentPosition = position;
				// Ends are mapped only with at least 3 views, meaning one real item and its two
				// copies.
				if (isCycle && max > 1) {
					// The copies at both ends stand for the real last and first pages.
					if (position == 0) {
						currentPosition = max - 1;
					} else if (position == max) {
						currentPosition = 1;
					}
				}
				// With more than one view, the dot index is one below the pager position. For
				// items A, B, C as views [C', A, B, C, A'], selecting 4 maps currentPosition to 1
				// and lights dot 0.
				setIndicator(max > 0 ? currentPosition - 1 : currentPosition);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The jump from a copy to the real page waits until scrolling stops and runs
				// without animation, so the swap is not visible.
				if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != currentPosition) {
					viewPager.setCurrentItem(currentPosition, false);
				}
			}
		});
		return view;
	}

	public void setData(List<? extends View> views, List<?> list, ImageCycleViewListener listener) {
		setData(views, list, listener, 0);
	}

	/**
	 * @param showPosition index into the data list of the page shown first
	 */
	public void setData(List<? extends View> views, List<?> list, ImageCycleViewListener listener, int showPosition) {
		mListener = listener;
		// A null data list becomes empty, which leaves no dots and makes taps report nothing.
		mDatas = list == null ? new ArrayList<Object>() : list;
		mViews.clear();
		// With no views, the pager and dots are cleared and the method returns early. Because
		// mViews is now empty, any queued wheel message does nothing.
		if (views == null || views.size() == 0) {
			viewPager.setAdapter(null);
			indicatorLayout.removeAllViews();
			return;
		}
		mViews.addAll(views);
		// Dots follow the data count, not the view count, because the copies have no dot of their
		// own.
		buildIndicators(mDatas.size());
		viewPager.setAdapter(new CyclePagerAdapter());
		// showPosition counts data items, so it is shifted one past the leading copy. For example,
		// showPosition 2 with 5 views starts at pager index 3. Any value past the end is clamped
		// to the last index.
		int first = mViews.size() > 1 ? showPosition + 1 : 0;
		if (first >= mViews.size()) {
			first = mViews.size() - 1;
		}
		currentPosition = first;
		viewPager.setCurrentItem(first, false);
		setIndicator(mViews.size() > 1 ? first - 1 : first);
		// Restarts the period, so the first auto-turn comes a full time after the new data.
		if (isWheel) {
			handler.removeMessages(WHEEL);
			handler.sendEmptyMessageDelayed(WHEEL, time);
		}
	}

	private void buildIndicators(int count) {
		indicatorLayout.removeAllViews();
		indicators.clear();
		// 6 dp converted to pixels, for example 18 px at density 3, with half of that as the left
		// and right margin.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			dot.setLayoutParams(params);
			indicators.add(dot);
			indicatorLayout.addView(dot);
		}
		// The dot row is hidden for a single item even when indicators are turned on.
		indicatorLayout.setVisibility(showIndicators && count > 1 ? View.VISIBLE : View.GONE);
	}

	private void setIndicator(int selected) {
		for (int i = 0; i < indicators.size(); i++) {
			// Each call builds a new oval per dot: white for the selected index, translucent white
			// for the rest. An index outside the range leaves every dot unselected.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
			indicators.get(i).setBackgroundDrawable(dot);
		}
	}

	public void setIndicatorCenter() {
		indicatorLayout.setGravity(Gravity.CENTER);
	}

	public void setCycle(boolean isCycle) {
		// Read only when a page is selected, so setting it before setData makes the end copies map
		// from the first swipe.
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Any pending turn is dropped first, so toggling never leaves two loops running.
		handler.removeMessages(WHEEL);
		// Turning wheel on before any views are set schedules nothing. setData starts the loop
		// itself when views arrive.
		if (isWheel && mViews.size() > 0) {
			handler.sendEmptyMessageDelayed(WHEEL, time);
		}
	}

	public boolean isWheel() {
		return isWheel;
	}

	public void setScrollable(boolean scrollable) {
		this.isScrollable = scrollable;
	}

	public void setShowIndicators(boolean showIndicators) {
		this.showIndicators = showIndicators;
		if (indicatorLayout != null) {
			indicatorLayout.setVisibility(showIndicators && indicators.size() > 1 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 轮播间隔，毫秒
	 */
	public void setTime(int time) {
		// Applies from the next scheduled message. A turn already queued keeps its old delay.
		this.time = time;
	}

	@Override
	public void onDestroyView() {
		// Drops pending turns so the handler never touches viewPager after the view is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Serves mViews by pager position. It reattaches each view and, if a listener is set, gives it
	 * a click handler that reports the current page's data item.
	 */
	private class CyclePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = mViews.get(position);
			// A view still attached elsewhere is detached before being added, because a view can
			// have only one parent.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			// Without a listener, the views keep whatever click handler they already had.
			if (mListener != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Uses currentPosition rather than the captured position, so a tap on a
						// settled copy reports its real item. For example, currentPosition 1 with
						// 5 views gives index 0.
						int index = mViews.size() > 1 ? currentPosition - 1 : currentPosition;
						// An index outside the data list skips the callback instead of throwing,
						// for example when fewer data items than views were passed.
						if (index >= 0 && index < mDatas.size()) {
							// Passes the pager position, not the data index, as the position
							// argument.
							mListener.onImageClick(mDatas.get(index), currentPosition, view);
						}
					}
				});
			}
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
