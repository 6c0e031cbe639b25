package com.zalmelia.utils;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Builds the image views for banner pagers.
 */
public class ViewFactory {

	public static SimpleDraweeView getImageView(Context context, String url) {
		SimpleDraweeView imageView = new SimpleDraweeView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		imageView.setImageURI(Uri.parse(url == null ? "" : url));
		return imageView;
	}
}
