/*
 * Renders one hotspot list row: a title, a time, a follower count and a thumbnail loaded from a
 * URI into a Fresco SimpleDraweeView. initView inflates the row layout into this view and caches
 * its children once. render and renderCollectView then fill those children from a HotspotBean and
 * return this, so a caller can chain them after build or inflater. The two render methods differ
 * in which timestamp they show and in how they build the image URI.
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

public class HotspotTextView  extends FrameLayout{

	/**
	 * Same result as inflater but goes through the attribute-set constructor with null attributes;
	 * both paths end in initView.
	 */
	public static HotspotTextView build(Context ctx){
		return new HotspotTextView(ctx, null);
	}
	public static HotspotTextView inflater(Context ctx) {
		return new HotspotTextView(ctx);
	}

	private View itemView;
	MyTextView hotpointTitle,hotpointTime,hotpointCount;
	SimpleDraweeView imgView;
	View videoImg;
	RelativeLayout itemViewLl,deleView;
	public View getItemView() {
		return itemView;
	}
	public HotspotTextView( Context context) {
		super(context);
		initView();
	}
	public HotspotTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView = inflater.inflate(R.layout.hotspot_text_list_item,this);
		imgView = (SimpleDraweeView) itemView.findViewById(R.id.icon_user);
		hotpointTitle = (MyTextView)itemView.findViewById(R.id.hotpoint_title);
		hotpointTime = (MyTextView)itemView.findViewById(R.id.hotpoint_time);
		hotpointCount = (MyTextView)itemView.findViewById(R.id.hotpoint_count);
		itemViewLl = (RelativeLayout)itemView.findViewById(R.id.item_view_ll);
		deleView  = (RelativeLayout)itemView.findViewById(R.id.item_right_txt);
		videoImg  = itemView.findViewById(R.id.video_img);
	}

	/**
	 * Title and time are only overwritten when the bean has them, so a reused row otherwise keeps
	 * its earlier text.
	 */
	public HotspotTextView render(HotspotBean mHotspotBean){
		if(!TextUtils.isEmpty(mHotspotBean.getTitle())){
			hotpointTitle.setText(mHotspotBean.getTitle());
		}
		if(mHotspotBean.getPostTime()!=null){
			hotpointTime.setText(BasicUtils.parseTime(mHotspotBean.getPostTime()));
		}
		hotpointCount.setText(String.valueOf(mHotspotBean.getHotRead())+"人关注 ･ ");
		Uri uri;
		// isRecommend 1 gets its own title color and every other value gets the default one, so
		// the color is reset on each call.
		if(mHotspotBean.getIsRecommend()==1) {
			hotpointTitle.setTextColor(0xFFFF5A5A);
		}else{
			hotpointTitle.setTextColor(0xFF333333);
		}
		// Type 2 shows the video marker and uses the header URL unchanged; otherwise the marker is
		// hidden and a small picture, requested at width 200, is preferred, with the header URL as
		// fallback.
		if (mHotspotBean.getResourceType() == 2) {
			videoImg.setVisibility(VISIBLE);
			hotpointTitle.setMaxLines(2);
			uri = Uri.parse(mHotspotBean.getHeaderUrl());
		} else {
			videoImg.setVisibility(GONE);
			if (!TextUtils.isEmpty(mHotspotBean.getSmallPic())) {
				// Rows with a small picture allow three title lines, the others two.
				hotpointTitle.setMaxLines(3);
				uri = Uri.parse(mHotspotBean.getSmallPic() + "?width=200");
			} else {
				hotpointTitle.setMaxLines(2);
				uri = Uri.parse(mHotspotBean.getHeaderUrl());
			}
		}

		imgView.setImageURI(uri);
		return this;
	}

	/**
	 * Like render, but shows the collect time, leaves the title's line limit unchanged and appends
	 * ?width=200 to whichever image URL is chosen.
	 */
	public HotspotTextView renderCollectView(HotspotBean mHotspotBean){
		if(!TextUtils.isEmpty(mHotspotBean.getTitle())){
			hotpointTitle.setText(mHotspotBean.getTitle());
		}
		if(mHotspotBean.getCollectTime()!=null){
			hotpointTime.setText(BasicUtils.parseTime(mHotspotBean.getCollectTime()));
		}
		hotpointCount.setText(String.valueOf(mHotspotBean.getHotRead())+"人关注 ･ ");
		Uri uri;
		if(mHotspotBean.getIsRecommend()==1) {
			hotpointTitle.setTextColor(0xFFFF5A5A);
		}else{
			hotpointTitle.setTextColor(0xFF333333);
		}
		if (mHotspotBean.getResourceType() == 2) {
			videoImg.setVisibility(VISIBLE);
			uri = Uri.parse(mHotspotBean.getHeaderUrl() + "?width=200");
		} else {
			videoImg.setVisibility(GONE);
			if (!TextUtils.isEmpty(mHotspotBean.getSmallPic())) {
				uri = Uri.parse(mHotspotBean.getSmallPic() + "?width=200");
			} else {
				uri = Uri.parse(mHotspotBean.getHeaderUrl() + "?width=200");
			}
		}

		imgView.setImageURI(uri);
		return this;
	}

	/**
	 * Exposes the right-hand layout so the caller can attach its own handling to it.
	 */
	public RelativeLayout getDeleView(){
		return deleView;
	}

}
