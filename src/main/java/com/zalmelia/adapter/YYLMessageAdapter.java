/*
 * Binds MessageEntity items to the same item_notice_message row layout the notice list uses,
 * showing avatar, sender name, time and content. Unlike a holder-based adapter, it looks up the
 * four child views with findViewById on every bind, so recycled rows need no tag.
 * updateMessageList replaces the list by reference without notifying the view.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * YYL消息列表的适配器：每行显示发送者头像、名称、时间和内容；列表在 updateMessageList 之前为空。
 */
public class YYLMessageAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageEntity> mList = new ArrayList<MessageEntity>();

    public YYLMessageAdapter(Context context) {
        this.mContext = context;
    }

    public void updateMessageList(List<MessageEntity> list) {
        // A null argument becomes an empty list, so getCount returns 0 instead of throwing.
        // Callers call notifyDataSetChanged afterwards for the change to show.
        this.mList = list == null ? new ArrayList<MessageEntity>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. A recycled row is rebound in full below, so every
        // field is set each time to overwrite the previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice_message, parent, false);
        }
        MessageEntity msg = mList.get(position);
        SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.notice_avatar);
        if (!TextUtils.isEmpty(msg.getAvatar())) {
            avatar.setImageURI(Uri.parse(msg.getAvatar()));
        } else {
            // Clearing the image keeps a recycled row from showing the previous sender's avatar.
            avatar.setImageURI((Uri) null);
        }
        ((TextView) convertView.findViewById(R.id.notice_title)).setText(msg.getFromName() == null ? "" : msg.getFromName());
        ((TextView) convertView.findViewById(R.id.notice_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(msg.getCreateTime())));
        ((TextView) convertView.findViewById(R.id.notice_content)).setText(msg.getContent() == null ? "" : msg.getContent());
        return convertView;
    }
}
