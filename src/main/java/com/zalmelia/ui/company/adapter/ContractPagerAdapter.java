/*
 * Pages a fixed list of views the caller has already built. Each position shows the view at that
 * index: the view is added when the pager asks for it and removed when the pager drops it. The
 * view itself serves as the page key.
 */
package com.zalmelia.ui.company.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同详情页的图片翻页适配器：每页是调用方已建好的一个 View。
 */
public class ContractPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<View> mViews;

    public ContractPagerAdapter(Context context, List<View> views) {
        this.mContext = context;
        // A null list becomes an empty one, giving zero pages instead of a failure in getCount.
        this.mViews = views == null ? new ArrayList<View>() : views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view still attached to another parent is detached first, because addView throws for a
        // child that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
