/*
 * Passes every scroll-position change of a ScrollView to one listener, with the new and old
 * offsets.
 */
package com.zalmelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to a listener.
 */
public class YilvScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public YilvScrollView(Context context) {
        super(context);
    }

    public YilvScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YilvScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // ScrollView's own handling runs first. The listener then hears each change, whatever
        // caused it.
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, changes are simply not reported.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
