/*
 * Builds a new SimpleDraweeView for each page, scaled to fit and centred, and points it at that
 * page's address.
 */
package com.zalmelia.views.GalleryWidget;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Gallery pages showing one image each, from a URL or, for a plain path, a local file.
 */
public class UrlPagerAdapter extends BasePagerAdapter {

    public UrlPagerAdapter(Context context, List<String> resources) {
        super(context, resources);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        SimpleDraweeView image = new SimpleDraweeView(mContext);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        String url = mResources.get(position);
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        // A null entry is parsed as an empty string rather than passed on as null.
        image.setImageURI(Uri.parse(url == null ? "" : url));
        collection.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }
}
