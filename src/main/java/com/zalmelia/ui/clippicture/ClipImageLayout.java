/*
 * Stacks two full-size children: a picture view whose scale-and-translate matrix is updated by
 * drag and pinch gestures, and a border view drawn above it. Both get the square frame from the
 * layout's current size through frame(), so the frame only has meaning after layout. Each gesture
 * step rescales or moves the matrix, pulls the picture back over the frame, and then applies the
 * matrix. clip() redraws the bitmap with a copy of that matrix into a bitmap the size of the
 * frame.
 */
package com.zalmelia.ui.clippicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Crop area for ClipPictureActivity: the picture can be dragged and pinch-zoomed under a square
 * frame, and clip() returns the part of the picture inside the frame. The picture is kept
 * covering the frame, so the result never has empty edges.
 */
public class ClipImageLayout extends RelativeLayout {

    /** Gap between the frame and the left and right edges, in dp. */
    private static final int HORIZONTAL_PADDING_DP = 20;

    private ClipZoomImageView zoomImageView;
    private int horizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels; for example, 20 dp at density 3 is 60 px.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                HORIZONTAL_PADDING_DP, getResources().getDisplayMetrics());
        zoomImageView = new ClipZoomImageView(context);
        ClipBorderView borderView = new ClipBorderView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(zoomImageView, lp);
        // Added last so it draws over the picture; it is not clickable, so touches pass through to
        // the picture beneath it.
        addView(borderView, lp);
    }

    public void setImageBitmap(Bitmap bitmap) {
        zoomImageView.setBitmap(bitmap);
    }

    /**
     * The picture inside the frame, at screen resolution. Safe to call off the main thread.
     */
    public Bitmap clip() {
        return zoomImageView.clip();
    }

    /** The square frame, in this layout's coordinates. */
    private RectF frame() {
        // The frame is the layout width minus both paddings, with an equal height, centred
        // vertically. For example, 1080 x 1920 with 60 px padding gives a 960 px square from (60,
        // 480) to (1020, 1440). Before layout the width is 0 and the size is negative.
        int size = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - size) / 2f;
        return new RectF(horizontalPadding, top, horizontalPadding + size, top + size);
    }

    /** Dims everything outside the frame and outlines the frame. */
    private class ClipBorderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF f = frame();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xAA000000);
            // Four strips around the frame: full width above and below, then left and right only
            // between them, so no area is darkened twice.
            canvas.drawRect(0, 0, getWidth(), f.top, paint);
            canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, f.top, f.left, f.bottom, paint);
            canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2);
            canvas.drawRect(f, paint);
        }
    }

    /** Shows the picture through a matrix that touch gestures move and scale. */
    private class ClipZoomImageView extends ImageView {
        /**
         * The limit is relative to minScale, not to the bitmap's own size.
         */
        private static final float MAX_SCALE_FACTOR = 4f;

        private final Matrix matrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private Bitmap bitmap;
        /**
         * Smallest scale at which the picture still covers the frame; fitToFrame sets it.
         */
        private float minScale = 1f;
        private float lastX, lastY;
        /**
         * Number of fingers in the previous event; a change re-seeds lastX and lastY.
         */
        private int lastPointerCount;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float current = currentScale();
                    float factor = detector.getScaleFactor();
                    // Clamps the wanted scale and turns it back into a relative factor. For
                    // example, with minScale 0.5, a current scale of 1.8 and a pinch of 1.5, the
                    // wanted 2.7 is capped at 2.0, so the picture scales by 2.0 / 1.8, about 1.11.
                    float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_FACTOR, current * factor));
                    factor = target / current;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    // Zooming out around a finger can pull an edge inside the frame, so the
                    // picture is pushed back before it is shown.
                    keepFrameCovered();
                    setImageMatrix(matrix);
                    return true;
                }
            });
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            setImageBitmap(bitmap);
            // Before the first layout the view has no size and frame() would be wrong, so fitting
            // waits for a runnable posted to run after layout.
            if (getWidth() > 0) {
                fitToFrame();
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        fitToFrame();
                    }
                });
            }
        }

        /** Scales the picture so its shorter side fills the frame, centred on it. */
        private void fitToFrame() {
            if (bitmap == null) {
                return;
            }
            RectF f = frame();
            // Takes the larger of the two ratios, so the shorter side matches the frame and the
            // longer one overflows. For example, a 2000 x 1000 bitmap with a 960 px frame gives
            // max(0.48, 0.96) = 0.96, which is 1920 x 960.
            minScale = Math.max(f.width() / bitmap.getWidth(), f.height() / bitmap.getHeight());
            matrix.reset();
            matrix.postScale(minScale, minScale);
            // Centres the scaled picture on the frame's centre.
            matrix.postTranslate(f.centerX() - bitmap.getWidth() * minScale / 2f,
                    f.centerY() - bitmap.getHeight() * minScale / 2f);
            setImageMatrix(matrix);
        }

        private float currentScale() {
            float[] values = new float[9];
            matrix.getValues(values);
            // Scaling here is always equal on both axes and never rotated, so the x scale stands
            // for the whole scale.
            return values[Matrix.MSCALE_X];
        }

        /** Moves the picture back so no part of the frame is left uncovered. */
        private void keepFrameCovered() {
            if (bitmap == null) {
                return;
            }
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Picture bounds in view coordinates under the current matrix.
            matrix.mapRect(rect);
            RectF f = frame();
            float dx = 0, dy = 0;
            // Only one side per axis needs a check: at minScale or above, the picture is at least
            // as wide and tall as the frame, so both edges cannot be inside it at once.
            if (rect.left > f.left) {
                dx = f.left - rect.left;
            } else if (rect.right < f.right) {
                dx = f.right - rect.right;
            }
            if (rect.top > f.top) {
                dy = f.top - rect.top;
            } else if (rect.bottom < f.bottom) {
                dy = f.bottom - rect.bottom;
            }
            // Only changes the matrix; callers must call setImageMatrix afterwards.
            matrix.postTranslate(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event, including those that are also used for
            // dragging.
            scaleDetector.onTouchEvent(event);
            // Dragging follows the centre of all fingers down.
            float x = 0, y = 0;
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= pointerCount;
            y /= pointerCount;
            // Re-seeds when a finger goes down or up, so the centre jumping from one finger to the
            // midpoint of two is not taken as a drag. For example, one finger at (100, 100) plus a
            // second at (300, 100) moves the centre to (200, 100) without moving the picture.
            if (pointerCount != lastPointerCount) {
                lastX = x;
                lastY = y;
                lastPointerCount = pointerCount;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                    setImageMatrix(matrix);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Forces a re-seed on the next touch.
                    lastPointerCount = 0;
                    break;
                default:
                    break;
            }
            // Consumes every event so the view keeps receiving the rest of the gesture.
            return true;
        }

        Bitmap clip() {
            RectF f = frame();
            // Draws from a copy, so changes made to matrix while this runs do not reach the
            // result.
            Matrix drawMatrix = new Matrix(matrix);
            // At least 1 px each way, because a bitmap with a zero size cannot be created.
            Bitmap result = Bitmap.createBitmap(Math.max(1, (int) f.width()), Math.max(1, (int) f.height()),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Shifts the canvas so the frame's top-left corner lands at (0, 0) of the result.
            canvas.translate(-f.left, -f.top);
            // With no bitmap the result is an empty bitmap the size of the frame.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, drawMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            return result;
        }
    }
}
