/*
 * Fills one message row from a MessageEntity: the time, the text, the sender avatar, and whether
 * the flView frame is shown. ButterKnife binds the view fields in the constructor, so render can
 * only run after construction. The frame's visibility depends on a "status" number read from the
 * entity's ext JSON and on the user in CacheManager. Every branch sets the visibility explicitly,
 * so nothing from an earlier render carries over.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import java.util.Date;

public class HangjiaMessageView extends BaseItemView {
    protected MyTextView tvTime, tvMsg;
    protected SimpleDraweeView userIcon;
    protected FrameLayout flView;
    private MessageEntity messageEntity;

    public HangjiaMessageView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        inflate(getContext(), R.layout.item_hangjia_message_list, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity entity) {
        // The entity is kept in a field, but within this class only render reads it.
        messageEntity = entity;
        tvTime.setText(BasicUtils.parseTime(new Date(messageEntity.getCreateTime())));
        GenericDraweeHierarchy hierarchy = userIcon.getHierarchy();
        // The placeholder shows until the avatar loads, and it is what stays when no URI is set
        // below.
        hierarchy.setPlaceholderImage(R.drawable.default_address);
        userIcon.setHierarchy(hierarchy);
        tvMsg.setText(messageEntity.getContent());
        // For sender id 58, no image URI is set here. Any other sender's avatar is requested with
        // a width=200 query suffix.
        if (messageEntity.getFromId() != 58) {
            userIcon.setImageURI(Uri.parse(messageEntity.getAvatar() + "?width=200"));
        }
        // ext may parse to null, so each status check below first tests json for null.
        JSONObject json = JSON.parseObject(messageEntity.getExt());
        // Status 6 always shows the frame, without looking at the cached user.
        if (json != null && json.getIntValue("status") == 6) {
            flView.setVisibility(View.VISIBLE);
        } else {
            User user = CacheManager.getUserInfo();
            // Only status 1 or -7 with a cached user goes on to the lawyerId check. For example,
            // status 3 or a logged-out user falls to the final else and hides the frame.
            if (json != null && user!=null && (json.getIntValue("status")==1 || json.getIntValue("status")==-7 || json.getIntValue("status")==1)) {
                String lawyerId = json.getString("lawyerId");
                // The frame is hidden for a user without userPermission whose lawyerId is empty or
                // equal to their own id. For example, status -7, lawyerId "12" and user id "12"
                // without permission gives GONE, while lawyerId "9" gives VISIBLE.
                if (!UserPermission.userPermission(user.getRoleId()) && (TextUtils.isEmpty(lawyerId) || user.getUserId().equals(lawyerId))) {
                    flView.setVisibility(View.GONE);
                } else {
                    flView.setVisibility(View.VISIBLE);
                }
            } else {
                // A null ext, a missing cached user or any other status hides the frame.
                flView.setVisibility(View.GONE);
            }
        }
    }
}
