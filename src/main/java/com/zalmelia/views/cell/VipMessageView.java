/*
 * Renders one membership message row. render fills the time, text and avatar from a MessageEntity,
 * sets the bottom label from the display type, and makes the whole row open the membership screen.
 * The fields are filled by the binding in the constructor, so render has to run after it.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.ui.YLMemberActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;

import java.util.Date;

public class VipMessageView extends BaseItemView {
    protected MyTextView tvTime;
    protected MyTextView tvMsg;
    protected SimpleDraweeView userIcon;
    protected FrameLayout flView;
    protected TextView bottomTitle;
    LinearLayout itemContainer;

    private MessageEntity messageEntity;

    public VipMessageView(Context context) {
        super(context);
        mContext = context;
        // Inflation comes before binding so that the ids can be found among this view's children.
        inflate(getContext(), R.layout.item_vip_message_list, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity message) {
        messageEntity = message;
        tvTime.setText(BasicUtils.parseTime(new Date(message.getCreateTime())));
        tvMsg.setText(message.getContent());
        GenericDraweeHierarchy hierarchy = userIcon.getHierarchy();
        userIcon.setHierarchy(hierarchy);
        // Both branches set the same placeholder. Only a non-empty avatar also loads a remote
        // image, with a width=200 query appended.
        if (!TextUtils.isEmpty(message.getAvatar())) {
            hierarchy.setPlaceholderImage(R.drawable.new_member);
            userIcon.setImageURI(Uri.parse(message.getAvatar() + "?width=200"));
        } else {
            hierarchy.setPlaceholderImage(R.drawable.new_member);
        }
        // Types 1 and 2 both show "view now", type 3 shows "renew now" and type 4 shows
        // "reactivate". Any other value leaves the earlier label text in place.
        if (messageEntity.getDisplayType()==1) {
            bottomTitle.setText("立即查看");
        } else if (messageEntity.getDisplayType()==2) {
            bottomTitle.setText("立即查看");
        } else if (messageEntity.getDisplayType()==3) {
            bottomTitle.setText("立即续费");
        }else if (messageEntity.getDisplayType()==4) {
            bottomTitle.setText("重新开通");
        }
       // The click target is the item container, not flView, and it opens the membership activity
       // for every display type.
       itemContainer.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(mContext, YLMemberActivity.class);
               mContext.startActivity(intent);
           }
       });
    }
}
