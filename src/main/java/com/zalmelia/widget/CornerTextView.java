/*
 * Paints its background as a filled rounded rectangle in the last colour passed to
 * setCornerBackgroundColor. Until the first call, the view keeps its ordinary TextView background.
 */
package com.zalmelia.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used for tags: setCornerBackgroundColor fills it with a colour on rounded corners.
 */
public class CornerTextView extends TextView {

    private static final float CORNER_RADIUS_DP = 3;

    private GradientDrawable cornerBackground;

    public CornerTextView(Context context) {
        super(context);
    }

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerBackgroundColor(int color) {
        // The drawable is created once and reused, so later calls only change its fill colour. The
        // 3 dp radius becomes 6 px at density 2.
        if (cornerBackground == null) {
            cornerBackground = new GradientDrawable();
            cornerBackground.setCornerRadius(CORNER_RADIUS_DP * getResources().getDisplayMetrics().density);
        }
        cornerBackground.setColor(color);
        setBackground(cornerBackground);
    }
}
