/*
 * Fluent setup for a ShowTipsView that is created in the constructor. Each setter forwards to the
 * view's package-private setter and returns this. build hands back that same instance, so setters
 * called afterwards still affect it. The caller still calls show(activity), and createViews for a
 * tip layout.
 */
package com.zalmelia.widget.showtipsview;

import android.app.Activity;
import android.view.View;

/**
 * Configures a ShowTipsView step by step; build() returns it ready for show().
 */
public class ShowTipsBuilder {

    private ShowTipsView showTipsView;

    public ShowTipsBuilder(Activity activity) {
        showTipsView = new ShowTipsView(activity);
    }

    /** The view to highlight. */
    public ShowTipsBuilder setTarget(View target) {
        showTipsView.setTarget(target);
        return this;
    }

    /** Milliseconds to wait before the overlay appears. */
    public ShowTipsBuilder setDelay(int delay) {
        showTipsView.setDelay(delay);
        return this;
    }

    /** Opacity of the dark overlay, 0 to 255. */
    public ShowTipsBuilder setBackgroundAlpha(int alpha) {
        showTipsView.setBackgroundAlpha(alpha);
        return this;
    }

    /** Colour of the outline drawn around the highlighted area. */
    public ShowTipsBuilder setCircleColor(int color) {
        showTipsView.setCircleColor(color);
        return this;
    }

    public ShowTipsBuilder setCallback(ShowTipsViewInterface callback) {
        showTipsView.setCallback(callback);
        return this;
    }

    /** true highlights the target's rectangle instead of a circle around it. */
    public ShowTipsBuilder setIsRect(boolean isRect) {
        showTipsView.setIsRect(isRect);
        return this;
    }

    /**
     * Returns the same instance on every call, not a copy.
     */
    public ShowTipsView build() {
        return showTipsView;
    }
}
