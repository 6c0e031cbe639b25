/*
 * Holds the list for a VerticalBannerView and, through a single package-private listener, tells it
 * to rebuild when the data changes.
 */
package com.zalmelia.views.homeView.verticalbannerview;

import android.view.View;

import java.util.List;

/**
 * Data side of a VerticalBannerView: makes the item views and fills them with one entry each.
 */
public abstract class BaseBannerAdapter<T> {

    private List<T> mDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public BaseBannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    public void setData(List<T> datas) {
        mDatas = datas;
        // Replacing the list rebuilds the banner from the first entry. For changes made to the
        // list in place, call notifyDataChanged yourself.
        notifyDataChanged();
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        // No range or null check is done: a position outside the list throws from List.get.
        return mDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * Called twice per rebuild; the banner recycles these two views for every entry.
     */
    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T data);

    interface OnDataChangedListener {
        void onChanged();
    }
}
