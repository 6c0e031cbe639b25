/*
 * A text view that always reports itself focused, so the marquee scrolling that TextView runs for
 * focused views keeps going without real focus.
 */
package com.zalmelia.views;

import android.content.Context;
import android.util.AttributeSet;

public class MarqueeTextView extends MyTextView
{
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MarqueeTextView(Context context)
    {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
