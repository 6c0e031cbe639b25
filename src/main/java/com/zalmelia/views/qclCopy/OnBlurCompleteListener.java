/*
 * Declares one no-argument callback, onBlurComplete, for signalling a finished blur.
 */
package com.zalmelia.views.qclCopy;

/**
 * 模糊完成的回调
 */
public interface OnBlurCompleteListener {

    void onBlurComplete();

}
