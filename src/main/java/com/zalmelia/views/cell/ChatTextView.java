/*
 * Renders one chat text bubble. The constructor picks the self or other layout from isSelfView and
 * binds the views through ButterKnife. render fills in the avatar, the rich text, the send-state
 * indicators and, for some messages, the sender's name. onClick opens a screen chosen by the
 * sender's role. onClick reads the message that render saved in currentMsg, so render has to run
 * first.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

public class ChatTextView extends BaseChatView {

    protected SimpleDraweeView icon;
    protected MyTextView tvMessage;
	protected ImageView ivStatus;
	protected ProgressBar pbSending;
	protected TextView nickName;
    private MessageEntity currentMsg;

    public ChatTextView(Context context) {
        super(context);
        // The layout is chosen from isSelfView as it stands once the BaseChatView constructor
        // returns, and it is never changed afterwards.
        int layout = isSelfView ? R.layout.chat_message_self : R.layout.chat_message_other;
        inflate(getContext(), layout, this);
        ButterKnife.bind(this);
    }

    @Override
    public void render(final MessageEntity msg) {
        super.render(msg);
        this.currentMsg = msg;
        GenericDraweeHierarchy hierarchy = icon.getHierarchy();
        // A sender id of 58 gets a fixed local resource as its avatar. Every other sender gets the
        // default placeholder while the avatar URL, requested with width=200, loads.
        if (msg.getFromId()==58){
            icon.setImageURI(Uri.parse("res://"+mContext.getPackageName()+"/2131231211"));
        }else {
            hierarchy.setPlaceholderImage(R.drawable.default_address);
            icon.setHierarchy(hierarchy);
            icon.setImageURI(Uri.parse(msg.getAvatar()+"?width=200"));
        }

        tvMessage.setVisibility(VISIBLE);

        // RichTextHelper turns the raw content into a spannable using mContext before the text
        // view shows it.
        tvMessage.setText(RichTextHelper.getSpannalbleWithString(msg.getContent(), mContext));

        // Status 2 hides both the spinner and the status icon, 3 shows only the status icon, and 1
        // shows only the spinner. Any other value leaves them as an earlier render set them. The
        // null checks cover layouts that lack these optional views.
        if (msg.getStatus() == 2 && pbSending !=null) {
            pbSending.setVisibility(GONE);
            ivStatus.setVisibility(GONE);
        } else if (msg.getStatus() == 3 && pbSending !=null) {
            pbSending.setVisibility(GONE);
            ivStatus.setVisibility(VISIBLE);
        } else if (msg.getStatus() == 1) {
            if (pbSending !=null) {
                pbSending.setVisibility(VISIBLE);
                ivStatus.setVisibility(GONE);
            }
        }
        // The name label is shown only for other-side messages of type 2 in layouts that have it;
        // otherwise its visibility is left unchanged.
        if (!isSelfView && msg.getMsgType() == 2 && nickName!=null) {
            nickName.setVisibility(VISIBLE);
            nickName.setText(msg.getFromName());
        }

    }

    /**
     * Uses the message saved by the last render. Lawyer roles open LawyerWorkRoomActivity with the
     * sender id as a string, plain user roles open the user info screen, and any other role does
     * nothing. NEW_TASK lets the start work from a non-Activity mContext.
     */
    protected void onClick(){
        if (UserPermission.lawyerPermission(currentMsg.getRoleId())){
            Intent i = new Intent(mContext, LawyerWorkRoomActivity.class);
            i.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, String.valueOf(currentMsg.getFromId()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }else if (UserPermission.userPermission(currentMsg.getRoleId())){
            BasicUtils.startUserInfoActivity(mContext,String.valueOf(currentMsg.getFromId()));
        }
    }


}
