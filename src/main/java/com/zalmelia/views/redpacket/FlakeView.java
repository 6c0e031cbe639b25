/*
 * Draws a set of circles that fall down the view and wrap back to the top. addFlakes creates them
 * with a random size, start height and speed. start drives an endless ValueAnimator whose update
 * listener moves every circle by its speed times the real time since the last frame, then redraws.
 * Only the animator's steady callbacks are used, not its value, and it is cancelled when the view
 * leaves the window.
 */
package com.zalmelia.views.redpacket;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Full-size view with gold coins falling from the top; addFlakes adds more, start runs the fall.
 */
public class FlakeView extends View {

    private final List<Flake> flakes = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    /**
     * Wall-clock time of the previous frame. start resets it so the first step after a pause is
     * not one long jump.
     */
    private long prevTime;

    public FlakeView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#f5c242"));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                // Pixels per second times elapsed seconds: a speed of 400 px/s over a 16 ms frame
                // moves a coin 6.4 px.
                float secs = (now - prevTime) / 1000f;
                prevTime = now;
                for (Flake flake : flakes) {
                    if (flake.x < 0) {
                        flake.x = random.nextFloat() * getWidth();
                    }
                    flake.y += flake.speed * secs;
                    // a coin that leaves the bottom starts again above the top
                    if (flake.y - flake.size > getHeight()) {
                        flake.y = -flake.size;
                        flake.x = random.nextFloat() * getWidth();
                    }
                }
                // invalidate schedules onDraw, which paints every coin at its new place.
                invalidate();
            }
        });
    }

    public void addFlakes(int quantity) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < quantity; i++) {
            Flake flake = new Flake();
            // A radius of 8 to 16 dp, converted to pixels.
            flake.size = (8 + random.nextFloat() * 8) * density;
            // not laid out yet: the place across is picked on the first frame
            flake.x = getWidth() > 0 ? random.nextFloat() * getWidth() : -1;
            // Starts just above the top edge, and up to 100 dp higher still, so coins added
            // together arrive staggered.
            flake.y = -flake.size - random.nextFloat() * 100 * density;
            // 150 to 400 dp per second, in pixels.
            flake.speed = (150 + random.nextFloat() * 250) * density;
            flakes.add(flake);
        }
    }

    public int getNumFlakes() {
        return flakes.size();
    }

    public void start() {
        prevTime = System.currentTimeMillis();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator so it no longer calls back into a view that is off screen.
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Flake flake : flakes) {
            canvas.drawCircle(flake.x, flake.y, flake.size, paint);
        }
    }

    private static class Flake {
        float x, y, size, speed;
    }
}
