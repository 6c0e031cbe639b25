/*
 * Builds one topic row for a lawyer-room list: a frame that inflates its own layout, fills three
 * text views from a TopicBean and opens one of two topic screens when tapped. Create it through
 * build, which uses the two-argument constructor and so runs initView; render must come after
 * that, since it writes to the fields initView sets.
 */
package com.zalmelia.views.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmelia.R;
import com.zalmelia.model.TopicBean;
import com.zalmelia.ui.topic.TopicDetailActivity;
import com.zalmelia.ui.topic.TopicManagerActivity;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.CornerTextView;

public class TopicItemInLawyerRoomView extends FrameLayout {


    private View itemView;
    MyTextView topicTitleTv;
    MyTextView priceTv;
    CornerTextView timeTv;


    /**
     * Passes a null attribute set so that the constructor which inflates the layout is used.
     */
    public static TopicItemInLawyerRoomView build(Context context) {
        return new TopicItemInLawyerRoomView(context, null);
    }

    /**
     * Uses the one-argument constructor, which does not call initView, so no child views exist and
     * the three text view fields stay null.
     */
    public static TopicItemInLawyerRoomView inflater(Context context) {
        return new TopicItemInLawyerRoomView(context);
    }

    public TopicItemInLawyerRoomView(Context context) {
        super(context, null);
    }

    public TopicItemInLawyerRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public View getItemView() {
        return itemView;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this frame and returns the root, so
        // itemView is this view itself.
        this.itemView = inflater.inflate(R.layout.topic_in_lawyerroom_item, this);
        topicTitleTv = (MyTextView) this.itemView.findViewById(R.id.topic_title_tv);
        priceTv = (MyTextView) this.itemView.findViewById(R.id.price_tv);
        timeTv = (CornerTextView) this.itemView.findViewById(R.id.time_tv);
    }

    public TopicItemInLawyerRoomView render(final TopicBean topicBean, final boolean isGuest) {
        // Index and title are joined with a Chinese enumeration comma; for example, index 3 and
        // title Fees give 3、Fees.
        topicTitleTv.setText(topicBean.getIndex() + "、" + topicBean.getTitle());
        priceTv.setText("￥" + topicBean.getPrice() + "/次");
        timeTv.setText("约" + topicBean.getAppointDura() + "小时");
        this.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isGuest picks the screen: guests get the detail screen and others the manager
                // screen, both keyed by the topic id.
                if (isGuest) {
                    TopicDetailActivity.invoke(getContext(), topicBean.getTopicId());
                } else {
                    TopicManagerActivity.invoke(getContext(), topicBean.getTopicId());
                }
            }
        });
        return this;
    }
}
