/*
 * Renders a chat message that carries a review. The message's ext holds a JSON ReviewDetail whose
 * three scores fill read-only rating bars and whose text fills an optional content line, while the
 * message content is shown as rich text beside the sender's avatar. The constructor picks the self
 * or other layout from isSelfView; render stores the message so a later avatar tap can open the
 * lawyer work room or the user info screen, depending on the sender's role id.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.ReviewDetail;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

public class ChatReviewedView extends BaseChatView {

    @BindView(R.id.item_user_icon)
    SimpleDraweeView icon;
    @BindView(R.id.item_message)
    MyTextView tvMessage;
    @BindView(R.id.add_review_zycd)
    MyTextView addReviewZycd;
    @BindView(R.id.add_review_zycd_ratingbar)
    RatingBar addReviewZycdRatingbar;
    @BindView(R.id.add_review_fwtd)
    MyTextView addReviewFwtd;
    @BindView(R.id.add_review_fwtd_ratingbar)
    RatingBar addReviewFwtdRatingbar;
    @BindView(R.id.add_review_mycd)
    MyTextView addReviewMycd;
    @BindView(R.id.add_review_hfsd_rating_bar)
    RatingBar addReviewHfsdRatingBar;
    @BindView(R.id.add_review_content)
    MyTextView addReviewContent;
    @BindView(R.id.item_container)
    LinearLayout itemContainer;
    @BindView(R.id.msg_status)
    ImageView ivStatus;
    @BindView(R.id.pb_sending)
    ProgressBar pbSending;
    @BindView(R.id.chat_message_self)
    LinearLayout chatMessageSelf;
    /**
     * Last rendered message; onClick reads its role id and sender id, so render must run before a
     * tap.
     */
    private MessageEntity currentMsg;

    public ChatReviewedView(Context context) {
        super(context);
        int id = isSelfView ? R.layout.chat_message_reviewed_self : R.layout.chat_message_reviewed_other;
        inflate(getContext(), id, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity item) {
        super.render(item);
        currentMsg = item;
        String ext = item.getExt();
        // The rating bars are made indicators on every render so the displayed scores cannot be
        // changed by touch.
        addReviewZycdRatingbar.setIsIndicator(true);
        addReviewFwtdRatingbar.setIsIndicator(true);
        addReviewHfsdRatingBar.setIsIndicator(true);
        // An empty ext skips the whole review block, leaving the bars and content line as they
        // were.
        if (!TextUtils.isEmpty(ext)) {
            ReviewDetail reviewDetail = JSON.parseObject(ext, ReviewDetail.class);
            // A null parse returns early, which also skips the avatar and message text below.
            if (reviewDetail==null){
                return;
            }
            addReviewZycdRatingbar.setRating(reviewDetail.getProfessionScore());
            addReviewFwtdRatingbar.setRating(reviewDetail.getCommunicationScore());
            addReviewHfsdRatingBar.setRating(reviewDetail.getTimekeepingScore());
            // ext is reused for the text shown: the review content when present, otherwise an
            // empty string with the content line hidden.
            if (!TextUtils.isEmpty(reviewDetail.getContent())){
                ext = reviewDetail.getContent();
                addReviewContent.setVisibility(View.VISIBLE);
            }else {
                addReviewContent.setVisibility(View.GONE);
                ext = "";
            }
            addReviewContent.setText(ext);
        }

        GenericDraweeHierarchy hierarchy = icon.getHierarchy();
        // Sender id 58 gets a packaged resource URI; every other sender gets the placeholder and
        // their avatar URL with width=200 appended.
        if (item.getFromId() == 58) {
            icon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2131231211"));
        } else {
            hierarchy.setPlaceholderImage(R.drawable.default_address);
            icon.setHierarchy(hierarchy);
            icon.setImageURI(Uri.parse(item.getAvatar() + "?width=200"));
        }

        tvMessage.setVisibility(View.VISIBLE);
        // The content goes through RichTextHelper to become a spannable before it is shown.
        tvMessage.setText(RichTextHelper.getSpannalbleWithString(item.getContent(), mContext));
    }

    /**
     * A lawyer role opens the work room with the sender id as GUEST_USER_ID, a user role opens
     * user info, and a role passing neither check does nothing.
     */
    @OnClick(R.id.item_user_icon)
    protected void onClick(View view) {
        if (view.getId() == R.id.item_user_icon) {
            if (UserPermission.lawyerPermission(currentMsg.getRoleId())) {
                Intent intent = new Intent(mContext, LawyerWorkRoomActivity.class);
                intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, String.valueOf(currentMsg.getFromId()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (UserPermission.userPermission(currentMsg.getRoleId())) {
                BasicUtils.startUserInfoActivity(mContext,String.valueOf(currentMsg.getFromId()));
            }
        }
    }
}
