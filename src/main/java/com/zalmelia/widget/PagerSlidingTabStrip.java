/*
 * Keeps a scrollable row of text tabs in step with a ViewPager. setViewPager registers the inner
 * PageListener and builds one TextView per page, through notifyDataSetChanged, inside a horizontal
 * LinearLayout. Page-scroll events store currentPosition and currentPositionOffset, which onDraw
 * uses to slide the indicator between two tabs, and they scroll the strip so the current tab stays
 * near the left edge. Page selection restyles the tabs through updateTabStyles, and every event is
 * then passed on to the delegate listener. The style setters store a value and then either restyle
 * the tabs or redraw.
 */
package com.zalmelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of text tabs for a ViewPager, titled by the pager adapter's page titles. Draws an indicator
 * under the current tab that follows the swipe, a bottom underline and dividers between tabs.
 * Tapping a tab selects its page; page events are passed on to the listener given with
 * setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Child i is the tab for page i. onDraw, scrollToChild and the listener all index the children
     * by page position.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * A single instance, so setViewPager can remove it before adding it and a second call does not
     * register it twice.
     */
    private final PageListener pageListener = new PageListener();

    /**
     * Cached from the adapter on each rebuild. It bounds the styling and drawing loops, so it must
     * match the child count.
     */
    private int tabCount;
    /**
     * currentPosition is the page at the left of an ongoing swipe and drives the indicator.
     * selectedPosition is the selected page and drives text style. currentPositionOffset runs from
     * 0 to 1, the fraction of the way toward the next page.
     */
    private int currentPosition = 0;
    private int selectedPosition = 0;
    private float currentPositionOffset = 0f;

    private Paint rectPaint;
    private Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private boolean shouldExpand = false;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int dividerWidth;
    private int tabPadding;
    private int tabMargin = 0;
    private int tabTextSize;
    private int selectedTabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF666666;
    private boolean needBold = false;
    private int tabBackgroundResId = 0;
    /**
     * The last value passed to scrollTo, so a repeated target skips the call.
     */
    private int lastScrollX = 0;
    /**
     * Pixels left visible before the current tab when the strip scrolls to it, except for tab 0 at
     * rest.
     */
    private int scrollOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport stretches the container to the strip's width, so weighted tabs fill it when
        // shouldExpand is set. setWillNotDraw(false) is needed because a ViewGroup skips onDraw by
        // default, which would leave the indicator undrawn.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(3);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        dividerWidth = dp(1);
        tabPadding = dp(24);
        scrollOffset = dp(52);
        // Converted from sp to pixels once here, because updateTabStyles applies all sizes in
        // pixels.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        selectedTabTextSize = tabTextSize;

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        // The stroke width is fixed here from dividerWidth, and nothing changes it later.
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    /**
     * Converts dp to whole pixels, truncating the result. For example, at density 2.0, dp(52)
     * gives 104.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter is required because notifyDataSetChanged reads its count and page titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing before adding keeps exactly one registration when the pager is set again.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager adapter's current page titles.
     */
    public void notifyDataSetChanged() {
        // Without a pager there are no titles, so the tabs are left as they are.
        if (pager == null) {
            return;
        }
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null title gives an empty tab rather than an exception.
            addTextTab(i, title == null ? "" : title.toString());
        }
        // Both positions are reset to the pager's current page, so the indicator and the bold or
        // coloured tab match before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        // Tab positions are unknown until layout. The listener removes itself on the first layout
        // pass, so it scrolls to the current tab exactly once per rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the page fires onPageSelected on PageListener, which restyles the tabs
                // and informs the delegate.
                pager.setCurrentItem(position);
            }
        });
        // After removeAllViews the tabs are added in ascending order, so inserting at position is
        // the same as appending.
        tabsContainer.addView(tab, position);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            // When expanding, width 0 with weight 1 makes the tabs share the width equally.
            // Otherwise each tab wraps its text plus tabPadding on both sides.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.leftMargin = tabMargin;
            lp.rightMargin = tabMargin;
            v.setLayoutParams(lp);
            // A resource id of 0 clears any background.
            v.setBackgroundResource(tabBackgroundResId);
            v.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                boolean selected = i == selectedPosition;
                // The sizes are stored in pixels, so COMPLEX_UNIT_PX stops TextView from scaling
                // them again as sp.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTabTextSize : tabTextSize);
                tab.setTextColor(selected ? selectedTabTextColor : tabTextColor);
                // Bold is applied only to the selected tab and only when needBold is set.
                tab.setTypeface(null, selected && needBold ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        // A position without a child is ignored, as can happen while the tabs are being rebuilt or
        // have not been built yet.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // For example, a tab whose left edge is at 300 with offset 0 and scrollOffset 104 gives a
        // scrollX of 196. Tab 0 at rest keeps exactly its left edge, 0.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout editor preview and an empty strip draw nothing beyond the base view.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // indicator under the current tab, sliding toward the next one while swiping
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        // If currentPosition has no child, this returns before the underline and dividers are
        // drawn as well.
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Linear interpolation toward the next tab. With the current tab at 0–200, the next at
        // 200–350 and an offset of 0.25, the indicator spans 50 to 237.5.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // underline across the whole strip
        rectPaint.setColor(underlineColor);
        // The underline spans the container's full width, which can exceed the visible width when
        // the tabs scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // dividers between tabs
        dividerPaint.setColor(dividerColor);
        // tabCount − 1 dividers, with none after the last tab.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Each tab has equal margins on both sides, so the tab's right edge plus tabMargin
            // lies midway between neighbouring tabs.
            float x = tab.getRight() + tabMargin;
            canvas.drawLine(x, dividerPadding, x, height - dividerPadding, dividerPaint);
        }
    }

    /**
     * Updates the strip's state first and then forwards each event to delegatePageListener if one
     * is set.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The offset becomes pixels across the current tab. For example, 0.5 across a
                // 160-pixel tab scrolls 80 pixels past its left edge.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            // Redraws on every scroll step, so the indicator follows the finger.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the swipe settles, snaps to the current page with no partial offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Restyles as soon as a page is selected, which can happen before the scroll reaches
            // idle.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * Takes pixels and is used directly in onDraw.
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * Replaces every tab's layout params and padding, switching between equal widths and wrapped
     * widths.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    /** Text size of unselected tabs, in pixels. */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    /** Text size of the selected tab, in pixels. */
    public void setSelectTextSize(int textSizePx) {
        this.selectedTabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int textColor) {
        this.selectedTabTextColor = textColor;
        updateTabStyles();
    }

    /** Whether the selected tab's text is bold. */
    public void setNeedBold(boolean needBold) {
        this.needBold = needBold;
        updateTabStyles();
    }

    /** Background resource of every tab; 0 for none. */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    /** Left and right margin of every tab, in pixels. */
    public void setTabMargin(int marginPx) {
        this.tabMargin = marginPx;
        updateTabStyles();
    }

    /** Left and right padding inside tabs that are not expanded, in pixels. */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }
}
