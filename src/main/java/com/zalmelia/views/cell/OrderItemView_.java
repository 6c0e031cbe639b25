/*
 * Order message row that inflates order_message_item and binds it to OrderItemView's fields. The
 * constructor registers with a private notifier. The first onFinishInflate inflates the layout and
 * fires that notifier, and then onViewChanged assigns the text views, the avatar, the audio area
 * and two ViewStubs. Only the audio area gets a click listener, which forwards to the inherited
 * onClick(View).
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.widget.CornerTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 
 * <p>
 * Title: 订单消息条目
 * </p>
 * 
 */
public final class OrderItemView_ extends OrderItemView implements
		HasViews, OnViewChangedListener {

	/**
	 * Ensures the layout is inflated once; a repeat call would otherwise add a second copy of
	 * order_message_item.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public OrderItemView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Builds a row in code and runs the same first-time inflation and binding that XML inflation
	 * would.
	 */
	public static OrderItemView build(Context context) {
		OrderItemView_ instance = new OrderItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			// Must come before the notification, since every lookup in onViewChanged searches the
			// children this call adds.
			inflate(getContext(), R.layout.order_message_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tvTime = (TextView) hasViews.internalFindViewById(R.id.tv_time);
		tvUpdateTime = (TextView) hasViews.internalFindViewById(R.id.tv_update_time);
		tvContent = (TextView) hasViews.internalFindViewById(R.id.tv_content);
		tvProblemType = (CornerTextView) hasViews
				.internalFindViewById(R.id.tv_problem_type);
		tvLocation = (TextView) hasViews.internalFindViewById(R.id.tv_location);
		tvStatus = (TextView) hasViews.internalFindViewById(R.id.tv_status);
		tvDuration = (TextView) hasViews.internalFindViewById(R.id.tv_duration);
		// Stored as ViewStub references. A ViewStub is replaced in the hierarchy once it is
		// inflated, so these fields point to the stubs, not to the views they produce.
		stubCancel = (ViewStub) hasViews.internalFindViewById(R.id.stub_cancel);
		tvName = (TextView) hasViews.internalFindViewById(R.id.tv_username);
		llAudioView = (LinearLayout) hasViews.internalFindViewById(R.id.ll_audio_view);
		tvCheck = (TextView) hasViews.internalFindViewById(R.id.tv_check);
		stubPay = (ViewStub) hasViews.internalFindViewById(R.id.stub_pay);
		ivAudioAnim = (ImageView) hasViews.internalFindViewById(R.id.iv_audio_anim);
		icon = (SimpleDraweeView) hasViews.internalFindViewById(R.id.item_user_icon);
		// The listener is attached only when the layout has the audio area.
		if (llAudioView != null) {
			llAudioView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					OrderItemView_.this.onClick(view);
				}
			});
		}
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

}
