/*
 * Overlay that darkens the activity's window except for a hole over a target view. show posts a
 * task delayed by the given time; the task measures the target against the decor view, adds the
 * overlay to the decor full size and positions the tip. positionTip needs the tip, the hole and a
 * parent, so it runs from both show and createViews, and whichever comes last places the tip.
 * dispatchDraw paints the dark layer, clears the hole, outlines it, then draws the children. A
 * click anywhere on the overlay removes it and calls the callback.
 */
package com.zalmelia.widget.showtipsview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Full-screen overlay that darkens the activity except for a hole around the target view and
 * shows a tip layout next to it. Any tap removes the overlay and calls the callback.
 */
public class ShowTipsView extends RelativeLayout {

    private View target;
    private int delay = 0;
    /**
     * Alpha, from 0 to 255, of the black fill.
     */
    private int backgroundAlpha = 180;
    private int circleColor = Color.WHITE;
    private boolean isRect = false;
    private ShowTipsViewInterface callback;

    /** The highlighted area in this view's coordinates, known once shown. */
    private Rect hole;
    private View tipView;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShowTipsView(Context context) {
        super(context);
        setWillNotDraw(false);
        // Clickable, so the overlay takes the taps instead of the views beneath it.
        setClickable(true);
        // CLEAR erases the pixels it covers, making the hole transparent within the offscreen
        // layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        outlinePaint.setStyle(Paint.Style.STROKE);
        // A stroke of 2 dp, converted using the screen density.
        outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void setTarget(View target) {
        this.target = target;
    }

    void setDelay(int delay) {
        this.delay = delay;
    }

    void setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    void setCallback(ShowTipsViewInterface callback) {
        this.callback = callback;
    }

    void setIsRect(boolean isRect) {
        this.isRect = isRect;
    }

    /**
     * Adds the overlay over the activity's window after the configured delay.
     */
    public void show(final Activity activity) {
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no overlay.
                if (activity.isFinishing()) {
                    return;
                }
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                if (target != null) {
                    int[] targetLocation = new int[2];
                    int[] decorLocation = new int[2];
                    target.getLocationInWindow(targetLocation);
                    decor.getLocationInWindow(decorLocation);
                    // Converts to decor coordinates. For example, a target at (100, 400) in the
                    // window with the decor at (0, 0) gives a hole from (100, 400) to (100+width,
                    // 400+height). The size is read at this moment, so a target not yet laid out
                    // gives an empty hole.
                    int left = targetLocation[0] - decorLocation[0];
                    int top = targetLocation[1] - decorLocation[1];
                    hole = new Rect(left, top, left + target.getWidth(), top + target.getHeight());
                }
                // Added before positionTip, because positionTip reads the parent's height.
                decor.addView(ShowTipsView.this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                positionTip();
            }
        }, delay);
    }

    /**
     * Inflates the tip layout into the overlay, beside the highlighted area.
     */
    public void createViews(int layoutId) {
        // A second call replaces the earlier tip rather than stacking them.
        if (tipView != null) {
            removeView(tipView);
        }
        // Inflating against this view without attaching keeps the layout's own width and height
        // params.
        tipView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(tipView);
        positionTip();
    }

    /** Puts the tip below the hole when the hole is in the upper half, otherwise above it. */
    private void positionTip() {
        if (tipView == null || hole == null || getParent() == null) {
            return;
        }
        int parentHeight = ((View) getParent()).getHeight();
        int gap = (int) (10 * getResources().getDisplayMetrics().density);
        // Copies the tip's width and height but starts with no rules, so an earlier placement is
        // dropped.
        LayoutParams lp = new LayoutParams(tipView.getLayoutParams());
        // For example, with a parent height of 1920 and a hole centred at y 600, the tip goes
        // below at hole.bottom + gap. With the centre at 1500 instead, bottomMargin = 1920 −
        // hole.top + gap puts the tip's bottom gap above the hole.
        if (hole.centerY() < parentHeight / 2) {
            lp.addRule(ALIGN_PARENT_TOP);
            lp.topMargin = hole.bottom + gap;
        } else {
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = parentHeight - hole.top + gap;
        }
        tipView.setLayoutParams(lp);
    }

    private void dismiss() {
        // The overlay removes itself first and calls the callback afterwards.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (callback != null) {
            callback.gotItClicked();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer is needed so CLEAR erases only the overlay's paint and not the activity
        // beneath it.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(Color.argb(backgroundAlpha, 0, 0, 0));
        outlinePaint.setColor(circleColor);
        if (hole != null) {
            if (isRect) {
                RectF rect = new RectF(hole);
                canvas.drawRect(rect, clearPaint);
                // The outline is drawn after restoring, on the real canvas, so it is not erased
                // and surrounds the hole.
                canvas.restoreToCount(count);
                canvas.drawRect(rect, outlinePaint);
            } else {
                // The radius is half the longer side. For example, a 200×100 target gives a radius
                // of 100, covering the full width and reaching past the top and bottom.
                float radius = Math.max(hole.width(), hole.height()) / 2f;
                canvas.drawCircle(hole.centerX(), hole.centerY(), radius, clearPaint);
                canvas.restoreToCount(count);
                canvas.drawCircle(hole.centerX(), hole.centerY(), radius, outlinePaint);
            }
        } else {
            canvas.restoreToCount(count);
        }
        // Children such as the tip are drawn last, on top of the darkened layer.
        super.dispatchDraw(canvas);
    }
}
