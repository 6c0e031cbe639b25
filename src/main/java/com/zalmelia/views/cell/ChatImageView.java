/*
 * Renders one chat message that carries an image. The constructor picks a self or other layout,
 * and render fills in the sender avatar, the picture, the send-status indicators and, when the
 * rules allow, the sender name. The picture comes from the saved local file when that file exists,
 * and its size then comes from the message's expand JSON. Otherwise the picture loads from the
 * remote content URL, and the Fresco listener sizes the view once the final image arrives. render
 * stores the message and the file-exists flag, which the listener and onClick read later, so
 * render must run before either of them.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.FileUtils;
import com.zalmelia.utils.Logger;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;

public class ChatImageView extends BaseChatView {
    @BindView(R.id.item_user_icon)
    protected SimpleDraweeView icon;
    @Nullable
    @BindView(R.id.item_image_content)
    protected SimpleDraweeView imageContent;
    @Nullable
    @BindView(R.id.msg_status)
    protected ImageView ivStatus;
    @Nullable
    @BindView(R.id.pb_sending)
    protected ProgressBar pbSending;

    /**
     * The message from the last render call; onClick reads it to pick the profile screen and the
     * sender id.
     */
    private MessageEntity currentMsg;
    /**
     * Records whether the saved file existed at the last render; the load listener resizes the
     * view only when this is false.
     */
    private boolean isImgExists;
    @Nullable
    @BindView(R.id.item_nickname)
    protected TextView nickName;

    public ChatImageView(Context context) {
        super(context);
        // isSelfView is read just after super(context), so it holds whatever the base constructor
        // left in it, and the chosen layout stays fixed for this view's lifetime.
        int resid = isSelfView ? R.layout.chat_image_self : R.layout.chat_image_other;
        inflate(getContext(), resid, this);
        // Binding has to follow inflate because the fields are looked up among the inflated
        // children; ChatImageView_ViewBinding fills them and wires the avatar click to onClick.
        ButterKnife.bind(this);
    }

    @Override
    public void render(final MessageEntity msg) {
        super.render(msg);
        currentMsg = msg;
        GenericDraweeHierarchy hierarchy = icon.getHierarchy();
        if (msg.getFromId() == 58) {
            icon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2131231211"));
        } else {
            hierarchy.setPlaceholderImage(R.drawable.default_address);
            icon.setHierarchy(hierarchy);
            icon.setImageURI(Uri.parse(msg.getAvatar() + "?width=200"));
        }

        String imgUrl;
        GenericDraweeHierarchy imgHierarchy = imageContent.getHierarchy();
        imageContent.setHierarchy(imgHierarchy);
        String localPath = msg.getSaveDir();
        isImgExists = FileUtils.checkFilePathExists(localPath);
        // An empty path, or a path whose file is gone, falls back to the remote content URL, and
        // the view size is then left to the load listener.
        if (StringUtils.isEmpty(localPath) || !isImgExists) {
            imgUrl = msg.getContent() + "?width=200";
        } else {
            imgUrl = "file://" + msg.getSaveDir();
            if (!StringUtils.isEmpty(msg.getExpand())) {
                // getIntValue yields 0 for a missing key, so an expand without imgw or imgh sets
                // that dimension to 0.
                JSONObject obj = JSON.parseObject(msg.getExpand());
                int imgw = obj.getIntValue("imgw");
                int imgh = obj.getIntValue("imgh");
                // Example: 800 by 600 gives a scale of 0.25, so the view becomes 200 by 150; a 150
                // by 300 image is at most 200 wide and keeps its size.
                if (imgw > 200) {
                    // scale down to a width of 200, keeping the aspect ratio
                    float scale = 200 / (float) imgw;
                    imgh = (int) (imgh * scale);
                    imgw = (int) (imgw * scale);
                }
                ViewGroup.LayoutParams param = imageContent.getLayoutParams();
                param.width = imgw;
                param.height = imgh;
                imageContent.setLayoutParams(param);
            }
        }
        // Fresco calls onFinalImageSet once the full image is decoded; only remotely loaded
        // pictures get resized here, because local ones were already sized from the JSON.
        final BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                imageInfo.getQualityInfo();
                if (!isImgExists) {
                    ViewGroup.LayoutParams params = imageContent.getLayoutParams();
                    params.width = imageInfo.getWidth();
                    // Width follows the decoded image while height is capped at 800, so a 300 by
                    // 1200 image gets a 300 by 800 view.
                    if (imageInfo.getHeight() > 800) {
                        params.height = 800;
                    } else {
                        params.height = imageInfo.getHeight();
                    }
                    imageContent.setLayoutParams(params);
                }

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load is only logged; the tap-to-retry option below lets the user
                // trigger another attempt.
                Logger.d("ChatImage", "load image failuer");
            }
        };

        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        pipelineDraweeControllerBuilder.setControllerListener(listener);

        AbstractDraweeController controller = pipelineDraweeControllerBuilder.setUri(Uri.parse(imgUrl))
                .setTapToRetryEnabled(true).build();

        imageContent.setController(controller);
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
        // The name is shown only for another person's message of type 2, and this method never
        // hides it again.
        if (!isSelfView && msg.getMsgType() == 2) {
            if (nickName != null) {
                nickName.setVisibility(VISIBLE);
                nickName.setText(msg.getFromName());
            }
        }
    }

    /**
     * Decodes the saved file and center-crops it to width 200, with the height taken from the
     * stored ratio: 400 by 300 gives 200 by 150.
     */
    private Bitmap loadLocalImage(MessageEntity entity) {
        Bitmap bitmap = BitmapFactory.decodeFile(entity.getSaveDir());
        JSONObject obj = JSON.parseObject(entity.getExpand());
        int w = obj.getIntValue("imgw");
        int h = obj.getIntValue("imgh");
        Bitmap thumbnails = ThumbnailUtils.extractThumbnail(bitmap, 200, (int) ((float) h / w * 200));
        return thumbnails;
    }

    /**
     * Chooses the target by the sender's role: lawyer roles open LawyerWorkRoomActivity with the
     * sender id as the guest id, user roles open the user info screen, and any other role does
     * nothing. NEW_TASK lets startActivity run from a context that is not an activity.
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
