/*
 * Turns a list of rewarded-consultation beans into one single-line TextView per bean, reading
 * "name：content", inside a ViewFlipper. When there are two or more rows, it flips up through them
 * every three seconds. Each row remembers its own list index, so a tap reports which entry was
 * shown to whatever listener is set at that moment.
 */
package com.zalmelia.views.homeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalmelia.model.RewardConsultBean;

import java.util.List;

/**
 * One-line vertical marquee of the latest rewarded consultations; taps report the shown index.
 */
public class HomeMarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    private OnItemClickListener onItemClickListener;

    public HomeMarqueeView(Context context) {
        super(context);
    }

    public HomeMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWithList(List<RewardConsultBean> list) {
        // Stopping and clearing first lets the method be called again with fresh data without
        // stacking old rows or starting a second flip loop.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Copied into a final local so that each click handler keeps its own position.
            final int index = i;
            RewardConsultBean bean = list.get(i);
            TextView tv = new TextView(getContext());
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // A missing name or content shows as empty text rather than "null".
            String name = bean.getUserName() == null ? "" : bean.getUserName();
            String content = bean.getContent() == null ? "" : bean.getContent();
            tv.setText(name + "：" + content);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, v);
                    }
                }
            });
            addView(tv);
        }
        // A single row stays still, and an empty list leaves the flipper empty.
        if (list.size() > 1) {
            setFlipInterval(INTERVAL);
            // The new row slides in from one row height below while the old one slides up out of
            // view, both over 500 ms.
            setInAnimation(slide(1f, 0f));
            setOutAnimation(slide(0f, -1f));
            startFlipping();
        }
    }

    private Animation slide(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(500);
        return anim;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
