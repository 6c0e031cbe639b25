// Stand-in for the UnionPay TSM safety keyboard: holds the show/hide/editor-change listeners and
// routes those events through a main-thread Handler whose callback is the committed
// UPSaftyKeyboard$1. No secure keyboard UI can be had here. It must have no anonymous classes:
// javac would name the first one UPSaftyKeyboard$1 and clash with that committed class.
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;

public class UPSaftyKeyboard {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int value);
    }

    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorChangeListener editorChangeListener;
    /** Last value reported through message 2 while an editor listener was set. */
    int editorValue;

    private boolean showing;
    private final Handler handler = new Handler(Looper.getMainLooper(), new UPSaftyKeyboard$1(this));

    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        hideListener = listener;
    }

    public void setOnEditorChangeListener(OnEditorChangeListener listener) {
        editorChangeListener = listener;
    }

    public void show() {
        showing = true;
        handler.sendEmptyMessage(0);
    }

    public void hide() {
        handler.sendEmptyMessage(1);
    }

    public void setEditorValue(int value) {
        handler.obtainMessage(2, value, 0).sendToTarget();
    }

    public int getEditorValue() {
        return editorValue;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Runs after a hide message, whether or not a hide listener is set. */
    void onHidden() {
        showing = false;
    }
}
