/*
 * Shows the comments on a group detail page. Each row has an avatar, the author's name, an
 * optional reply target, rich-text content and a time. setData hands in the list, and getView
 * binds each Comment to a recycled holder. Tapping the avatar opens either the user profile screen
 * or the lawyer workroom, chosen from the comment's role id.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.model.Comment;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class YilvGroupDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<Comment> mList;

    public YilvGroupDetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * getCount reads mList directly, so a non-null list has to be set before the adapter is
     * attached. This method does not notify, so the caller must do that after replacing the list.
     */
    public void setData(List<Comment> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Comment getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View view, ViewGroup arg2) {
        CommentViewHolder holder = null;
        if (view == null) {
            holder = new CommentViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.yilv_group_detail_comment_item, arg2, false);

            holder.iconUserView = (CircleImageView) view.findViewById(R.id.icon_user);

            holder.time = (MyTextView) view.findViewById(R.id.time);
            holder.to_user_name = (MyTextView) view.findViewById(R.id.to_user_name);

            holder.say_to_some_one_view = (View) view.findViewById(R.id.say_to_some_one_view);

            holder.connectInfo = (MyTextView) view.findViewById(R.id.content);

            holder.userName = (MyTextView) view.findViewById(R.id.user_name);
            view.setTag(holder);

        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        final Comment commect = getItem(arg0);

        // A reply needs both a target name and a non-zero parent id. A comment with parent id 0
        // and a target name still renders as a plain comment with the reply part hidden.
        if (!TextUtils.isEmpty(commect.getToUsername()) && commect.getParentId() != 0) {
            holder.to_user_name.setText(commect.getToUsername());
            holder.userName.setText(commect.getUsername());
            holder.say_to_some_one_view.setVisibility(View.VISIBLE);
        } else {
            holder.say_to_some_one_view.setVisibility(View.GONE);
            holder.userName.setText(commect.getUsername());
        }

        if (!TextUtils.isEmpty(commect.getContent())) {
            // Content goes through RichTextHelper into a spannable. Empty content is set to empty
            // text so a recycled row doesn't show old content.
            holder.connectInfo.setText(RichTextHelper.getSpannalbleWithString(
                    commect.getContent(), mContext));
        } else {
            holder.connectInfo.setText("");
        }

        if (commect.getCommentTime() != null) {
            // A missing time also blanks the field rather than leaving the previous row's value.
            holder.time.setText(BasicUtils.parseTime(commect.getCommentTime()));
        } else {
            holder.time.setText("");
        }


        // 用户图标
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        // A new BitmapUtils is built on every bind, using the same placeholder image while loading
        // and on failure.
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_address);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_address);
        bitmapUtils.display(holder.iconUserView, commect.getAvatar());

        // 用户图标点击事件
        holder.iconUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 如果是普通用户 进入普通用户个人空间
                if (UserPermission.userPermission(commect.getRoleId())) {
                    // Roles are checked in order, and a role that matches neither check makes the
                    // tap do nothing.
                    BasicUtils.startUserInfoActivity(mContext, String.valueOf(commect.getUserId()));
                } else if (UserPermission.lawyerPermission(commect.getRoleId())) {
                    // 如果是 律师 用户进入律师工作间
                    Intent intent = new Intent(mContext, LawyerWorkRoomActivity.class);
                    // The user id is passed as a string extra under the workroom's guest key.
                    intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, String.valueOf(commect.getUserId()));
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    public class CommentViewHolder {
        CircleImageView iconUserView;
        MyTextView userName;

        public View say_to_some_one_view;
        MyTextView connectInfo;

        MyTextView time;
        MyTextView to_user_name;
    }
}
