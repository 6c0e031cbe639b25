/*
 * Callback that ShowTipsView calls after a tap removes the overlay.
 */
package com.zalmelia.widget.showtipsview;

/**
 * Told when the user dismisses a ShowTipsView.
 */
public interface ShowTipsViewInterface {
    void gotItClicked();
}
