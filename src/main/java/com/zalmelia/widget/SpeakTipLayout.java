/*
 * Shows the voice-recording tip: a mike image, an amplitude progress image, the elapsed time text
 * and a hint. The constructor inflates the tip layout into this view and preloads eight progress
 * drawables. The caller drives it: show makes it visible in the recording state, record and cancel
 * switch the hint and mike image between the record and cancel states, setAmplitude picks a
 * drawable by level, and updateTimeView sets the time text.
 */
package com.zalmelia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelia.R;

/**
 * speaking record voice tip layout
 */
public class SpeakTipLayout extends RelativeLayout {

    /**
     * context
     */
    private Context context;

    /**
     * layout inflater
     */
    private LayoutInflater layoutInflater;

    /**
     * mike image
     */
    private ImageView ivMike;

    /**
     * progress image
     */
    private ImageView ivProgress;

    /**
     * recording time
     */
    private TextView tvTime;

    /**
     * hint text
     */
    private TextView tvHint;

    /**
     * mike images
     */
    private Drawable[] mikeImages;

    /**
     * layout init
     */
    public SpeakTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // inflate tip layout
        View view = layoutInflater.inflate(R.layout.tip_speak_layout, null);
        // The tip layout is inflated with no parent, so its root layout params are dropped; these
        // make it fill this view before addView adds it.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        ivMike = (ImageView) view.findViewById(R.id.mike_image);
        ivProgress = (ImageView) view.findViewById(R.id.mike_progress);
        tvTime = (TextView) view.findViewById(R.id.recording_time);
        tvHint = (TextView) view.findViewById(R.id.recording_hint);

        addView(view);

        // init mike images
        mikeImages = new Drawable[] {
                getResources().getDrawable(R.drawable.progress0),
                getResources().getDrawable(R.drawable.progress1),
                getResources().getDrawable(R.drawable.progress2),
                getResources().getDrawable(R.drawable.progress3),
                getResources().getDrawable(R.drawable.progress4),
                getResources().getDrawable(R.drawable.progress5),
                getResources().getDrawable(R.drawable.progress6),
                getResources().getDrawable(R.drawable.progress7)
        };
    }

    /**
     * show layout
     */
    public void show() {
        this.setVisibility(VISIBLE);
        // Resets the hint and mike image so a previous cancel state does not carry over to the
        // next recording.
        record();
    }

    /**
     * hide layout
     */
    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * prepare record
     */
    public void record() {
        tvHint.setText("向上滑动，取消发送");
        ivMike.setBackgroundResource(R.drawable.mike);
    }

    /**
     * prepare cancel record
     */
    public void cancel() {
        tvHint.setText("松开，取消发送");
        ivMike.setBackgroundResource(R.drawable.mike_delete);
    }

    /**
     * set progress by amplitude
     * @param progress amplitude level from 0 to 7
     */
    public void setAmplitude(int progress) {
        // Levels outside 0 to 7 are ignored and keep the last image; the bound matches the eight
        // entries, so 7 shows progress7 and 8 changes nothing.
        if (progress <= 7 && progress >= 0)
            ivProgress.setImageDrawable(mikeImages[progress]);
    }

    /**
     * update time view
     *
     * @param time text to show as recording time
     */
    public void updateTimeView(String time) {
        tvTime.setText(time);
    }
}
