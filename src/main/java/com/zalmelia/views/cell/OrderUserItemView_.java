/*
 * Builds the user-side order cell by inflating item_order_user into itself and binding its
 * buttons, labels, lawyer info block and audio view into the inherited fields. Construction
 * registers onViewChanged with this instance's own notifier. onFinishInflate inflates once and
 * then notifies, which runs the lookups and forwards audio clicks to the inherited onClick. Cells
 * made in code should come from build, which runs onFinishInflate itself.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderUserItemView_
  extends OrderUserItemView
  implements HasViews, OnViewChangedListener
{
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public OrderUserItemView_(Context context)
  {
    super(context);
    init_();
  }
  
  /**
   * Returns the base type, so callers depend only on OrderUserItemView. The explicit
   * onFinishInflate call is needed because the framework calls it only for views inflated from
   * XML.
   */
  public static OrderUserItemView build(Context context)
  {
    OrderUserItemView_ instance = new OrderUserItemView_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_order_user, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // replaceNotifier makes this instance's notifier the current static one, so the registration
    // below lands on it. Restoring the previous notifier afterwards leaves any notifier used by an
    // enclosing construction untouched.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    this.llRequireBtn = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_require));
    this.llPayfor = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_payfor));
    this.tvCancelPay = ((TextView)hasViews.internalFindViewById(R.id.tv_cancel_pay));
    this.tvPracticeyears = ((TextView)hasViews.internalFindViewById(R.id.tv_practiceyears));
    this.llRequireInfo = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_require_info));
    this.ivAudioAnim = ((ImageView)hasViews.internalFindViewById(R.id.iv_audio_anim));
    this.tvLawyerCount = ((TextView)hasViews.internalFindViewById(R.id.tv_lawyer_count));
    this.tvPay = ((TextView)hasViews.internalFindViewById(R.id.tv_pay));
    this.tvName = ((TextView)hasViews.internalFindViewById(R.id.tv_username));
    this.tvUpdateTime = ((TextView)hasViews.internalFindViewById(R.id.tv_update_time));
    this.tvCancel = ((TextView)hasViews.internalFindViewById(R.id.tv_cancel));
    this.tvContent = ((TextView)hasViews.internalFindViewById(R.id.tv_content));
    this.tvTime = ((TextView)hasViews.internalFindViewById(R.id.tv_time));
    this.llAudioView = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_audio_view));
    this.tvOrganization = ((TextView)hasViews.internalFindViewById(R.id.tv_organization));
    this.icon = ((SimpleDraweeView)hasViews.internalFindViewById(R.id.item_user_icon));
    this.rlLawyerInfo = ((RelativeLayout)hasViews.internalFindViewById(R.id.rl_lawyer_info));
    this.tvLocation = ((TextView)hasViews.internalFindViewById(R.id.tv_location));
    // Only the audio view gets a listener here; the cancel, pay and require views are bound but
    // not wired in this method.
    if (this.llAudioView != null) {
      this.llAudioView.setOnClickListener(
          new OnClickListener()
          {
            public void onClick(View view) {
              OrderUserItemView_.this.onClick(view);
            }
          });
    }
  }
	/**
	 * The generic return type lets each lookup above be cast to its field type. findViewById
	 * returns null for an id that is absent from the inflated layout, which is why the audio view
	 * is null-checked before use.
	 */
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

}
