/*
 * Adds nothing to Button. Its three constructors pass straight through, so the view can be built
 * in code, from XML attributes, or with a default style attribute.
 */
package com.zalmelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's own Button type, named by the layouts.
 */
public class MyButton extends Button {

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
