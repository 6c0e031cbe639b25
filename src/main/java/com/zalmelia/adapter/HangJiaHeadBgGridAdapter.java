/*
 * Fills a grid with background images. Each cell holds an ImageView loaded through xUtils
 * BitmapUtils from the item's image URL, with a width parameter appended. Cells are recycled
 * through a holder kept in the view tag, and a null list shows as an empty grid.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.model.HangJiaBg;

import java.util.List;

public class HangJiaHeadBgGridAdapter extends BaseAdapter {

    private List<HangJiaBg> mBgList;
    private LayoutInflater mLayoutInflater;
    private BitmapUtils mBtimapUtil;

    public HangJiaHeadBgGridAdapter(List<HangJiaBg> bgList, Context context) {
        // The inflater and a single BitmapUtils are created once from the context and shared by
        // every cell.
        this.mLayoutInflater = LayoutInflater.from(context);
        mBgList = bgList;
        mBtimapUtil = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return mBgList == null ? 0 : mBgList.size();
    }

    @Override
    public HangJiaBg getItem(int position) {
        return mBgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicGridViewHolder holder;
        if (convertView == null) {
            holder = new PicGridViewHolder();
            // Inflating against the parent without attaching the view lets the cell take the
            // grid's layout parameters.
            convertView = mLayoutInflater.inflate(R.layout.user_img_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_user_img);
            convertView.setTag(holder);
        } else {
            holder = (PicGridViewHolder) convertView.getTag();
        }
        HangJiaBg item = getItem(position);
        // The loading and failure placeholders both use the same color resource, and they are set
        // again on each call before display.
        mBtimapUtil.configDefaultLoadingImage(R.color.netx_tip);
        mBtimapUtil.configDefaultLoadFailedImage(R.color.netx_tip);
        // A sized image is requested by appending a width query. For example, an img_url ending in
        // "bg.png" is loaded as "bg.png?width=200".
        mBtimapUtil.display(holder.imageView, item.getImg_url()+ "?width="+ 200);
        return convertView;
    }

    private static class PicGridViewHolder {
        ImageView imageView;
    }
}
