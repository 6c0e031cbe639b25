/*
 * Renders one voice message in a chat list and plays it on tap. The constructor inflates the self
 * or other layout once, caches the child views, and wires the avatar to onClick() and the voice
 * bar to onClick(View). render must run before either tap does anything, because both read
 * currentMsg and isSelf, which only render sets. render fills the avatar, horn, seconds label,
 * send-state views and nickname from the MessageEntity. A bar tap hands either a local path or the
 * message content to the shared AudioPlayer.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.AudioPlayer;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.FileUtils;
import com.zalmelia.utils.UserPermission;

/**
 * Chat cell for a voice message: avatar, a bar with the horn and the length in seconds. Tapping
 * the bar plays the clip, from the local copy when there is one.
 */
public class ChatAudioView extends BaseChatView {

    protected LinearLayout llVoiceBody;
    protected ProgressBar pbSending;
    protected TextView nickName;
    protected ImageView ivHorn;
    protected SimpleDraweeView icon;
    protected TextView tvDuration;
    protected ImageView ivStatus;

    /**
     * Last rendered message, read by both click handlers; while it is null, taps are ignored.
     */
    private MessageEntity currentMsg;
    /**
     * Side passed to render. It picks the horn drawable and the AudioPlayer play type, apart from
     * isSelfView, which only chose the layout.
     */
    private boolean isSelf;

    public ChatAudioView(Context context) {
        super(context);
        // the side is fixed here from the shared flag, like the other chat cells
        int resid = isSelfView ? R.layout.chat_audio_self : R.layout.chat_audio_other;
        inflate(getContext(), resid, this);
        llVoiceBody = (LinearLayout) findViewById(R.id.message_voice_body);
        pbSending = (ProgressBar) findViewById(R.id.pb_sending);
        nickName = (TextView) findViewById(R.id.item_nickname);
        ivHorn = (ImageView) findViewById(R.id.horn);
        icon = (SimpleDraweeView) findViewById(R.id.item_user_icon);
        tvDuration = (TextView) findViewById(R.id.voice_text);
        ivStatus = (ImageView) findViewById(R.id.msg_status);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatAudioView.this.onClick();
            }
        });
        llVoiceBody.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatAudioView.this.onClick(v);
            }
        });
    }

    public void render(MessageEntity msg, boolean isSelf) {
        super.render(msg);
        currentMsg = msg;
        this.isSelf = isSelf;
        // Sender id 58 gets a fixed avatar from the app's own package resources. Every other
        // sender loads getAvatar() with a width=200 query and shows default_address until the
        // image arrives.
        if (msg.getFromId() == 58) {
            icon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2131231211"));
        } else {
            GenericDraweeHierarchy hierarchy = icon.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.default_address);
            icon.setHierarchy(hierarchy);
            icon.setImageURI(Uri.parse(msg.getAvatar() + "?width=200"));
        }
        ivHorn.setImageResource(isSelf ? R.drawable.horn3_right : R.drawable.horn3_left);

        // the length is kept in expand as {"sec": n}
        int sec = 0;
        // An empty expand, or a JSON object without "sec", leaves the label at 0; for example,
        // {"sec":12} shows 12''.
        if (!TextUtils.isEmpty(msg.getExpand())) {
            JSONObject obj = JSON.parseObject(msg.getExpand());
            if (obj != null) {
                sec = obj.getIntValue("sec");
            }
        }
        tvDuration.setText(sec + "''");

        // Status 2 hides both the spinner and the status icon, 3 shows only the icon, and 1 shows
        // only the spinner. Any other value leaves both as the previous render set them, and the
        // whole block is skipped when the layout has no pb_sending.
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
        if (nickName != null) {
            // The sender's name shows only on someone else's message of msgType 2; otherwise it is
            // hidden, so a recycled cell never keeps an earlier name.
            if (!isSelf && msg.getMsgType() == 2) {
                nickName.setVisibility(VISIBLE);
                nickName.setText(msg.getFromName());
            } else {
                nickName.setVisibility(GONE);
            }
        }
    }

    /**
     * Voice bar tap: plays the local file when it still exists, otherwise the remote URL.
     */
    protected void onClick(View view) {
        if (currentMsg == null) {
            return;
        }
        String path = currentMsg.getSaveDir();
        // Falls back to getContent() when no save directory was recorded or the file no longer
        // exists; for example, a deleted local file makes the tap play from the content.
        if (TextUtils.isEmpty(path) || !FileUtils.checkFilePathExists(path)) {
            path = currentMsg.getContent();
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        AudioPlayer player = AudioPlayer.getInstance();
        // init runs on every tap, before playAudio, with this cell's context; the horn view and
        // the play type go along with the path.
        player.init(mContext);
        player.playAudio(path, ivHorn, isSelf ? AudioPlayer.PLAY_TYPE_CHAT_SELF : AudioPlayer.PLAY_TYPE_CHAT_OTHER);
    }

    /**
     * Avatar tap: a lawyer opens the work room, a user the profile.
     */
    protected void onClick() {
        if (currentMsg == null) {
            return;
        }
        // The lawyer role is checked first, so a role accepted by both checks opens the work room,
        // and a role accepted by neither does nothing. FLAG_ACTIVITY_NEW_TASK lets startActivity
        // work when mContext is not an Activity.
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
