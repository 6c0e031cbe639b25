/*
 * Limits a TextView to three lines and lets toggle switch to the full text. Every setText marks
 * the view for a fresh check. The next onMeasure measures without a line limit and tells the
 * listener whether the text goes past three lines. If it does and the view is collapsed, it
 * measures again at three. Later measures run normally until the text changes.
 */
package com.zalmelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows at most three lines until toggle() expands it. After each layout of new
 * text the listener learns whether the text needs expanding at all.
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean collapsed = true;
    /**
     * True until the first measure after new text arrives, so the line-count check and the
     * listener calls happen once per text.
     */
    private boolean relayout = true;
    private OnExpandListener expandListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // New text starts collapsed and is measured again.
        collapsed = true;
        relayout = true;
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Measure the full text first to learn its line count.
        setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text of three lines or fewer stays unlimited, so nothing is cut off.
        if (getLineCount() <= COLLAPSED_LINES) {
            if (expandListener != null) {
                expandListener.noNeedExpand();
            }
            return;
        }
        if (expandListener != null) {
            expandListener.needExpand();
        }
        // An expanded view keeps the full measure already taken; only a collapsed one is measured
        // again with the limit.
        if (collapsed) {
            setMaxLines(COLLAPSED_LINES);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Switches between three lines and the full text, telling the listener which one is shown.
     */
    public void toggle() {
        collapsed = !collapsed;
        // setMaxLines asks for a new layout. relayout is already false by now, so that measure
        // applies the new limit directly without calling the check again.
        setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        if (expandListener != null) {
            if (collapsed) {
                expandListener.onShrink(this);
            } else {
                expandListener.onExpand(this);
            }
        }
    }

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);

        void noNeedExpand();

        void needExpand();
    }
}
