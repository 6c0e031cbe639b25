/*
 * A LinearLayout that, on every touch event it receives, tells its parent whether the parent may
 * intercept touches, according to a flag that starts out false.
 */
package com.zalmelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 头部布局，可以根据 isDisPatchTouchEvent 决定是否禁止父布局拦截触摸事件
 */
public class HeaderLayout extends LinearLayout {

    private boolean isDisPatchTouchEvent = false;

    public HeaderLayout(Context context) {
        super(context);
    }

    public HeaderLayout(Context context, int widthPixels, int heightPixels) {
        super(context);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the event reaches children; with the flag true the parent is asked to stop
        // intercepting, with false interception is allowed again.
        if(getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(isDisPatchTouchEvent);
        return super.dispatchTouchEvent(ev);
    }

    public boolean isDisPatchTouchEvent() {
        return isDisPatchTouchEvent;
    }

    public void setDisPatchTouchEvent(boolean disPatchTouchEvent) {
        isDisPatchTouchEvent = disPatchTouchEvent;
    }
}
