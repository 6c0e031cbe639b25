/*
 * ButterKnife view binding for OrderItem1V1DelegationView. The constructor resolves twenty-three
 * child views by resource id inside a source view, verifies each view's class and assigns it to
 * the matching field on the target. unbind() clears the same fields and the binding's own
 * reference. A second call is rejected. The layout used must contain every listed id with a
 * compatible view type, or construction fails at the first mismatch.
 */
package com.zalmelia.views.order;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyTextView;

public class OrderItem1V1DelegationView_ViewBinding implements Unbinder {
  private OrderItem1V1DelegationView target;

  /**
   * The one-argument form treats the target itself as the view whose descendants are searched.
   */
  public OrderItem1V1DelegationView_ViewBinding(OrderItem1V1DelegationView target) {
    this(target, target);
  }

  /**
   * Lookups run in declaration order, so the first missing or mistyped id stops binding before
   * later fields are set.
   */
  public OrderItem1V1DelegationView_ViewBinding(OrderItem1V1DelegationView target, View source) {
    this.target = target;

    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", MyTextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", MyTextView.class);
    // The only lookup that requires a CircleImageView; the others expect MyTextView or
    // LinearLayout.
    target.orderIconUser = Utils.findRequiredViewAsType(source, R.id.order_icon_user, "field 'orderIconUser'", CircleImageView.class);
    target.orderUsername = Utils.findRequiredViewAsType(source, R.id.order_username, "field 'orderUsername'", MyTextView.class);
    target.orderUserLocation = Utils.findRequiredViewAsType(source, R.id.order_user_location, "field 'orderUserLocation'", MyTextView.class);
    target.orderIncome = Utils.findRequiredViewAsType(source, R.id.order_income, "field 'orderIncome'", MyTextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", MyTextView.class);
    target.lawyerChat = Utils.findRequiredViewAsType(source, R.id.lawyer_chat, "field 'lawyerChat'", MyTextView.class);
    target.queryOrderStatus = Utils.findRequiredViewAsType(source, R.id.query_order_status, "field 'queryOrderStatus'", MyTextView.class);
    target.btnMultipayPay = Utils.findRequiredViewAsType(source, R.id.btn_multipay_pay, "field 'btnMultipayPay'", MyTextView.class);
    target.btnUserOrderFinish = Utils.findRequiredViewAsType(source, R.id.btn_user_order_finish, "field 'btnUserOrderFinish'", MyTextView.class);
    // Container views are looked up as LinearLayout; a layout that uses another ViewGroup class
    // for these ids fails binding.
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
    // The last required view; once this line completes, every field has been set.
    target.llLawyerAgreeView = Utils.findRequiredViewAsType(source, R.id.ll_lawyer_agree_view, "field 'llLawyerAgreeView'", LinearLayout.class);
  }

  /**
   * Can be called successfully only once per binding instance.
   */
  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the nulling below still
    // reaches the view.
    OrderItem1V1DelegationView target = this.target;
    // A null target means unbind already ran, and the IllegalStateException reports that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added to one list needs the
    // matching line in the other.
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
