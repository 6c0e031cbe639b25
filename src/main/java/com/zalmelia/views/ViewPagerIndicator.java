/*
 * Fills a LinearLayout with count round dots and colours the dot of the selected page. The
 * constructor builds the dots and marks the pager's current item. Later pages are marked only if
 * the caller adds this object to the pager as its page-change listener, because the constructor
 * does not.
 */
package com.zalmelia.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

/**
 * Page listener that fills a LinearLayout with count dots and highlights the dot of the current
 * page.
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.parseColor("#d5be27");
    private static final int COLOR_NORMAL = Color.parseColor("#cccccc");

    private LinearLayout indicator;
    private int count;

    public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout indicator, int count) {
        this.indicator = indicator;
        this.count = count;
        // Old children are cleared, so getChildAt(i) in select meets only these dots.
        indicator.removeAllViews();
        // Each dot is 6 dp square and gets half that as its left and right margins.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            android.view.View dot = new android.view.View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, params);
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < count; i++) {
            // Each call makes a new drawable for every dot, so no two dots share one and
            // recolouring one cannot recolour another.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The modulo maps positions past count onto the dots: position 7 with 3 dots marks dot
            // 1. With count 0 the loop never runs, so no division happens.
            dot.setColor(i == position % count ? COLOR_SELECTED : COLOR_NORMAL);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Scroll progress and scroll state are not shown; the dots change only when a page is
     * selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
