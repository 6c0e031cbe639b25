/*
 * Group list row whose GroupListItemView fields are bound from group_list_item. On the first
 * onFinishInflate, called by build() or by the framework, it inflates that layout if the view has
 * no children yet. It then fires its own notifier, so onViewChanged assigns the text, tag and
 * avatar views. No click handlers are attached here.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.content.Context;

import cn.kongnannan.circularavatar.CircularImageView;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.CornerTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupListItemView_ extends GroupListItemView implements
		HasViews, OnViewChangedListener {

	/**
	 * Keeps inflation and binding to a single pass per instance.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public GroupListItemView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Creates the row in code and runs the first-time inflation and binding that XML inflation
	 * would otherwise trigger.
	 */
	public static GroupListItemView build(Context context) {
		GroupListItemView_ instance = new GroupListItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			// The parent constructor has already inflated the layout; inflate only if it has not.
			if (getChildCount() == 0) inflate(getContext(), R.layout.group_list_item, this);
			// The lookups run whichever way the children were added, so the ids must match
			// group_list_item in both cases.
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/**
	 * Registration is tied to this instance's notifier by swapping it in and restoring the
	 * previous notifier afterwards.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tvLocation = (MyTextView) hasViews.internalFindViewById(R.id.tv_location);
		bottom_line = hasViews.internalFindViewById(R.id.bottom_line);
		tvGroupName = (MyTextView) hasViews.internalFindViewById(R.id.tv_group_name);
		circularView = (CircularImageView) hasViews
				.internalFindViewById(R.id.iv_group_icon);
		tvTag = (CornerTextView) hasViews.internalFindViewById(R.id.tv_tag);
		tvCatalog = (MyTextView) hasViews.internalFindViewById(R.id.tv_catalog);
		tvDesc = (MyTextView) hasViews.internalFindViewById(R.id.tv_group_desc);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

}
