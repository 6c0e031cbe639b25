/*
 * Signals the end of a list when a scroll comes to rest with the final item visible. Each such
 * stop calls execute again, so the callback may be called several times for the same page.
 */
package com.zalmelia.widget;

import android.widget.AbsListView;

/**
 * Scroll listener for lists and grids that calls its callback once scrolling stops with the last
 * item on screen, so the screen can load the next page.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

    private AutoLoadCallBack mCallback;

    public AutoLoadListener(AutoLoadCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count check keeps an empty list from ever triggering a load. The last position must
        // equal count - 1, so a list scrolled back up before stopping does not trigger one.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (mCallback != null) {
                mCallback.execute();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface AutoLoadCallBack {
        void execute();
    }
}
