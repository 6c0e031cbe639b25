/*
 * Builds one topic card from a TopicBean, showing a lawyer's avatar, title, name, location,
 * organization, price, interest count and a status badge. Only the two-argument constructor,
 * reached through build, inflates the layout and fills the view fields that render and the setters
 * write to. render returns this, and showBottomLine, showStatusImag and setStatusImgRes also
 * return this, so calls can be chained after render. A showStatusImag call made after render
 * overrides the badge visibility that render chose.
 */
package com.zalmelia.views.topic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.TopicBean;
import com.zalmelia.views.MyTextView;

public class TopicItemView extends FrameLayout {

    private View itemView;
    SimpleDraweeView lawyerIcon;
    MyTextView topicTitleTv;
    MyTextView usernameTv;
    MyTextView organizationTv;
    MyTextView topicPriceTv;
    MyTextView locationTv;
    MyTextView lookNumTv;
    ImageView lawyerMedalImg;
    private ImageView topicTopImg;
    View bottomLine;


    public static TopicItemView build(Context context) {
        return new TopicItemView(context, null);
    }

    /**
     * The one-argument constructor skips initView, so a view made here has no children and all its
     * view fields stay null.
     */
    public static TopicItemView inflater(Context context) {
        return new TopicItemView(context);
    }

    public TopicItemView(Context context) {
        super(context);
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public View getItemView() {
        return itemView;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout to this frame; the returned root, and so itemView, is this view
        // itself.
        this.itemView = inflater.inflate(R.layout.topic_item, this);
        lawyerIcon = (SimpleDraweeView) this.itemView.findViewById(R.id.find_lawyer_icon);
        topicTitleTv = (MyTextView) this.itemView.findViewById(R.id.topic_title_tv);
        usernameTv = (MyTextView) this.itemView.findViewById(R.id.username_tv);
        organizationTv = (MyTextView) this.itemView.findViewById(R.id.organization_tv);
        topicPriceTv = (MyTextView) this.itemView.findViewById(R.id.topic_price_tv);
        locationTv = (MyTextView) this.itemView.findViewById(R.id.location_tv);
        lookNumTv = (MyTextView) this.itemView.findViewById(R.id.look_num_tv);
        lawyerMedalImg = (ImageView) this.itemView.findViewById(R.id.find_lawyer_medal_img);
        topicTopImg = (ImageView) this.itemView.findViewById(R.id.topic_top);
        bottomLine = itemView.findViewById(R.id.bottom_line);
    }


    public TopicItemView render(TopicBean topicBean) {
        // The avatar string gets ?width=200 appended as is, so an avatar of a.png becomes
        // a.png?width=200, and a null avatar becomes the text null?width=200.
        Uri uri = Uri.parse(topicBean.getAvatar() + "?width=200");
        lawyerIcon.setImageURI(uri);
        topicTitleTv.setText(topicBean.getTitle());
        usernameTv.setText(topicBean.getUsername());
        locationTv.setText(topicBean.getLocation());
        // A null or empty organization sets empty text rather than leaving whatever text the view
        // showed before.
        if (!TextUtils.isEmpty(topicBean.getLawOrganization())) {
            organizationTv.setText(topicBean.getLawOrganization());
        } else {
            organizationTv.setText("");
        }
        topicPriceTv.setText("￥" + topicBean.getPrice() + "/次");
        lookNumTv.setText(topicBean.getInterestNum() + "人感兴趣");
        // Status 0, -1 and 1 each make the badge visible with its own drawable; any other status
        // hides it with GONE, so it takes no layout space.
        if (topicBean.getStatus() == 0) {
            lawyerMedalImg.setVisibility(VISIBLE);
            lawyerMedalImg.setImageResource(R.drawable.icon_shz);
        } else if (topicBean.getStatus() == -1) {
            lawyerMedalImg.setVisibility(VISIBLE);
            lawyerMedalImg.setImageResource(R.drawable.icon_wtg);
        } else if (topicBean.getStatus() == 1) {
            lawyerMedalImg.setVisibility(VISIBLE);
            lawyerMedalImg.setImageResource(R.drawable.icon_ytg);
        } else {
            lawyerMedalImg.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Sets the image of the separate topic_top image view, which render never touches.
     */
    public TopicItemView setStatusImgRes(int res) {
        topicTopImg.setImageResource(res);
        return this;
    }

    public TopicItemView showBottomLine(boolean isShow) {
        // INVISIBLE hides the line but keeps its space in the layout, unlike GONE.
        bottomLine.setVisibility(isShow ? VISIBLE : INVISIBLE);
        return this;
    }

    public TopicItemView showStatusImag(boolean isShow) {
        // Hides with INVISIBLE, not the GONE that render uses for other statuses, so a badge
        // hidden here still holds its space.
        lawyerMedalImg.setVisibility(isShow ? VISIBLE : INVISIBLE);
        return this;
    }
}
