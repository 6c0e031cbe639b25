/*
 * Renders a chat message that carries a contact card. The message content is parsed as JSON into a
 * ContactsEntity, whose name, avatar, level, practice years and organization fill the card, while
 * the message's own sender avatar and send status drive the surrounding bubble. The constructor
 * reads isSelfView right after super(context) to choose the self or other layout, then binds the
 * fields. render must run before any click on the card, because onClick reads the contacts parsed
 * there to open LawyerWorkRoomActivity for that contact's user id.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.StringUtils;

public class ChatNameCardView extends BaseChatView {
    @Nullable
    @BindView(R.id.item_user_icon)
    protected SimpleDraweeView icon;
    @Nullable
    @BindView(R.id.msg_status)
    protected ImageView ivStatus;
    @Nullable
    @BindView(R.id.pb_sending)
    protected ProgressBar pbSending;
    @Nullable
    @BindView(R.id.icon_namecard)
    protected SimpleDraweeView namecardIcon;
    @Nullable
    @BindView(R.id.item_nickname)
    protected TextView nickName;
    @Nullable
    @BindView(R.id.tv_name)
    protected TextView tvName;
    @Nullable
    @BindView(R.id.iv_level)
    protected ImageView lawyerLevel;
    @Nullable
    @BindView(R.id.tv_practiceyears)
    protected TextView lawyerPracticeYears;
    @Nullable
    @BindView(R.id.tv_organization)
    protected TextView lawyerOrganization;
    /**
     * Card data from the most recently rendered message, kept so onClick can read the user id
     * after render has returned.
     */
    private ContactsEntity contacts;

    public ChatNameCardView(Context context) {
        super(context);
        int id = isSelfView ? R.layout.chat_namecard_self : R.layout.chat_namecard_other;
        inflate(getContext(), id, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity item) {
        super.render(item);
        // The hierarchy is fetched up front but only changed in the else branch; when the sender
        // id is 58 the icon loads a packaged resource URI instead of the sender's avatar.
        GenericDraweeHierarchy hierarchy = icon.getHierarchy();
        if (item.getFromId() == 58) {
            icon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2131231211"));
        } else {
            hierarchy.setPlaceholderImage(R.drawable.default_address);
            icon.setHierarchy(hierarchy);
            // The width=200 query is appended to the avatar URL by plain string concatenation.
            icon.setImageURI(Uri.parse(item.getAvatar() + "?width=200"));
        }
        // The message content holds the card as a JSON object, and every card field below is read
        // from this parsed entity.
        contacts = JSON.parseObject(item.getContent(), ContactsEntity.class);

        tvName.setText(contacts.getUsername());
        // The card avatar loads only when it is non-empty, so a card without one keeps whatever
        // image the view currently shows.
        if (!StringUtils.isEmpty(contacts.getAvatar())) {
            namecardIcon.setImageURI(Uri.parse(contacts.getAvatar() + "?width=100"));
        }
        // Level 0 hides the badge; 1 to 4 show it with the bronze, silver, gold or diamond
        // drawable; any other value shows the badge with the image it already had.
        int level = contacts.getLevel();
        if (level == 0) {
            lawyerLevel.setVisibility(View.GONE);
        } else {
            lawyerLevel.setVisibility(View.VISIBLE);
            if (level == 1) {
                lawyerLevel.setImageResource(R.drawable.bronze);
            } else if (level == 2) {
                lawyerLevel.setImageResource(R.drawable.silver);
            } else if (level == 3) {
                lawyerLevel.setImageResource(R.drawable.gold);
            } else if (level == 4) {
                lawyerLevel.setImageResource(R.drawable.diamond);
            }
        }
        // Practice years arrive as a string: an empty value is passed as 0 years, otherwise it is
        // parsed, e.g. "12" becomes 12.
        if (!StringUtils.isEmpty(contacts.getPracticeYears())) {
            LawyerType.setLawyerOrganizationAndYearInfo(lawyerPracticeYears, Integer.parseInt(contacts.getPracticeYears()), contacts.getLawyerType());
        } else {
            LawyerType.setLawyerOrganizationAndYearInfo(lawyerPracticeYears, 0, contacts.getLawyerType());
        }

        //设置律师事务所信息或律师类别信息
        LawyerType.setLawyerOrganizationOrLawyerTypeInfo(contacts.getLawOrganization(), lawyerOrganization, contacts.getLawyerTypeDesc(), contacts.getLawyerType(), 0);

        // Status 2 hides both the spinner and the status icon, 3 shows only the status icon, 1
        // shows only the spinner, and other values leave both as they were; the pbSending check
        // covers layouts lacking these views.
        if (item.getStatus() == 2) {
            if (pbSending != null) {
                pbSending.setVisibility(GONE);
                ivStatus.setVisibility(GONE);
            }

        } else if (item.getStatus() == 3) {
            if (pbSending != null) {
                pbSending.setVisibility(GONE);
                ivStatus.setVisibility(VISIBLE);
            }
        } else if (item.getStatus() == 1) { // 正在发送
            if (pbSending != null) {
                pbSending.setVisibility(VISIBLE);
                ivStatus.setVisibility(GONE);
            }

        }
    }
    /**
     * NEW_TASK lets startActivity succeed when mContext is not an Activity context; the user id is
     * sent as a string extra.
     */
    @OnClick(R.id.namecard_content)
    protected void onClick(View view) {
        Intent intent = new Intent(mContext, LawyerWorkRoomActivity.class);
        intent.putExtra("guestUserId", String.valueOf(contacts.getUserId()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
