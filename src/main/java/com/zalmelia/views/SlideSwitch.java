/*
 * Draws a pill-shaped track and a round knob whose colour and side follow status, and flips status
 * when a touch ends. The flip path redraws, tells the listener and then performs a click, while
 * setStatus only stores and redraws.
 */
package com.zalmelia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and tells the
 * listener the new status (1 on, 0 off); setStatus changes it without telling.
 */
public class SlideSwitch extends View {

    private static final int SWITCH_OFF = 0;
    private static final int SWITCH_ON = 1;

    private static final int COLOR_ON = Color.parseColor("#4cd864");
    private static final int COLOR_OFF = Color.parseColor("#e5e5e5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Always holds one of the two constants, and the listener receives it as that int.
     */
    private int status = SWITCH_OFF;
    private OnSwitchChangedListener listener;

    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    public void setStatus(boolean on) {
        status = on ? SWITCH_ON : SWITCH_OFF;
        invalidate();
    }

    /** Redraws the switch in its current status. */
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 30 dp, which the parent's spec can override through
        // resolveSize.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Half the height, so both ends of the track are full semicircles.
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(status == SWITCH_ON ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The knob is 2 pixels smaller than the track's end, which leaves a thin ring of track
        // colour around it.
        float knobRadius = radius - 2;
        // The knob is centred in the track's right end when on and in its left end when off.
        float cx = status == SWITCH_ON ? w - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only the final up event flips the switch, however the finger moved. Down and move events
        // are just consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            status = status == SWITCH_ON ? SWITCH_OFF : SWITCH_ON;
            invalidate();
            if (listener != null) {
                listener.onSwitchChanged(this, status);
            }
            // Runs click listeners and the accessibility click event after the new status is in
            // place.
            performClick();
        }
        // Returning true on the down event is what makes the up event arrive.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnSwitchChangedListener {
        void onSwitchChanged(SlideSwitch obj, int status);
    }
}
