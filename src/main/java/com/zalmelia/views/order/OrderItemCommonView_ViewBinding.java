/*
 * ButterKnife view binding for OrderItemCommonView. It uses the same twenty-three ids, field names
 * and view types as the binding for OrderItem1V1DelegationView, so both layouts must supply the
 * same set of views. The constructor finds each required child in the source view and assigns it
 * to the target. unbind() releases those references once and throws on any repeat call.
 */
package com.zalmelia.views.order;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyTextView;

public class OrderItemCommonView_ViewBinding implements Unbinder {
  private OrderItemCommonView target;

  /**
   * Delegates with the target as the source, so the ids are searched within the target's own
   * hierarchy.
   */
  public OrderItemCommonView_ViewBinding(OrderItemCommonView target) {
    this(target, target);
  }

  /**
   * Any absent id or wrong view class aborts construction, and fields assigned earlier in the
   * sequence stay set.
   */
  public OrderItemCommonView_ViewBinding(OrderItemCommonView target, View source) {
    this.target = target;

    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", MyTextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", MyTextView.class);
    // The avatar field alone must be a CircleImageView; a plain image view under this id would
    // fail the type check.
    target.orderIconUser = Utils.findRequiredViewAsType(source, R.id.order_icon_user, "field 'orderIconUser'", CircleImageView.class);
    target.orderUsername = Utils.findRequiredViewAsType(source, R.id.order_username, "field 'orderUsername'", MyTextView.class);
    target.orderUserLocation = Utils.findRequiredViewAsType(source, R.id.order_user_location, "field 'orderUserLocation'", MyTextView.class);
    target.orderIncome = Utils.findRequiredViewAsType(source, R.id.order_income, "field 'orderIncome'", MyTextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", MyTextView.class);
    target.lawyerChat = Utils.findRequiredViewAsType(source, R.id.lawyer_chat, "field 'lawyerChat'", MyTextView.class);
    target.queryOrderStatus = Utils.findRequiredViewAsType(source, R.id.query_order_status, "field 'queryOrderStatus'", MyTextView.class);
    target.btnMultipayPay = Utils.findRequiredViewAsType(source, R.id.btn_multipay_pay, "field 'btnMultipayPay'", MyTextView.class);
    target.btnUserOrderFinish = Utils.findRequiredViewAsType(source, R.id.btn_user_order_finish, "field 'btnUserOrderFinish'", MyTextView.class);
    // These ll-prefixed ids are required to be LinearLayout instances, as are the other container
    // lookups below.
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
    // After this assignment all twenty-three fields on the target are non-null.
    target.llLawyerAgreeView = Utils.findRequiredViewAsType(source, R.id.ll_lawyer_agree_view, "field 'llLawyerAgreeView'", LinearLayout.class);
  }

  /**
   * Clears the bindings. The target keeps working as an object, but its view fields become null.
   */
  @Override
  public void unbind() {
    // Reading target into a local lets the clearing code use it after the binding forgets it.
    OrderItemCommonView target = this.target;
    // Guards against double unbinding, which would otherwise pass silently over an already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field by field. A view left out here would keep its reference after
    // unbind.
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
