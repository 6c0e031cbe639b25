/*
 * Binds ChatAudioView's child views and click handlers once its children exist. The constructor
 * registers this object with its own OnViewChangedNotifier. build() then calls onFinishInflate,
 * which fires that notifier a single time, so onViewChanged looks up each view by id and assigns
 * the inherited fields. Nothing is inflated here, so the ids must already be among its children
 * when onFinishInflate runs, or the fields stay null.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 
 * <p>
 * Title: 语音播放View
 * </p>
 * 
 */
public final class ChatAudioView_ extends ChatAudioView implements
		HasViews, OnViewChangedListener {

	/**
	 * Stops a second notification if onFinishInflate runs again, for example once from build() and
	 * once more later.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ChatAudioView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Triggers binding directly, because a view created in code does not go through the XML
	 * inflation that would call onFinishInflate.
	 */
	public static ChatAudioView build(Context context) {
		ChatAudioView_ instance = new ChatAudioView_(context);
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
		// Swaps in this view's notifier only while registering, then restores the previous one, so
		// the listener is attached to this instance's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		llVoiceBody = (LinearLayout) hasViews
				.internalFindViewById(R.id.message_voice_body);
		pbSending = (ProgressBar) hasViews.internalFindViewById(R.id.pb_sending);
		nickName = (TextView) hasViews.internalFindViewById(R.id.item_nickname);
		ivHorn = (ImageView) hasViews.internalFindViewById(R.id.horn);
		icon = (SimpleDraweeView) hasViews.internalFindViewById(R.id.item_user_icon);
		tvDuration = (TextView) hasViews.internalFindViewById(R.id.voice_text);
		ivStatus = (ImageView) hasViews.internalFindViewById(R.id.msg_status);
		// The null checks skip views the layout lacks. The icon calls the no-argument onClick, and
		// the voice body calls onClick(View).
		if (icon != null) {
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChatAudioView_.this.onClick();
				}
			});
		}
		if (llVoiceBody != null) {
			llVoiceBody.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChatAudioView_.this.onClick(view);
				}
			});
		}
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

}
