/*
 * Shows tool entries. Each row displays an image loaded by Fresco from a URL, plus a name and a
 * description. Rows bind through a ViewHolder whose fields ButterKnife fills, and the holder is
 * kept in the view tag for recycling. setData replaces the list and redraws; a null or empty list
 * shows no rows.
 */
package com.zalmelia.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MoreToolsBean;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class MoreToolsAdapter extends BaseAdapter {
    private final Activity activity;

    private List<MoreToolsBean> toolsBeanList;


    public MoreToolsAdapter(Activity activtiy) {
        this.activity = activtiy;
    }

    public void setData(List<MoreToolsBean> data) {
        toolsBeanList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(toolsBeanList != null && toolsBeanList.size() > 0) {
            return toolsBeanList.size();
        }else {
            return 0;
        }
    }

    @Override
    public MoreToolsBean getItem(int position) {
        if(toolsBeanList != null && toolsBeanList.size() > 0) {
            return toolsBeanList.get(position);
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(activity, R.layout.item_more_tools, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // getItem returns null for a null or empty list; in that case the row is returned without
        // being filled.
        MoreToolsBean bean = getItem(position);
        if(bean != null) {
            // Each field is set on every bind, with a null image or empty text when a value is
            // missing, so a recycled row never keeps the previous entry's image or text.
            if(bean.getImgUrl() != null) {
                holder.ivImg.setImageURI(Uri.parse(bean.getImgUrl()));
            }else {
                // The cast selects the setImageURI(Uri) overload for the null argument.
                holder.ivImg.setImageURI((Uri)null);
            }

            if(!TextUtils.isEmpty(bean.getName())) {
                holder.tvTitle.setText(bean.getName());
            }else {
                holder.tvTitle.setText("");
            }

            if(!TextUtils.isEmpty(bean.getDescribes())) {
                holder.tvContent.setText(bean.getDescribes());
            }else {
                holder.tvContent.setText("");
            }
        }

        return convertView;
    }


    class ViewHolder {
        @BindView(R.id.iv_img)
        SimpleDraweeView ivImg;
        @BindView(R.id.title)
        MyTextView tvTitle;
        @BindView(R.id.content)
        MyTextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
