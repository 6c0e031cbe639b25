/*
 * Binds the child views of an order item layout to fields of OrderItemDelegationView, and releases
 * them later. The constructor finds each view by resource id under a source view and assigns it
 * with its declared type. unbind sets the same fields back to null. Both steps share the single
 * target field, so unbind must follow construction and works once per binding.
 */
package com.zalmelia.views.order;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyTextView;

/**
 * Implementing Butterknife's Unbinder lets callers release these bindings through that interface.
 */
public class OrderItemDelegationView_ViewBinding implements Unbinder {
  /**
   * Refers to the bound item until unbind; null afterwards, which marks the bindings as cleared.
   */
  private OrderItemDelegationView target;

  /**
   * Searches the target's own hierarchy, for when the item view holds its own layout.
   */
  public OrderItemDelegationView_ViewBinding(OrderItemDelegationView target) {
    this(target, target);
  }

  /**
   * source is the root whose hierarchy is searched; it may differ from target.
   */
  public OrderItemDelegationView_ViewBinding(OrderItemDelegationView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // requested class, and the quoted field name goes into that error; every id below must exist
    // in the layout.
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", MyTextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", MyTextView.class);
    target.orderIconUser = Utils.findRequiredViewAsType(source, R.id.order_icon_user, "field 'orderIconUser'", CircleImageView.class);
    target.orderUsername = Utils.findRequiredViewAsType(source, R.id.order_username, "field 'orderUsername'", MyTextView.class);
    target.orderUserLocation = Utils.findRequiredViewAsType(source, R.id.order_user_location, "field 'orderUserLocation'", MyTextView.class);
    target.orderIncome = Utils.findRequiredViewAsType(source, R.id.order_income, "field 'orderIncome'", MyTextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", MyTextView.class);
    target.lawyerChat = Utils.findRequiredViewAsType(source, R.id.lawyer_chat, "field 'lawyerChat'", MyTextView.class);
    target.queryOrderStatus = Utils.findRequiredViewAsType(source, R.id.query_order_status, "field 'queryOrderStatus'", MyTextView.class);
    target.btnMultipayPay = Utils.findRequiredViewAsType(source, R.id.btn_multipay_pay, "field 'btnMultipayPay'", MyTextView.class);
    target.btnUserOrderFinish = Utils.findRequiredViewAsType(source, R.id.btn_user_order_finish, "field 'btnUserOrderFinish'", MyTextView.class);
    target.llUserOrderFinish = Utils.findRequiredViewAsType(source, R.id.ll_user_order_finish, "field 'llUserOrderFinish'", LinearLayout.class);
    target.btnLookReview = Utils.findRequiredViewAsType(source, R.id.btn_look_review, "field 'btnLookReview'", MyTextView.class);
    target.btnCanclePay = Utils.findRequiredViewAsType(source, R.id.btn_cancle_pay, "field 'btnCanclePay'", MyTextView.class);
    target.btnPayNow = Utils.findRequiredViewAsType(source, R.id.btn_pay_now, "field 'btnPayNow'", MyTextView.class);
    target.llPayView = Utils.findRequiredViewAsType(source, R.id.ll_pay_view, "field 'llPayView'", LinearLayout.class);
    target.btnOrderCancle = Utils.findRequiredViewAsType(source, R.id.btn_order_cancle, "field 'btnOrderCancle'", MyTextView.class);
    target.btnOrderFinish = Utils.findRequiredViewAsType(source, R.id.btn_order_finish, "field 'btnOrderFinish'", MyTextView.class);
    target.llLawyerFinishView = Utils.findRequiredViewAsType(source, R.id.ll_lawyer_finish_view, "field 'llLawyerFinishView'", LinearLayout.class);
    target.btnCancleOrder = Utils.findRequiredViewAsType(source, R.id.btn_cancle_order, "field 'btnCancleOrder'", MyTextView.class);
    target.btnLawyerReject = Utils.findRequiredViewAsType(source, R.id.btn_lawyer_reject, "field 'btnLawyerReject'", MyTextView.class);
    target.btnLawyerAgree = Utils.findRequiredViewAsType(source, R.id.btn_lawyer_agree, "field 'btnLawyerAgree'", MyTextView.class);
    target.llLawyerAgreeView = Utils.findRequiredViewAsType(source, R.id.ll_lawyer_agree_view, "field 'llLawyerAgreeView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderItemDelegationView target = this.target;
    // A second call finds target null and fails here with a clear message instead of a
    // NullPointerException on the field writes below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call hit the guard above.
    this.target = null;

    // Every field the constructor set is reset here so the views can be collected while the item
    // lives on; a field added to the constructor needs a matching line in this list.
    target.orderType = null;
    target.orderStatus = null;
    target.orderIconUser = null;
    target.orderUsername = null;
    target.orderUserLocation = null;
    target.orderIncome = null;
    target.orderTime = null;
    target.lawyerChat = null;
    target.queryOrderStatus = null;
    target.btnMultipayPay = null;
    target.btnUserOrderFinish = null;
    target.llUserOrderFinish = null;
    target.btnLookReview = null;
    target.btnCanclePay = null;
    target.btnPayNow = null;
    target.llPayView = null;
    target.btnOrderCancle = null;
    target.btnOrderFinish = null;
    target.llLawyerFinishView = null;
    target.btnCancleOrder = null;
    target.btnLawyerReject = null;
    target.btnLawyerAgree = null;
    target.llLawyerAgreeView = null;
  }
}
