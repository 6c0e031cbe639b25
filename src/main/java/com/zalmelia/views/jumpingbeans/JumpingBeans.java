/*
 * Appends three dots to a TextView's current text and puts a span on each dot that shifts its
 * baseline from an endlessly repeating animator. The dots start their loops a sixth of a cycle
 * apart, so they jump in a wave. Each animator update invalidates the TextView so that the new
 * shift is drawn. The builder keeps the text from before the dots, and stopJumping cancels every
 * animator and puts that text back.
 */
package com.zalmelia.views.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes three dots after a TextView's text jump one after another, as a "waiting" hint.
 * Built with JumpingBeans.with(textView).appendJumpingDots().build(); stopJumping puts the
 * plain text back.
 */
public class JumpingBeans {

    private static final int LOOP_DURATION = 1300;

    private final TextView textView;
    private final CharSequence originalText;
    /**
     * Empty when appendJumpingDots was not called; in that case build leaves the text alone and
     * stopJumping only sets it again.
     */
    private final List<JumpingBean> beans;

    private JumpingBeans(TextView textView, CharSequence originalText, List<JumpingBean> beans) {
        this.textView = textView;
        this.originalText = originalText;
        this.beans = beans;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void stopJumping() {
        for (JumpingBean bean : beans) {
            bean.stop();
        }
        textView.setText(originalText);
    }

    public static class Builder {
        private final TextView textView;
        private boolean appendDots;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            appendDots = true;
            return this;
        }

        public JumpingBeans build() {
            CharSequence text = textView.getText();
            List<JumpingBean> beans = new ArrayList<>();
            if (appendDots) {
                SpannableStringBuilder sb = new SpannableStringBuilder(text).append("...");
                // The dots take the three characters after the old text: for "Loading" (length 7)
                // the spans cover indices 7, 8 and 9.
                int start = text.length();
                for (int i = 0; i < 3; i++) {
                    // Integer start delays of 0, 216 and 433 ms within the 1300 ms loop.
                    JumpingBean bean = new JumpingBean(textView, i * LOOP_DURATION / 6);
                    sb.setSpan(bean, start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    beans.add(bean);
                }
                textView.setText(sb);
            }
            // Keeps the text as it was read before the dots were appended, for stopJumping.
            return new JumpingBeans(textView, text, beans);
        }
    }

    /** One jumping character: shifts its baseline up and down while the animation runs. */
    private static class JumpingBean extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {

        private final TextView textView;
        private final ValueAnimator animator;
        private int shift;

        JumpingBean(TextView textView, int delay) {
            this.textView = textView;
            // The jump height is a third of the text size, so 42 px text lifts each dot by up to
            // 14 px.
            float height = textView.getTextSize() / 3f;
            // Over each 1300 ms loop the value goes from 0 to -height in the first third, back to
            // 0 in the second third, and rests at 0 for the last third.
            animator = ValueAnimator.ofFloat(0, -height, 0, 0);
            animator.setDuration(LOOP_DURATION);
            animator.setStartDelay(delay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this);
            // The animator starts here, so a dot jumps as soon as its span is created.
            animator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Truncated toward zero to whole pixels.
            shift = (int) (float) (Float) animation.getAnimatedValue();
            // Changing the span's shift does not trigger a redraw by itself, so the view is
            // invalidated on every frame.
            textView.invalidate();
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Replaces SuperscriptSpan's own shift entirely, so at rest the dot sits on the normal
            // baseline.
            tp.baselineShift = shift;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift = shift;
        }

        void stop() {
            animator.cancel();
        }
    }
}
