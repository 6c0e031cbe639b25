/*
 * Builds each photo picker grid cell from a list that the adapter holds by reference. getView asks
 * getViewHolder for a holder, which reuses the one tagged on a recycled view or inflates the fixed
 * cell layout. It then passes that holder and the item at the position to the subclass's convert
 * and returns the holder's root view. Subclasses bind data only in convert, and overriding
 * getViewHolder changes how cells are created or reused.
 */
package com.zalmelia.ui.selectpic.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.R;

import java.util.List;

/**
 * Base adapter for the photo picker grid: every row uses the picker cell layout, and subclasses
 * fill a cell through convert with the cell's ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * The caller's list is kept, not copied, so later changes to it appear once the adapter is
     * told its data changed.
     */
    protected List<T> mDatas;

    public CommonAdapter(Context context, List<T> mDatas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not stay with its item when the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);

    /**
     * Returns the holder kept on convertView, or inflates a new cell when there is none.
     */
    public ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, R.layout.item_select_photo_grid, position);
    }
}
