/*
 * Renders one invite-to-comment message row. It shows the message time and content, the sender
 * avatar, and the invited hotspot's image and title, which come from the message's ext JSON.
 * ButterKnife binds the views in the constructor, before any render call.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.net.Uri;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;

import java.util.Date;

/**
 * 邀请评论相关
 */
public class InviteCommentMessageItemView extends BaseItemView {
    protected MyTextView tvMessage, tvTime,tvTitle;
    protected SimpleDraweeView userIcon;
    private Context mContext;
    private MessageEntity message;
    private String tid;
    protected SimpleDraweeView hotImg;

    public InviteCommentMessageItemView(Context context) {
        super(context);
        this.mContext = context;
        inflate(getContext(), R.layout.item_invite_comment_message_list, this);
        ButterKnife.bind(this);
    }

    public void render(final MessageEntity message) {
        tvTime.setText(BasicUtils.parseTime(new Date(message.getCreateTime())));
        tvTitle.setText(message.getContent());
        GenericDraweeHierarchy hierarchy = userIcon.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.default_address);
        userIcon.setHierarchy(hierarchy);
        // The avatar is always requested with a width=200 suffix, and the placeholder shows while
        // it loads.
        userIcon.setImageURI(Uri.parse(message.getAvatar() + "?width=200"));
        // ext is read for the keys smallUrl, title and tid.
        JSONObject json = JSON.parseObject(message.getExt());

        GenericDraweeHierarchy hot = hotImg.getHierarchy();
        hotImg.setHierarchy(hot);
        // The hotspot thumbnail uses the same width=200 suffix as the avatar.
        hotImg.setImageURI(Uri.parse(json.getString("smallUrl") + "?width=200"));
        tvMessage.setText(json.getString("title"));
        // tid is stored in a field, but within this class nothing reads it.
        tid = json.getString("tid");
    }

}
