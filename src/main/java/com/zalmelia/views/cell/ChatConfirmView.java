/*
 * Shows an invitation-answer message as a bubble. The constructor inflates the layout chosen by
 * isSelfView and wires the avatar to openSender. render fills the avatar, rich text, send-state
 * views and nickname, and stores the message in currentMsg. openSender later reads that stored
 * message to choose which screen to open.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.UserPermission;

/**
 * Chat cell for an invitation answer (accepted or declined), shown as a bubble on the sender's
 * side.
 */
public class ChatConfirmView extends BaseChatView {

    protected SimpleDraweeView icon;
    protected TextView tvMessage;
    protected TextView nickName;
    protected ImageView ivStatus;
    protected ProgressBar pbSending;
    /**
     * Set by render; openSender returns early while it is null.
     */
    private MessageEntity currentMsg;

    public ChatConfirmView(Context context) {
        super(context);
        int layout = isSelfView ? R.layout.chat_confirm_self : R.layout.chat_confirm_other;
        inflate(getContext(), layout, this);
        icon = (SimpleDraweeView) findViewById(R.id.item_user_icon);
        tvMessage = (TextView) findViewById(R.id.item_message);
        nickName = (TextView) findViewById(R.id.item_nickname);
        ivStatus = (ImageView) findViewById(R.id.msg_status);
        pbSending = (ProgressBar) findViewById(R.id.pb_sending);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSender();
            }
        });
    }

    @Override
    public void render(MessageEntity msg) {
        super.render(msg);
        currentMsg = msg;
        // Same avatar rule as the audio cell: sender id 58 uses a fixed package resource, and
        // everyone else gets a width=200 avatar URL with default_address as the placeholder.
        if (msg.getFromId() == 58) {
            icon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2131231211"));
        } else {
            GenericDraweeHierarchy hierarchy = icon.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.default_address);
            icon.setHierarchy(hierarchy);
            icon.setImageURI(Uri.parse(msg.getAvatar() + "?width=200"));
        }
        // The content goes through RichTextHelper, so the bubble shows its spannable form rather
        // than the raw string.
        tvMessage.setText(RichTextHelper.getSpannalbleWithString(msg.getContent(), mContext));

        // pbSending and ivStatus are used without null checks here, so both layouts must contain
        // pb_sending and msg_status. A status outside 1 to 3 leaves their visibility unchanged.
        if (msg.getStatus() == 2) {
            pbSending.setVisibility(GONE);
            ivStatus.setVisibility(GONE);
        } else if (msg.getStatus() == 3) {
            pbSending.setVisibility(GONE);
            ivStatus.setVisibility(VISIBLE);
        } else if (msg.getStatus() == 1) {
            pbSending.setVisibility(VISIBLE);
            ivStatus.setVisibility(GONE);
        }
        // The nickname depends on isSelfView, fixed at construction, not on a render argument; it
        // shows only on other people's msgType 2 messages.
        if (!isSelfView && msg.getMsgType() == 2) {
            nickName.setVisibility(VISIBLE);
            nickName.setText(msg.getFromName());
        } else {
            nickName.setVisibility(GONE);
        }
    }

    /**
     * Lawyer roles open LawyerWorkRoomActivity with the sender id as a string extra, in a new task
     * so a non-Activity context can start it. Plain users open the profile through BasicUtils, and
     * other roles do nothing.
     */
    private void openSender() {
        if (currentMsg == null) {
            return;
        }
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
