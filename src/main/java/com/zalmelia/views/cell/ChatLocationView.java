/*
 * Renders a location message. The address text comes from the ext field, and the avatar, status
 * indicators and nickname follow the same rules as the image cell. Tapping the picture area opens
 * MapViewActivity with the message content as the "location" extra. Tapping the avatar opens a
 * profile screen chosen by the sender's role. Both click handlers read currentMsg, which only
 * render sets.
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

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.im.MapViewActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.UserPermission;

public class ChatLocationView extends BaseChatView {
    @BindView(R.id.item_user_icon)
    protected SimpleDraweeView icon;
    @Nullable
    @BindView(R.id.item_address)
    protected TextView tvAddress;
    /**
     * Holds the constructor's context; it is used to build the resource URI and to start
     * activities.
     */
    private Context mContext;
    private MessageEntity currentMsg;
    @Nullable
    @BindView(R.id.item_nickname)
    protected TextView nickName;
    @Nullable
    @BindView(R.id.msg_status)
    protected ImageView ivStatus;
    @Nullable
    @BindView(R.id.pb_sending)
    protected ProgressBar pbSending;

    public ChatLocationView(Context context) {
        super(context);
        mContext = context;
        // The layout is chosen once, from the isSelfView value present right after the base
        // constructor.
        int resid = isSelfView ? R.layout.chat_location_self : R.layout.chat_location_other;
        inflate(getContext(), resid, this);
        ButterKnife.bind(this);
    }

    @Override
    public void render(MessageEntity msg) {
        super.render(msg);
        // ext supplies the shown address, while content is what the map screen later receives.
        tvAddress.setText(msg.getExt());

        GenericDraweeHierarchy hierarchy = icon.getHierarchy();
        // Sender id 58 gets a bundled resource avatar; every other sender gets the placeholder
        // plus a remote avatar with a width query.
        if (msg.getFromId() == 58) {
            icon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2131231211"));
        } else {
            hierarchy.setPlaceholderImage(R.drawable.default_address);
            icon.setHierarchy(hierarchy);
            icon.setImageURI(Uri.parse(msg.getAvatar() + "?width=200"));
        }
        currentMsg = msg;
        // status 1 shows the progress bar, 3 shows the status mark
        if (msg.getStatus() == 2 && pbSending != null) {
            pbSending.setVisibility(GONE);
            ivStatus.setVisibility(GONE);
        } else if (msg.getStatus() == 3 && pbSending != null) {
            pbSending.setVisibility(GONE);
            ivStatus.setVisibility(VISIBLE);
        } else if (msg.getStatus() == 1 && pbSending != null) {
            pbSending.setVisibility(VISIBLE);
            ivStatus.setVisibility(GONE);
        }
        // The name appears only for another person's message of type 2.
        if (!isSelfView && msg.getMsgType() == 2) {
            if (nickName != null) {
                nickName.setVisibility(VISIBLE);
                nickName.setText(msg.getFromName());
            }
        }
    }

    /**
     * Bound by the generated binding to the picture area; unlike the profile path, it adds no
     * NEW_TASK flag.
     */
    @OnClick(R.id.item_image_content)
    protected void onClick(View v) {
        Intent intentMap = new Intent(mContext, MapViewActivity.class);
        intentMap.putExtra("location", currentMsg.getContent());
        mContext.startActivity(intentMap);
    }

    /**
     * Lawyer roles open LawyerWorkRoomActivity with the sender id as the guest, user roles open
     * user info, and any other role does nothing.
     */
    protected void onClick() {
        if (UserPermission.lawyerPermission(currentMsg.getRoleId())) {
            Intent intent = new Intent(mContext, LawyerWorkRoomActivity.class);
            intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, String.valueOf(currentMsg.getFromId()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (UserPermission.userPermission(currentMsg.getRoleId())) {
            BasicUtils.startUserInfoActivity(mContext, String.valueOf(currentMsg.getFromId()));
        }
    }
}
