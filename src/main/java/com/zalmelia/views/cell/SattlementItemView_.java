/*
 * Builds a settlement list cell whose six MyTextView fields are bound by id from the
 * item_sattlement layout. It follows the same sequence as the other cells: registration in the
 * constructor, a single inflation in onFinishInflate, and id lookup in onViewChanged. build is the
 * entry point for instances created in code.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.content.Context;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SattlementItemView_
  extends SattlementItemView
  implements HasViews, OnViewChangedListener
{
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public SattlementItemView_(Context context)
  {
    super(context);
    init_();
  }
  
  public static SattlementItemView build(Context context)
  {
    SattlementItemView_ instance = new SattlementItemView_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      // Inflation is skipped when the view already has children, for example when it is declared
      // in XML with child elements. In that case getChildCount() is above 0 and the existing
      // children are bound by id instead, so they must carry the same ids.
      if (getChildCount() == 0) inflate(getContext(), R.layout.item_sattlement, this);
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
    this.tvTitle = ((MyTextView)hasViews.internalFindViewById(R.id.title));
    this.tvMonth = ((MyTextView)hasViews.internalFindViewById(R.id.tv_month));
    this.tvTime = ((MyTextView)hasViews.internalFindViewById(R.id.time));
    this.tvCardNo = ((MyTextView)hasViews.internalFindViewById(R.id.tv_card_no));
    this.tvSum = ((MyTextView)hasViews.internalFindViewById(R.id.tv_sum));
    this.tvArriveTime = ((MyTextView)hasViews.internalFindViewById(R.id.tv_arrive_time));
  }
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

}
