/*
 * Binds a list of PeepBean entries to rows inflated from peep_list_item, caching each row's child
 * views in a ViewHolder stored as its tag. mList starts null, so setData must run before the list
 * asks for a count. Each row shows the name, an optional title, the time, rich-text content, the
 * avatar and the location; tapping the avatar opens user info for that row's user id.
 */
package com.zalmelia.ui.delegation.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.PeepBean;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.views.MyTextView;

import java.util.Date;
import java.util.List;

/**
 * 围观列表适配器
 */
public class PeepAdapter extends BaseAdapter {
    private List<PeepBean> mList;

    private Context mContext;

    private Handler mHandler;

    public PeepAdapter(Context mContext, Handler mHandler) {
        super();
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    /**
     * Stores the caller's list reference and does not notify the list view; a refresh needs
     * notifyDataSetChanged.
     */
    public void setData(List<PeepBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if setData has not been called.
        return mList.size();
    }

    @Override
    public PeepBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.peep_list_item, parent, false);
            holder.icon_user = (SimpleDraweeView) convertView.findViewById(R.id.icon_user);
            holder.user_name = (MyTextView) convertView.findViewById(R.id.user_name);
            holder.location = (MyTextView) convertView.findViewById(R.id.location);
            holder.time = (MyTextView) convertView.findViewById(R.id.time);
            holder.consult_content = (MyTextView) convertView.findViewById(R.id.consult_content);
            holder.consult_title = (MyTextView) convertView.findViewById(R.id.consult_title);
            holder.state = (ImageView) convertView.findViewById(R.id.state);
            // The holder is kept as the tag, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PeepBean data = getItem(position);
        // Name and time are only set when present, so a recycled row keeps the previous row's
        // values for them; title, content, location and avatar are reset in their else branches.
        if (!TextUtils.isEmpty(data.getUsername())) {
            holder.user_name.setText(data.getUsername() + "");
        }
        if (!TextUtils.isEmpty(data.getTitle())) {
            holder.consult_title.setText(data.getTitle());
            holder.consult_title.setVisibility(View.VISIBLE);
        } else {
            holder.consult_title.setVisibility(View.GONE);
        }
        if (data.getCreatetime() > 0) {
            // createtime is taken as epoch milliseconds; zero or negative leaves the time text
            // untouched.
            holder.time.setText(BasicUtils.parseTime(new Date(data.getCreatetime())));
        }
        if (!TextUtils.isEmpty(data.getContent())) {
            // Content is capped at three lines, ending with an ellipsis.
            holder.consult_content.setText(RichTextHelper.getSpannalbleWithString(data.getContent() + "", mContext));
            holder.consult_content.setMaxLines(3);
            holder.consult_content.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.consult_content.setText("");
        }
        if (!TextUtils.isEmpty(data.getAvatar())) {
            // Appends a width=200 query to the avatar address.
            Uri uri = Uri.parse(data.getAvatar() + "?width=200");
            holder.icon_user.setImageURI(uri);
        }else{
            // Uri.EMPTY clears an image left over from a recycled row.
            holder.icon_user.setImageURI(Uri.EMPTY);
        }
        // A new listener is attached on each bind and captures this row's data, so a click opens
        // the user of the current row.
        holder.icon_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BasicUtils.startUserInfoActivity(mContext, data.getUserId() + "");
            }
        });
        if (!TextUtils.isEmpty(data.getLocation())) {
            holder.location.setText(data.getLocation());
        } else {
            holder.location.setText("");
        }
        return convertView;
    }

    public class ViewHolder {
        SimpleDraweeView icon_user;
        MyTextView user_name;
        ImageView state;
        MyTextView location;
        MyTextView time;
        MyTextView consult_title;
        MyTextView consult_content;
    }
}
