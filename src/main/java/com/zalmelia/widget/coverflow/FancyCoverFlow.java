/*
 * Gallery whose children are faded, desaturated, turned about the Y axis and scaled, each in
 * proportion to their signed distance from the centre. effectsAmount turns a child's position into
 * a value from −1 to 1. getChildStaticTransformation uses it to build alpha and a matrix, and
 * drawChild uses it to draw the child through a layer with a saturation filter. An effect whose
 * setting is 1, or a rotation of 0, is skipped. The new settings take effect when children are
 * next drawn, since the setters do not invalidate.
 */
package com.zalmelia.widget.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Horizontal cover flow: items away from the centre are scaled down, faded, desaturated and
 * turned, in proportion to their distance from the centre up to the action distance.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /**
     * Each value is the one reached at full distance. The effect is linear from 1 at the centre to
     * this value.
     */
    private float unselectedAlpha = 1.0f;
    private float unselectedSaturation = 1.0f;
    private float unselectedScale = 1.0f;
    private int maxRotation = 0;
    /** 0 scales toward the top of an item, 1 toward its bottom. */
    private float scaleDownGravity = 0.5f;
    /** Distance in pixels over which the effects reach full strength; 0 means half the width. */
    private int actionDistance = 0;

    /**
     * Shared by all children and reused on every frame instead of being allocated per draw.
     */
    private final Camera camera = new Camera();
    private final Paint saturationPaint = new Paint();
    private final ColorMatrix colorMatrix = new ColorMatrix();

    public FancyCoverFlow(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Without this, the parent never asks getChildStaticTransformation for a transform.
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        // Gallery keeps its own copy too, but the transform below reads this field.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float saturation) {
        this.unselectedSaturation = saturation;
    }

    public void setUnselectedScale(float scale) {
        this.unselectedScale = scale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /** -1 for an item a full action distance to the left, 0 at the centre, 1 to the right. */
    private float effectsAmount(View child) {
        // Centre of the content area between the paddings.
        int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        // Example with actionDistance 0, width 1080 and a child 400 wide: distance = (1080+400)/2
        // = 740, and a child centred at 910 gives (910−540)/740 = 0.5. max(1, …) avoids dividing
        // by zero before layout.
        int distance = actionDistance > 0 ? actionDistance : Math.max(1, (getWidth() + child.getWidth()) / 2);
        float amount = (childCenter - center) / (float) distance;
        return Math.max(-1f, Math.min(1f, amount));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effects = effectsAmount(child);
        float strength = Math.abs(effects);
        // The Transformation object is reused, so earlier alpha and matrix values are cleared
        // first.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        if (unselectedAlpha != 1) {
            // For example, unselectedAlpha 0.4 at strength 0.5 gives 0.7.
            t.setAlpha((unselectedAlpha - 1) * strength + 1);
        }
        Matrix matrix = t.getMatrix();
        float width = child.getWidth();
        float height = child.getHeight();
        if (maxRotation != 0) {
            camera.save();
            // The sign of effects turns items on the left and on the right in opposite directions.
            camera.rotateY(-effects * maxRotation);
            camera.getMatrix(matrix);
            camera.restore();
            // Camera rotates about the origin, so pre- and post-translating by half the size makes
            // the child turn about its own centre.
            matrix.preTranslate(-width / 2f, -height / 2f);
            matrix.postTranslate(width / 2f, height / 2f);
        }
        if (unselectedScale != 1) {
            // For example, scale 0.8 at strength 0.5 gives a zoom of 0.9, about a pivot at the
            // horizontal centre and at height × scaleDownGravity.
            float zoom = (unselectedScale - 1) * strength + 1;
            float pivotX = width / 2f;
            float pivotY = height * scaleDownGravity;
            matrix.postTranslate(-pivotX, -pivotY);
            matrix.postScale(zoom, zoom);
            matrix.postTranslate(pivotX, pivotY);
        }
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // At full saturation the child is drawn directly, without an offscreen layer.
        if (unselectedSaturation == 1) {
            return super.drawChild(canvas, child, drawingTime);
        }
        float saturation = (unselectedSaturation - 1) * Math.abs(effectsAmount(child)) + 1;
        colorMatrix.setSaturation(saturation);
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The child is drawn into a layer limited to its bounds. Restoring composites the layer
        // through saturationPaint's colour filter, and restoreToCount keeps the canvas balanced.
        int count = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                saturationPaint);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        return result;
    }
}
