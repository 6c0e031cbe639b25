/*
 * Holds one shared tint setting and applies it as a plain colour to an activity's window
 * background. Settings made through the chained with-methods persist on the single instance, so
 * they apply to every later setBackground call from any screen until changed.
 */
package com.zalmelia.views.qclCopy;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Gives an activity a see-through tinted window background, so the screen behind it shows
 * through softened by the filter colour at the chosen alpha.
 */
public class BlurBehind {

    private static BlurBehind instance;

    private int alpha = 100;
    private int filterColor = Color.TRANSPARENT;

    public static synchronized BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    public BlurBehind withAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public BlurBehind withFilterColor(int filterColor) {
        this.filterColor = filterColor;
        return this;
    }

    public void setBackground(Activity activity) {
        // Keeps only the red, green and blue of filterColor and uses alpha in place of its own
        // alpha, taken as 0 to 255. The default transparent colour has zero channels, so it gives
        // black at alpha 100.
        int color = Color.argb(alpha, Color.red(filterColor), Color.green(filterColor), Color.blue(filterColor));
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }
}
