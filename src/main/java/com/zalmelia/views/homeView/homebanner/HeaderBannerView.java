/*
 * A ViewPager that advances itself. One delayed message on its own handler moves to the next page
 * and then posts the next message, so the loop runs until removeBannerLoopMessage clears it.
 */
package com.zalmelia.views.homeView.homebanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Home banner pager that turns to the next page every few seconds while its loop message is
 * queued (enqueueBannerLoopMessage), and stops when it is removed.
 */
public class HeaderBannerView extends ViewPager {

    private static final int MSG_LOOP = 1;
    private static final int LOOP_DELAY = 4000;

    private final Handler loopHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps to the first page after the last: with three pages, page 2 goes to 0. With
                // one page or none, nothing turns.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Rescheduled even when nothing turned, so pages added later start turning without
            // another call.
            enqueueBannerLoopMessage();
            return true;
        }
    });

    public HeaderBannerView(Context context) {
        super(context);
    }

    public HeaderBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enqueueBannerLoopMessage() {
        // Dropping any pending message first keeps repeated calls from running two loops at once,
        // and the four-second timer starts over.
        loopHandler.removeMessages(MSG_LOOP);
        loopHandler.sendEmptyMessageDelayed(MSG_LOOP, LOOP_DELAY);
    }

    public void removeBannerLoopMessage() {
        loopHandler.removeMessages(MSG_LOOP);
    }
}
