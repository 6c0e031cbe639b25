/*
 * Contact list row that inflates list_contacts_item into itself and binds the result to fields of
 * ContactsItemView. The constructor registers with a private notifier. build() or the framework
 * then calls onFinishInflate, which on its first run inflates the layout and fires the notifier,
 * so onViewChanged assigns the views and wires clicks. The check box and the content area both
 * call the same onClick(View), which tells them apart by the view passed in.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 
 * <p>
 * Title: 联系人条目
 * </p>
 * 
 */
public final class ContactsItemView_ extends ContactsItemView implements
		HasViews, OnViewChangedListener {

	/**
	 * Without this guard, a second onFinishInflate would inflate list_contacts_item again and add
	 * a duplicate set of children.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ContactsItemView_(Context context) {
		super(context);
		init_();
	}

	public static ContactsItemView build(Context context) {
		ContactsItemView_ instance = new ContactsItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			// Inflation must come before the notification, because onViewChanged looks the ids up
			// among the children it adds.
			inflate(getContext(), R.layout.list_contacts_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/**
	 * Registration is tied to this row's notifier by swapping it in and then restoring whichever
	 * notifier was current before.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		top_line = hasViews.internalFindViewById(R.id.top_line);
		mTvProfession = (MyTextView) hasViews.internalFindViewById(R.id.tv_profession);
		bottom_line = hasViews.internalFindViewById(R.id.bottom_line);
		ckContacts = (CheckBox) hasViews.internalFindViewById(R.id.ck_select);
		mTvName = (MyTextView) hasViews.internalFindViewById(R.id.tv_name);
		tvOfficial = (MyTextView) hasViews.internalFindViewById(R.id.tv_official);
		tvLocation = (MyTextView) hasViews.internalFindViewById(R.id.tv_location);
		ivMark = (ImageView) hasViews.internalFindViewById(R.id.iv_mark);
		mIvIcon = (SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_icon);
		// Each listener is attached only when the inflated layout contains that view.
		if (ckContacts != null) {
			ckContacts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ContactsItemView_.this.onClick(view);
				}
			});
		}
		View view_content = hasViews.internalFindViewById(R.id.view_content);
		if (view_content != null) {
			view_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ContactsItemView_.this.onClick(view);
				}
			});
		}
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

}
