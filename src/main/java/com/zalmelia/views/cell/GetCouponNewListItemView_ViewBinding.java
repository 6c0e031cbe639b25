/*
 * Connects GetCouponNewListItemView's fields to the views of its inflated layout and hooks the btn
 * view to onViewClicked. The constructor looks up each id in source and assigns the result to the
 * target's package-private fields. unbind nulls those fields and detaches the listener. The
 * one-argument constructor searches the target view itself.
 */
package com.zalmelia.views.cell;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class GetCouponNewListItemView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private GetCouponNewListItemView target;

  /**
   * Kept so that unbind can still remove the click listener after the target's btn field has been
   * cleared.
   */
  private View btnView;

  public GetCouponNewListItemView_ViewBinding(GetCouponNewListItemView target) {
    this(target, target);
  }

  public GetCouponNewListItemView_ViewBinding(final GetCouponNewListItemView target, View source
  ) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field if the id is missing or has the
    // wrong type, so the layout must contain every id here.
    target.priceLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'priceLabel'", MyTextView.class);
    target.ticketPrice = Utils.findRequiredViewAsType(source, R.id.ticket_price, "field 'ticketPrice'", MyTextView.class);
    target.ticketLimit = Utils.findRequiredViewAsType(source, R.id.ticket_limit, "field 'ticketLimit'", MyTextView.class);
    target.rlLawyer = Utils.findRequiredViewAsType(source, R.id.rl_lawyer, "field 'rlLawyer'", RelativeLayout.class);
    target.ticketTitle = Utils.findRequiredViewAsType(source, R.id.ticket_title, "field 'ticketTitle'", MyTextView.class);
    target.tvCouponRestriction = Utils.findRequiredViewAsType(source, R.id.tv_coupon_restriction, "field 'tvCouponRestriction'", MyTextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", MyTextView.class);
    btnView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GetCouponNewListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the check above instead of touching released views.
    this.target = null;

    target.priceLabel = null;
    target.ticketPrice = null;
    target.ticketLimit = null;
    target.rlLawyer = null;
    target.ticketTitle = null;
    target.tvCouponRestriction = null;
    target.tvDeadline = null;
    target.btn = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
