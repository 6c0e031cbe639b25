/*
 * Routes handler messages by their what code to the owning keyboard's show, hide and editor-change
 * listeners, returning true for codes 0 to 2 so the message counts as handled, and false
 * otherwise.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback
{
    final UPSaftyKeyboard keyboard;

    UPSaftyKeyboard$1(final UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    @Override
    public final boolean handleMessage(final Message message) {
        switch (message.what) {
            default: {
                return false;
            }
            case 0: {
                if (this.keyboard.showListener != null) {
                    this.keyboard.showListener.onShow();
                }
                return true;
            }
            case 1: {
                if (this.keyboard.hideListener != null) {
                    this.keyboard.hideListener.onHide();
                }
                // onHidden runs whether or not a hide listener is set, after the listener when one
                // exists.
                this.keyboard.onHidden();
                return true;
            }
            case 2: {
                if (this.keyboard.editorChangeListener != null) {
                    // With no listener registered, arg1 is dropped and editorValue keeps its old
                    // value.
                    this.keyboard.editorValue = message.arg1;
                    this.keyboard.editorChangeListener.onEditorChanged(this.keyboard.editorValue);
                }
                return true;
            }
        }
    }
}
