/*
 * Rotates adapter entries through two recycled child views: the front one shows the current entry
 * and the hidden one already holds the next. A runnable posted every four seconds slides both
 * views up by the view's height, then swaps their roles and loads the entry after the new current
 * one into the hidden view. start and stop control that runnable. Data changes rebuild both views
 * and restart at the first entry.
 */
package com.zalmelia.views.homeView.verticalbannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one entry of its adapter at a time and scrolls up to the next every few seconds while
 * started.
 */
public class VerticalBannerView extends FrameLayout implements BaseBannerAdapter.OnDataChangedListener {

    private static final int GAP = 4000;
    private static final int ANIM_DURATION = 500;

    private BaseBannerAdapter mAdapter;
    private View mFirstView;
    private View mSecondView;
    /**
     * Index of the entry shown in the front view; it wraps to 0 after the last entry.
     */
    private int mPosition;
    private boolean isStarted;

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        mAdapter = adapter;
        // Registers this view as the adapter's only change listener, replacing any earlier one.
        mAdapter.setOnDataChangedListener(this);
        setupViews();
    }

    @Override
    public void onChanged() {
        setupViews();
    }

    private void setupViews() {
        removeAllViews();
        // Rebuilding always goes back to the first entry.
        mPosition = 0;
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mFirstView = mSecondView = null;
            return;
        }
        mFirstView = mAdapter.getView(this);
        mSecondView = mAdapter.getView(this);
        mAdapter.setItem(mFirstView, mAdapter.getItem(0));
        if (mAdapter.getCount() > 1) {
            // With a single entry the second view stays unfilled, and the runnable then never
            // switches.
            mAdapter.setItem(mSecondView, mAdapter.getItem(1));
        }
        // The second view goes in first, so the front view, added last, draws on top of it.
        addView(mSecondView);
        addView(mFirstView);
        mSecondView.setVisibility(INVISIBLE);
    }

    public void start() {
        // start needs an adapter, so call it after setAdapter; the flag keeps a second call from
        // posting the runnable twice.
        if (mAdapter == null || isStarted) {
            return;
        }
        isStarted = true;
        postDelayed(mRunnable, GAP);
    }

    public void stop() {
        removeCallbacks(mRunnable);
        isStarted = false;
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > 1 && mFirstView != null) {
                performSwitch();
            }
            // Keeps rescheduling while started, even with too few entries, so new data starts
            // rotating without another call to start.
            postDelayed(this, GAP);
        }
    };

    private void performSwitch() {
        float height = getHeight();
        mSecondView.setVisibility(VISIBLE);
        mSecondView.setTranslationY(height);
        ObjectAnimator out = ObjectAnimator.ofFloat(mFirstView, "translationY", 0, -height);
        ObjectAnimator in = ObjectAnimator.ofFloat(mSecondView, "translationY", height, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIM_DURATION);
        set.playTogether(out, in);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAdapter == null || mAdapter.getCount() == 0) return;
                // the shown view becomes first; the hidden one gets the entry after it
                View shown = mSecondView;
                mSecondView = mFirstView;
                mFirstView = shown;
                // The view that slid out is put back in place and hidden, ready to come in from
                // below next time.
                mSecondView.setTranslationY(0);
                mSecondView.setVisibility(INVISIBLE);
                // Example with three entries at position 0: after the slide the position is 1 and
                // the hidden view gets entry 2. One switch later the position is 2 and the hidden
                // view gets entry 0.
                mPosition = (mPosition + 1) % mAdapter.getCount();
                mAdapter.setItem(mSecondView, mAdapter.getItem((mPosition + 1) % mAdapter.getCount()));
            }
        });
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops the loop, so start must be called again after the view is
        // attached again.
        removeCallbacks(mRunnable);
        isStarted = false;
    }
}
