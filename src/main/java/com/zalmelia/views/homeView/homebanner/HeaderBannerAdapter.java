/*
 * Feeds a ViewPager from a list of ready-made ImageViews. Each page object is the view itself, so
 * isViewFromObject compares by identity and destroyItem just takes the view out of the container.
 */
package com.zalmelia.views.homeView.homebanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the home banner, one prepared ImageView each.
 */
public class HeaderBannerAdapter extends PagerAdapter {

    private List<ImageView> imageViews;

    public HeaderBannerAdapter(Context context, List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so the pager never asks for an item from it.
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = imageViews.get(position);
        // A view can have only one parent, so it is taken out of any old container before it is
        // added here.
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
