/*
 * Fills a grid with MoreToolsBean entries, each cell showing a remotely loaded image and a title.
 * setData replaces the list and refreshes the grid at once. getView recycles cells through a
 * holder kept in the view's tag.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.model.MoreToolsBean;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class WorktableGridAdapter extends BaseAdapter {

    private List<MoreToolsBean> beanList;
    private BitmapUtils mBtimapUtil;
    private LayoutInflater mLayoutInflater;
    public WorktableGridAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
    }
    /**
     * Passing null is allowed; getCount then reports zero and the grid empties.
     */
    public void setData(List<MoreToolsBean> beanList){
        this.beanList=beanList;
        WorktableGridAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList==null?0:beanList.size();
    }

    @Override
    public MoreToolsBean getItem(int arg0) {
        return beanList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PicGridViewHolder holder = null;
        if (convertView == null) {
            holder = new PicGridViewHolder();
            // Inflating against the parent without attaching it gives the cell the grid's layout
            // params.
            convertView = mLayoutInflater.inflate(R.layout.item_worktable_grid, parent, false);
            holder.imageView=(SimpleDraweeView) convertView.findViewById(R.id.iv_img);
            holder.tvTitle = (MyTextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (PicGridViewHolder) convertView.getTag();
        }
        MoreToolsBean bean = getItem(position);
        // The image URL is parsed without a null check, so every bean needs a non-null image URL
        // or Uri.parse throws.
        Uri uri = Uri.parse(bean.getImgUrl());
        holder.imageView.setImageURI(uri);

        // An empty or null name clears the text, so a recycled cell does not keep the previous
        // title.
        if (!TextUtils.isEmpty(bean.getName())){
            holder.tvTitle.setText(bean.getName());
        }else{
            holder.tvTitle.setText("");
        }
        return convertView;
    }
    private static class PicGridViewHolder {

        SimpleDraweeView imageView;

        MyTextView tvTitle;

    }
}
