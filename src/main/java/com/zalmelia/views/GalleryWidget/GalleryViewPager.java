/*
 * A ViewPager that reports a single tap anywhere on it, together with the current page, to a
 * listener. Every touch is copied to a GestureDetector before normal dispatch, so swiping and the
 * pages' own touch handling go on unchanged.
 */
package com.zalmelia.views.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ViewPager for the picture gallery that reports a single tap on a page.
 */
public class GalleryViewPager extends ViewPager {

    private OnItemClickListener mOnItemClickListener;
    private final GestureDetector tapDetector;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onSingleTapConfirmed waits out the double-tap timeout, so a double tap is not reported
        // as a tap.
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(GalleryViewPager.this, getCurrentItem());
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is fed before super, so it sees events even when a child or the pager
        // consumes them. Its result is ignored and dispatch always continues.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(android.view.View view, int position);
    }
}
