/*
 * Builds a message session list cell from the list_message_item layout, binding its avatar images,
 * text labels, status images and two untyped View fields into the inherited fields. As in the
 * other cells, the constructor ties onViewChanged to this instance's notifier, and onFinishInflate
 * inflates once and triggers the binding. build runs that step for cells created in code. Clicks
 * on the item_right_txt layout are forwarded to the inherited onClick.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kongnannan.circularavatar.CircularImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SessionItemView_
  extends SessionItemView
  implements HasViews, OnViewChangedListener
{
  /**
   * Stays true after the first call, so later onFinishInflate calls skip straight to the super
   * call.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public SessionItemView_(Context context)
  {
    super(context);
    init_();
  }
  
  public static SessionItemView build(Context context)
  {
    SessionItemView_ instance = new SessionItemView_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.list_message_item, this);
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
    this.rlRightItem = ((RelativeLayout)hasViews.internalFindViewById(R.id.item_right_txt));
    this.tvOrderNo = ((TextView)hasViews.internalFindViewById(R.id.order_no));
    this.icon = ((SimpleDraweeView)hasViews.internalFindViewById(R.id.icon));
    this.ivBlock = ((ImageView)hasViews.internalFindViewById(R.id.iv_block));
    this.tvLastMsg = ((TextView)hasViews.internalFindViewById(R.id.tv_lastmsg));
    this.ivStatus = ((ImageView)hasViews.internalFindViewById(R.id.msg_status));
    this.tvUnreadCount = ((TextView)hasViews.internalFindViewById(R.id.tv_unread_count));
    this.tvNickName = ((TextView)hasViews.internalFindViewById(R.id.nickname));
    this.circularView = ((CircularImageView)hasViews.internalFindViewById(R.id.group_icon));
    this.tvTime = ((TextView)hasViews.internalFindViewById(R.id.tv_time));
    this.tvPrice = ((TextView)hasViews.internalFindViewById(R.id.tv_price));
    this.ivRedPoint = ((ImageView)hasViews.internalFindViewById(R.id.iv_red_point));
    // These two fields are kept as plain View, so no cast is needed; the generic
    // internalFindViewById infers the field's type.
    this.graborderLine = hasViews.internalFindViewById(R.id.graborder_line);
    this.hangxian = hasViews.internalFindViewById(R.id.hangxian);
    // The right-hand layout is the only child given a click listener. If the layout lacks
    // item_right_txt, no listener is set and no exception is thrown.
    if (this.rlRightItem != null) {
      this.rlRightItem.setOnClickListener(
          new OnClickListener()
          {
            public void onClick(View view) {
              SessionItemView_.this.onClick(view);
            }
          });
    }
  }
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

}
