/*
 * Draws a track arc and a progress arc over the same sweep, and turns touches along the arc into
 * progress. updateProgress is the one path for code and touch alike: it stores the value, tells
 * the listener and redraws. onDraw only caps what it draws.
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
 * Arc-shaped progress bar drawn over a 300 degree sweep, full at max, that can be dragged along
 * the arc (0..max) unless isDragable is false. A progress set by code may pass max: the number it
 * reports stays, and the arc is drawn full.
 */
public class SeekArc extends View {

    /**
     * Canvas angles grow clockwise from three o'clock, so the arc starts at lower left, passes
     * over the top and ends at 60 degrees. That leaves a 60 degree gap centred at the bottom.
     */
    private static final int START_ANGLE = 120;
    private static final int SWEEP_ANGLE = 300;

    /**
     * When false, onTouchEvent declines every touch and leaves it to the parent.
     */
    public boolean isDragable = true;

    /**
     * Fixed at 100 here; onDraw divides by it.
     */
    private int max = 100;
    private int progress = 0;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        super(context);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 6 dp converted to pixels, used by both arcs.
        float width = 6 * getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(width);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#e5e5e5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#d5be27"));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        // Only negative values are clamped, so a value above max is stored and reported as it is.
        // The listener fires even when the value is unchanged.
        value = Math.max(0, value);
        progress = value;
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        // The largest centred square keeps the arc circular in a view that is not square.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        // Inset by a full stroke width, so the stroke, which is centred on the oval's outline,
        // stays inside the view.
        arcRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        // Example: progress 25 of 100 sweeps 75 degrees, and 150 is capped to the full 300.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * (float) Math.min(progress, max) / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                updateFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
        }
        // Claims the whole gesture, so move and up events keep arriving.
        return true;
    }

    private void updateFromTouch(MotionEvent event) {
        // Because y grows downward, atan2 gives angles from -180 to 180 that turn clockwise, the
        // same way drawArc does.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        // Adding 720 keeps the value positive before the modulo. Example: a touch straight above
        // the centre gives -90, then (-90 - 120 + 720) % 360 = 150, and progress is round(150 /
        // 300 * 100) = 50.
        double fromStart = (angle - START_ANGLE + 720) % 360;
        // Touches in the bottom gap are ignored: a touch straight below the centre gives 90, then
        // 330, which is over 300.
        if (fromStart > SWEEP_ANGLE) {
            return;
        }
        updateProgress((int) Math.round(fromStart / SWEEP_ANGLE * max), true);
    }

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }
}
