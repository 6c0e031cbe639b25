/*
 * Shows a list of VipPrivileges rows, each with an icon, a title, a description and an optional
 * discount badge. getView inflates a row the first time, creates a ViewHolder whose constructor
 * calls ButterKnife.bind to fill its annotated fields, and stores the holder as the row's tag.
 * When a row is reused, the holder is read back from the tag. In both cases bindView fills the row
 * from the item at that position.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.VipPrivileges;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class MemberListAdapter extends BaseAdapter {
    private final Context context;
    private final List<VipPrivileges> vipPrivilegesList;

    public MemberListAdapter(Context context, List<VipPrivileges> vipPrivilegesList) {
        this.context = context;
        this.vipPrivilegesList = vipPrivilegesList;
    }

    @Override
    public int getCount() {
        // The count is the list's size, so the list passed to the constructor must not be null.
        return vipPrivilegesList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            // The row is inflated without a parent, so its root layout params are not applied
            // against the list.
            view = View.inflate(context, R.layout.item_member_list, null);
            viewHolder = new ViewHolder(view);
            viewHolder.bindView(vipPrivilegesList.get(position));
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // The tag holds the ViewHolder stored when the row was first inflated, so no id
            // lookups are repeated on reuse.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.bindView(vipPrivilegesList.get(position));
        }
        return view;
    }


    class ViewHolder {
        @BindView(R.id.icon)
        SimpleDraweeView icon;
        @BindView(R.id.tv_name)
        MyTextView tvName;
        @BindView(R.id.iv_discount)
        TextView ivDiscount;
        @BindView(R.id.tv_content)
        MyTextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindView(VipPrivileges privileges) {
            if (!TextUtils.isEmpty(privileges.getIconUrl()))
                icon.setImageURI(Uri.parse(privileges.getIconUrl()));
            // Empty title and description set "" rather than skipping, so a reused row does not
            // keep the previous item's text.
            if (!TextUtils.isEmpty(privileges.getTitle())) {
                tvName.setText(privileges.getTitle());
            } else {
                tvName.setText("");
            }
            if (!TextUtils.isEmpty(privileges.getDescribes())) {
                tvContent.setText(privileges.getDescribes());
            } else {
                tvContent.setText("");
            }
            // Without a discount the badge is set to GONE and does not take up space. With a
            // discount it is made VISIBLE again, since a reused row may have hidden it.
            if (!TextUtils.isEmpty(privileges.getDiscount())) {
                ivDiscount.setText(privileges.getDiscount());
                ivDiscount.setVisibility(View.VISIBLE);
            } else {
                ivDiscount.setText("");
                ivDiscount.setVisibility(View.GONE);
            }
        }
    }
}
