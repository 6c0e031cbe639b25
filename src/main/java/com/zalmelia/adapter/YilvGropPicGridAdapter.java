/*
 * Feeds a grid with image URL strings, one SimpleDraweeView cell per URL. The list is fixed at
 * construction, and a null list gives an empty grid. Cells are recycled by looking up the image
 * view again on each bind.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态/群帖子里的九宫格图片适配器，每格显示一张网络图片的缩略图。
 */
public class YilvGropPicGridAdapter extends BaseAdapter {
    private List<String> mImages;
    private Context mContext;

    public YilvGropPicGridAdapter(List<String> images, Context context) {
        // A null list becomes empty, so getCount returns 0.
        this.mImages = images == null ? new ArrayList<String>() : images;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView imageView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_pic_grid, parent, false);
        }
        imageView = (SimpleDraweeView) convertView.findViewById(R.id.group_pic_img);
        // The size suffix is appended to the stored string as it is, so pic/a.jpg becomes
        // pic/a.jpg?width=200, and Fresco loads that URI.
        imageView.setImageURI(Uri.parse(mImages.get(position) + "?width=200"));
        return convertView;
    }
}
