/*
 * Builds an order list cell by inflating the order_message_item layout into itself and binding its
 * child views into the inherited fields. The constructor registers the instance as a listener on
 * its own notifier. onFinishInflate then inflates the layout once and fires that notifier, which
 * calls onViewChanged to look up each child by id and send audio-view clicks to the inherited
 * onClick. Code that creates the cell directly should call build, because the framework does not
 * call onFinishInflate for a view built in code.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderLawyerItemView_
  extends OrderLawyerItemView
  implements HasViews, OnViewChangedListener
{
  /**
   * Stops a second onFinishInflate call from adding the layout again and rebinding the fields,
   * while the super call still runs every time.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public OrderLawyerItemView_(Context context)
  {
    super(context);
    init_();
  }
  
  public static OrderLawyerItemView build(Context context)
  {
    OrderLawyerItemView_ instance = new OrderLawyerItemView_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      // Inflating has to come before the notify call, because the id lookups in onViewChanged
      // would otherwise find no children and leave every field null.
      inflate(getContext(), R.layout.order_message_item, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    this.tvTime = ((TextView)hasViews.internalFindViewById(R.id.tv_time));
    this.tvLocation = ((TextView)hasViews.internalFindViewById(R.id.tv_location));
    this.llAudioView = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_audio_view));
    // These fields hold the ViewStub objects themselves, not whatever content a stub later
    // inflates.
    this.stubCancel = ((ViewStub)hasViews.internalFindViewById(R.id.stub_cancel));
    this.tvProblemType = ((TextView)hasViews.internalFindViewById(R.id.tv_problem_type));
    this.tvContent = ((TextView)hasViews.internalFindViewById(R.id.tv_content));
    this.ivAudioAnim = ((ImageView)hasViews.internalFindViewById(R.id.iv_audio_anim));
    this.tvCheck = ((TextView)hasViews.internalFindViewById(R.id.tv_check));
    this.tvName = ((TextView)hasViews.internalFindViewById(R.id.tv_username));
    this.stubPay = ((ViewStub)hasViews.internalFindViewById(R.id.stub_pay));
    this.tvStatus = ((TextView)hasViews.internalFindViewById(R.id.tv_status));
    this.tvUpdateTime = ((TextView)hasViews.internalFindViewById(R.id.tv_update_time));
    this.icon = ((SimpleDraweeView)hasViews.internalFindViewById(R.id.item_user_icon));
    // A layout without ll_audio_view leaves the field null, so the click listener is attached only
    // when that view exists.
    if (this.llAudioView != null) {
      this.llAudioView.setOnClickListener(
          new OnClickListener()
          {
            public void onClick(View view) {
              OrderLawyerItemView_.this.onClick(view);
            }
          });
    }
  }
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

}
