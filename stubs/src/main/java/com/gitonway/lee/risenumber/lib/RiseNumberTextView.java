// Stand-in for the rise-number library's RiseNumberTextView: a TextView that counts up (or down)
// from one whole number to another with a ValueAnimator, showing plain integers.
package com.gitonway.lee.risenumber.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RiseNumberTextView extends TextView {

    /**
     * Fixed here; the library lets the duration be set.
     */
    private static final long DURATION = 1000;

    private int mFromNumber;
    private int mNumber;
    private ValueAnimator mAnimator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RiseNumberTextView fromNumber(int number) {
        mFromNumber = number;
        return this;
    }

    /**
     * Whole numbers only here; the library also accepts float values.
     */
    public RiseNumberTextView withNumber(int number) {
        mNumber = number;
        return this;
    }

    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mFromNumber, mNumber);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        setText(String.valueOf(mFromNumber));
        mAnimator.start();
    }
}
