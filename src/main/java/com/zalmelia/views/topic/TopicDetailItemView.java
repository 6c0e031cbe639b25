/*
 * Topic detail card that inflates its layout into itself and shows a topic's title, content,
 * price, view count and duration through render. An arrow image collapses or expands the content,
 * toggling it between two lines and no limit. render can be called repeatedly and overwrites all
 * five fields each time.
 */
package com.zalmelia.views.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmelia.R;
import com.zalmelia.model.TopicBean;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.CornerTextView;

public class TopicDetailItemView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = TopicDetailItemView.class.getName();
    private View itemView;
    private MyTextView titleTv;
    private MyTextView contentTv;
    private MyTextView topicPriceTv;
    private MyTextView lookNumTv;
    private CornerTextView locationTv;

    public static TopicDetailItemView inflater(Context context) {
        return new TopicDetailItemView(context);
    }

    public TopicDetailItemView(Context context) {
        super(context);
        initView();
    }

    public TopicDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Inflating with this as root makes itemView this same view.
     */
    private void initView() {
        itemView = ((LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.topic_detail_item,
                this);
        titleTv = (MyTextView) itemView.findViewById(R.id.title);
        // The arrow is kept only as a local; its click listener reads the state from contentTv's
        // max line count, not from a field.
        ImageView upDownImg = (ImageView) itemView.findViewById(R.id
                .arrow_down_img);
        contentTv = (MyTextView) itemView.findViewById(R.id.content_tv);
        topicPriceTv = (MyTextView) itemView.findViewById(R.id
                .topic_price_tv);

        locationTv = (CornerTextView) itemView.findViewById(R.id
                .location_tv);
        lookNumTv = (MyTextView) itemView.findViewById(R.id
                .look_num_tv);
        upDownImg.setOnClickListener(new OnClickListener () {
            @Override
            public void onClick(View v) {
                // Any limit other than 2, including the one the layout starts with, collapses to 2
                // lines on a tap; the next tap lifts the limit with Integer.MAX_VALUE.
                if (contentTv.getMaxLines() != 2) {
                    contentTv.setMaxLines(2);
                } else {
                    contentTv.setMaxLines(Integer.MAX_VALUE);
                }
                contentTv.requestLayout();
            }
        });
    }

    /**
     * Requires a non-null topic. Numbers are joined to fixed labels, so a price of 50 shows as
     * "￥50/次" and a duration of 2 as "约2小时".
     */
    public void render(TopicBean topicBean) {
        titleTv.setText(topicBean.getTitle());
        contentTv.setText(topicBean.getContent());
        topicPriceTv.setText ("￥"+topicBean.getPrice()+"/次");
        lookNumTv.setText(topicBean.getAppointNum() + "人见过");
        locationTv.setText("约" + topicBean.getAppointDura()+"小时");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
