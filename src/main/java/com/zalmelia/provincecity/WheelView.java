/*
 * State is one int index, currentItem, plus a pixel scrollingOffset, and everything else is
 * derived from them. Drags call doScroll directly; flings and the settle step run a Scroller that
 * scrollRunnable polls once per posted frame, turning position changes into doScroll deltas.
 * doScroll moves currentItem once the offset passes half a row. Every onDraw rebuilds a detached
 * row layout around the current item and draws it shifted by the offset.
 */
package com.zalmelia.provincecity;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zalmelia.provincecity.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. Draws the items of its WheelViewAdapter around the centre line, scrolls
 * and flings with touch, and settles on the item at the centre, which is the current item.
 */
public class WheelView extends View {

	/**
	 * Rows the measured height allows for when setVisibleItems is never called; buildItems also
	 * sizes its spare rows from this count.
	 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** Shadow colours, from opaque at the edges to clear toward the centre. */
	private static final int[] SHADOW_COLORS = new int[] { 0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF };

	private WheelViewAdapter viewAdapter;
	/**
	 * Index of the row on the centre band; clampCurrentItem keeps it within 0..count-1, or at 0
	 * when there are no items.
	 */
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * Set only by onMeasure. While it is 0, doScroll ignores scrolling and taps are not mapped to
	 * rows.
	 */
	private int itemHeight = 0;

	/** Pixel shift of the drawn items; positive moves them down, toward earlier items. */
	private int scrollingOffset;
	/**
	 * True from the first drag or fling until finishScrolling, so the start and finish callbacks
	 * fire once each; a tap while it is set settles the wheel instead of clicking.
	 */
	private boolean isScrollingPerformed;
	/** Set while the wheel settles back onto an item. */
	private boolean justifying;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Last Scroller Y seen by scrollRunnable; reset to 0 before every fling or settle because both
	 * start the Scroller at 0.
	 */
	private int lastScrollY;

	/** Holds the item views being drawn; never attached to the window. */
	private LinearLayout itemsLayout;
	private int firstItem;
	/**
	 * One entry per child of itemsLayout, in the same order, so buildItems can return each child
	 * to the matching recycle list.
	 */
	private List<Boolean> emptyFlags = new ArrayList<Boolean>();
	private List<View> recycledItems = new ArrayList<View>();
	private List<View> recycledEmpty = new ArrayList<View>();

	private Paint linePaint;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// New data may be shorter, so the index is pulled back into range before measuring
			// again.
			clampCurrentItem();
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press on, holding a finger still would end further onScroll calls for that
		// gesture.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFD9D9D9);
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Old views came from the previous adapter and may not suit the new one.
		recycledItems.clear();
		recycledEmpty.clear();
		emptyFlags.clear();
		itemsLayout.removeAllViews();
		// Any drag offset or running fling belongs to the old data, so both are dropped.
		scrollingOffset = 0;
		scroller.forceFinished(true);
		clampCurrentItem();
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves straight to index (wrapped when cyclic, ignored when out of range otherwise) and tells
	 * the changing listeners if it differs from the current item.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Indexes outside 0..count-1 are ignored: nothing changes and no listener is told.
		if (index < 0 || index >= count) {
			return;
		}
		// The offset is cleared even when the index is unchanged, so this also snaps a
		// half-scrolled wheel onto its item.
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates over a copy so a listener may add listeners during the callback without a
		// ConcurrentModificationException.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void clampCurrentItem() {
		// Example: count 3 and currentItem 5 give 2; count 0 gives 0.
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		if (currentItem < 0) {
			currentItem = 0;
		}
	}

	// ---- measuring and drawing ----

	private View sampleItem() {
		View v;
		if (getItemsCount() > 0) {
			v = viewAdapter.getItem(Math.min(currentItem, getItemsCount() - 1), null, itemsLayout);
		} else if (viewAdapter != null) {
			v = viewAdapter.getEmptyItem(null, itemsLayout);
		} else {
			v = null;
		}
		return v;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		View sample = sampleItem();
		if (sample != null) {
			if (sample.getLayoutParams() == null) {
				sample.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Unspecified in both directions gives the row's natural size, and that height is used
			// for every row.
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			sample.measure(unspecified, unspecified);
			itemHeight = sample.getMeasuredHeight();
			width = sample.getMeasuredWidth();
		}
		if (itemHeight <= 0) {
			itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		}
		// Example: 120 px rows and 5 visible items ask for 600 px plus padding; resolveSize then
		// applies the parent's limits.
		int height = itemHeight * visibleItems;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	/** Fills itemsLayout with the items around the current one, reusing views where it can. */
	private void buildItems() {
		// Runs on every draw. The current children go back to the recycle lists before the new
		// rows are chosen.
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			View child = itemsLayout.getChildAt(i);
			if (emptyFlags.get(i)) {
				recycledEmpty.add(child);
			} else {
				recycledItems.add(child);
			}
		}
		itemsLayout.removeAllViews();
		emptyFlags.clear();
		if (viewAdapter == null) {
			return;
		}
		int count = getItemsCount();
		// Example: 5 visible items give half 4, so nine rows from current-4 to current+4, leaving
		// spares above and below for the offset.
		int half = visibleItems / 2 + 2;
		// Integer division. doScroll keeps the offset within one row, so this is -1, 0 or 1.
		int shift = itemHeight > 0 ? scrollingOffset / itemHeight : 0;
		firstItem = currentItem - shift - half;
		int last = currentItem - shift + half;
		for (int i = firstItem; i <= last; i++) {
			int index = i;
			View view;
			// Positions before 0 or past the end get empty rows, so the wheel shows blank space
			// beyond its first and last items.
			boolean empty = !(index >= 0 && index < count);
			if (!empty) {
				View convert = recycledItems.isEmpty() ? null : recycledItems.remove(recycledItems.size() - 1);
				view = viewAdapter.getItem(index, convert, itemsLayout);
			} else {
				View convert = recycledEmpty.isEmpty() ? null : recycledEmpty.remove(recycledEmpty.size() - 1);
				view = viewAdapter.getEmptyItem(convert, itemsLayout);
				if (view == null) {
					view = new View(getContext());
				}
			}
			// addView refuses a child that still has a parent, so any reused view is detached
			// first.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			// Every row is exactly itemHeight tall, which the arithmetic in onDraw and
			// onSingleTapUp depends on.
			itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			emptyFlags.add(empty);
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// itemsLayout is never attached, so nothing else measures or lays it out.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Top of the centre band; example: a 600 px height with 120 px rows gives 240.
		int centerTop = (getHeight() - itemHeight) / 2;
		if (getItemsCount() > 0) {
			buildItems();
			canvas.save();
			// Puts the row for currentItem at centerTop plus the offset; example: firstItem -4,
			// currentItem 0 and 120 px rows give top = 240 - 480 + scrollingOffset.
			int top = centerTop + (firstItem - currentItem) * itemHeight + scrollingOffset;
			canvas.translate(getPaddingLeft(), top);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		// centre band and fading edges
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
		topShadow.setBounds(0, 0, getWidth(), centerTop);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, centerTop + itemHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	// ---- scrolling ----

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		// An ACTION_UP that ended in neither a fling nor a tap, such as the end of a slow drag,
		// settles the wheel here.
		if (!handled && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A finger on the wheel stops a running fling or settle where it is.
			if (!scroller.isFinished()) {
				scroller.forceFinished(true);
				removeCallbacks(scrollRunnable);
			}
			justifying = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the previous position minus the current one, so it is negated: dragging
			// down gives a positive delta and moves the items down.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			// Starts at 0 with near-int limits, so only the velocity bounds the fling.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			post(scrollRunnable);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (!isScrollingPerformed && itemHeight > 0) {
				int centerTop = (getHeight() - itemHeight) / 2;
				// Example: band top 240, rows 120, offset 0 and a tap at y 100 give dy -140 and
				// floor -2, two items above the current one; floor keeps taps just above the band
				// at -1 rather than 0.
				float dy = e.getY() - centerTop - scrollingOffset;
				int shift = (int) Math.floor(dy / itemHeight);
				int item = currentItem + shift;
				if (item >= 0 && item < getItemsCount()) {
					for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
						listener.onItemClicked(WheelView.this, item);
					}
				}
			} else {
				justify();
			}
			return true;
		}
	};

	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			// Scroller positions are cumulative, so only the change since the previous frame is
			// applied.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A fling stops early once it runs into either end of the list.
			if (more && (justifying || !isAtLimit())) {
				post(this);
			} else if (justifying) {
				justifying = false;
				finishScrolling();
			} else {
				// A fling that ended or reached an end still has to settle onto a row.
				scroller.forceFinished(true);
				justify();
			}
		}
	};

	private boolean isAtLimit() {
		int count = getItemsCount();
		return (currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0);
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/** Animates the remaining offset back to zero so an item sits exactly on the centre line. */
	private void justify() {
		removeCallbacks(scrollRunnable);
		scroller.forceFinished(true);
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			justifying = true;
			// Example: an offset of 50 runs the Scroller from 0 to -50 over 300 ms, and the deltas
			// bring the offset back to 0.
			scroller.startScroll(0, 0, 0, -scrollingOffset, 300);
			post(scrollRunnable);
		} else {
			justifying = false;
			finishScrolling();
		}
	}

	private void doScroll(int delta) {
		if (itemHeight <= 0) {
			return;
		}
		int count = getItemsCount();
		scrollingOffset += delta;
		// Offsets past half an item select the neighbouring item.
		int shift = scrollingOffset / itemHeight;
		// Java's remainder keeps the sign of the offset, so rounding works the same in both
		// directions. Example: rows 120, currentItem 5, offset 0 and delta 70 give rest 70, which
		// is over 60, so shift is 1, pos is 4 and the offset becomes -50.
		int rest = scrollingOffset % itemHeight;
		if (Math.abs(rest) > itemHeight / 2) {
			shift += rest > 0 ? 1 : -1;
		}
		int pos = currentItem - shift;
		// At either end, shift is cut to just reach the first or last item, and the remainder
		// stays as offset.
		if (pos < 0) {
			shift = currentItem;
			pos = 0;
		} else if (pos >= count) {
			shift = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - shift * itemHeight;
		// Keep at most one item of overscroll at the ends.
		if (pos == 0 && offset > itemHeight) {
			offset = itemHeight;
		} else if (pos == count - 1 && offset < -itemHeight) {
			offset = -itemHeight;
		}
		// Listeners run after both fields are updated, so a listener reading getCurrentItem sees
		// the new index.
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			scrollingOffset = offset;
			notifyChangingListeners(old, currentItem);
		} else {
			scrollingOffset = offset;
		}
		invalidate();
	}
}
