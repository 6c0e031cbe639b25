/*
 * A list row for a comment notification. The constructor inflates the layout and binds five views,
 * and render fills them from a MessageEntity whose ext field holds JSON. The comment object
 * (ext.comment) becomes the title line. The parent comment (ext.pcomment) supplies a second avatar
 * and a message line whose username prefix gets its own color.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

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

public class CommentMessageItemView extends BaseItemView {

    private Context mContext;
    private MessageEntity message;
    protected SimpleDraweeView userIcon;
    protected MyTextView tvMessage;
    protected MyTextView tvTime;
    protected MyTextView tvTitle;
    protected SimpleDraweeView parentImg;


    public CommentMessageItemView(Context context) {
        super(context);
        this.mContext = context;
        inflate(getContext(), R.layout.item_comment_message_list, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity msg){
        // createTime is read as epoch milliseconds through Date and formatted by
        // BasicUtils.parseTime.
        tvTime.setText(BasicUtils.parseTime(new Date(msg.getCreateTime())));

        GenericDraweeHierarchy hierarchy = userIcon.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.default_address);
        userIcon.setHierarchy(hierarchy);
        userIcon.setImageURI(Uri.parse(msg.getAvatar()+"?width=200"));
        // ext must parse to an object containing comment and pcomment objects. The title is the
        // comment's username, a colon, then its content.
        JSONObject ext = JSON.parseObject(msg.getExt());
        JSONObject comment = ext.getJSONObject("comment");
        String title = comment.getString("username")+":"+comment.getString("content");
        tvTitle.setText(title);
        JSONObject pComment = ext.getJSONObject("pcomment");
        String prefix = pComment.getString("username")+":";
        String pTitle = prefix+pComment.getString("content");
        GenericDraweeHierarchy parentHierarchy = parentImg.getHierarchy();
        parentImg.setHierarchy(parentHierarchy);
        parentImg.setImageURI(Uri.parse(pComment.getString("avatar")+"?width=200"));
        // The color span covers only the prefix. For username "Ann" the prefix "Ann:" has length
        // 4, so characters 0 to 3 get 0xff333333 and the content keeps the view's own color.
        // EXCLUSIVE_INCLUSIVE extends the span over text inserted at its end.
        SpannableStringBuilder builder = new SpannableStringBuilder(pTitle);
        ForegroundColorSpan span = new ForegroundColorSpan(0xff333333);
        builder.setSpan(span, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvMessage.setText(builder);

    }
}
