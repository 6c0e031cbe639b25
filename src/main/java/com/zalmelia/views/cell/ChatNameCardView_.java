/*
 * Binds ChatNameCardView, the name card message cell, to its child views. Construction registers
 * the object with a notifier of its own. The first onFinishInflate, called by build() or by
 * inflation, fires that notifier, so onViewChanged fills the inherited fields from ids such as
 * tv_name and iv_level. It inflates nothing itself, so a missing id leaves its field null.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 
* <p>Title: 名片View</p>   
 */
public final class ChatNameCardView_ extends ChatNameCardView implements
		HasViews, OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate, so the lookups and the listener wiring run at most once
	 * per instance.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ChatNameCardView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Used for cells created in code; it makes the onFinishInflate call that XML inflation would
	 * otherwise make.
	 */
	public static ChatNameCardView build(Context context) {
		ChatNameCardView_ instance = new ChatNameCardView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Briefly makes this instance's notifier current so registerOnViewChangedListener attaches
		// to it, then puts the old notifier back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		namecardIcon = (SimpleDraweeView) hasViews
				.internalFindViewById(R.id.icon_namecard);
		ivStatus = (ImageView) hasViews.internalFindViewById(R.id.msg_status);
		lawyerPracticeYears = (TextView) hasViews
				.internalFindViewById(R.id.tv_practiceyears);
		nickName = (TextView) hasViews.internalFindViewById(R.id.item_nickname);
		tvName = (TextView) hasViews.internalFindViewById(R.id.tv_name);
		pbSending = (ProgressBar) hasViews.internalFindViewById(R.id.pb_sending);
		lawyerOrganization = (TextView) hasViews
				.internalFindViewById(R.id.tv_organization);
		lawyerLevel = (ImageView) hasViews.internalFindViewById(R.id.iv_level);
		icon = (SimpleDraweeView) hasViews.internalFindViewById(R.id.item_user_icon);
		// The card content is needed only for its click listener, so it is held in a local
		// variable, not a field. Its clicks go to the inherited onClick(View).
		View view_ll = hasViews.internalFindViewById(R.id.namecard_content);
		if (view_ll != null) {
			view_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChatNameCardView_.this.onClick(view);
				}
			});
		}
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

}
