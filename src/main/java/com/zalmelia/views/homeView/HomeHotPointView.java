/*
 * Renders one hotspot list row. It inflates the row layout into this FrameLayout and caches its
 * child views. Then render or renderCollectView copies a HotspotBean into those views and picks
 * the image URL. Both render methods return this, so a caller can create and fill a row in one
 * chain, and getDeleView exposes the right-side layout for callers to attach their own handling.
 */
package com.zalmelia.views.homeView;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;

public class HomeHotPointView extends FrameLayout {
    SimpleDraweeView imgView;
    MyTextView hotpointTitle;
    MyTextView hotpointTime;
    MyTextView hotpointCount;
    View videoImg;
    RelativeLayout itemViewLl;
    RelativeLayout deleView;

    /**
     * Result of inflating into this view with attach, which makes it this FrameLayout itself.
     */
    private View itemView;

    public View getItemView() {
        return itemView;
    }

    /**
     * This uses the two-argument constructor, so the children are inflated, the same as build.
     */
    public static HomeHotPointView inflater(Context context) {
        HomeHotPointView item = new HomeHotPointView(context, null);
        return item;
    }

    /**
     * This constructor does not inflate, so the child fields stay null and the render methods need
     * an instance from the two-argument constructor, inflater or build.
     */
    public HomeHotPointView(Context context) {
        super(context);
    }

    public HomeHotPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Each child is looked up by id in the inflated row and cast to the field's type.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.hotspot_list_item, this);
        imgView = (SimpleDraweeView) itemView.findViewById(R.id.icon_user);
        hotpointTitle = (MyTextView) itemView.findViewById(R.id.hotpoint_title);
        hotpointTime = (MyTextView) itemView.findViewById(R.id.hotpoint_time);
        hotpointCount = (MyTextView) itemView.findViewById(R.id.hotpoint_count);
        itemViewLl = (RelativeLayout) itemView.findViewById(R.id.item_view_ll);
        deleView = (RelativeLayout) itemView.findViewById(R.id.item_right_txt);
        videoImg = itemView.findViewById(R.id.video_img);
    }

    /**
     * Identical to inflater; both go through the inflating two-argument constructor.
     */
    public static HomeHotPointView build(Context context) {
        HomeHotPointView item = new HomeHotPointView(context, null);
        return item;
    }

    /**
     * Title and time are written only when present, so on a reused row an empty title or a null
     * time keeps the previous text. A recommend flag of 1 picks the first color value, and any
     * other value picks the second.
     */
    public HomeHotPointView render(HotspotBean bean) {

        if (!TextUtils.isEmpty(bean.getTitle())) {
            hotpointTitle.setText(bean.getTitle());
        }

        if (bean.getPostTime() != null) {
            hotpointTime.setText(BasicUtils.parseTime(bean.getPostTime()));
        }
        hotpointCount.setText(bean.getHotRead() + "人关注"+" ･ ");
        if (bean.getIsRecommend() == 1) {
            hotpointTitle.setTextColor(0xffff5a5a);
        } else {
            hotpointTitle.setTextColor(0xff333333);
        }

        Uri uri;
        // Resource type 2 shows videoImg and loads the header URL with ?width=400 under a 2-line
        // title. Other types prefer the small picture with ?width=200 and allow 3 title lines,
        // falling back to the header at 400 with 2 lines. For example, type 1 with an empty small
        // picture loads headerUrl plus ?width=400.
        if (bean.getResourceType() == 2) {
            videoImg.setVisibility(VISIBLE);
            hotpointTitle.setMaxLines(2);
            uri = Uri.parse(bean.getHeaderUrl() + "?width=400");
        } else {
            videoImg.setVisibility(GONE);
            if (!TextUtils.isEmpty(bean.getSmallPic())) {
                hotpointTitle.setMaxLines(3);
                uri = Uri.parse(bean.getSmallPic() + "?width=200");
            } else {
                hotpointTitle.setMaxLines(2);
                uri = Uri.parse(bean.getHeaderUrl() + "?width=400");
            }
        }
        imgView.setImageURI(uri);
        return this;
    }

    /**
     * Works like render but dates the row by collectTime and loads the header URL without a width
     * suffix. It never sets max lines, so the title keeps whatever line limit the row had before.
     */
    public HomeHotPointView renderCollectView(HotspotBean bean) {

        if (!TextUtils.isEmpty(bean.getTitle())) {
            hotpointTitle.setText(bean.getTitle());
        }
        if (bean.getCollectTime() != null) {
            hotpointTime.setText(BasicUtils.parseTime(bean.getCollectTime()));
        }
        hotpointCount.setText(bean.getHotRead() + "人关注"+" ･ ");
        if (bean.getIsRecommend() == 1) {
            hotpointTitle.setTextColor(0xffff5a5a);
        } else {
            hotpointTitle.setTextColor(0xff333333);
        }

        Uri uri;
        if (bean.getResourceType() == 2) {
            videoImg.setVisibility(VISIBLE);
            uri = Uri.parse(bean.getHeaderUrl());
        } else {
            videoImg.setVisibility(GONE);
            if (!TextUtils.isEmpty(bean.getSmallPic())) {
                uri = Uri.parse(bean.getSmallPic() + "?width=200");
            } else {
                uri = Uri.parse(bean.getHeaderUrl());
            }
        }
        imgView.setImageURI(uri);
        return this;
    }

    /**
     * Returns the item_right_txt layout found during inflation; it is null for an instance built
     * with the one-argument constructor.
     */
    public RelativeLayout getDeleView() {
        return deleView;
    }
}
