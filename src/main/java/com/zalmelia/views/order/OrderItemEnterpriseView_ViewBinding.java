/*
 * Copies views out of an inflated layout into the fields of an OrderItemEnterpriseView and later
 * releases them. The constructor looks up each of 23 ids under a root view, checks through
 * Butterknife's Utils.findRequiredViewAsType that the view exists and has the expected class, and
 * stores it in the matching target field. unbind reverses this by nulling every field and dropping
 * the target, so a binding can be cleared once. The descriptive string passed with each lookup
 * only appears in the error raised when a view is missing or has the wrong type.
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
 * 订单列表中的item的子视图的ViewBinding
 */

public class OrderItemEnterpriseView_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared, which is what unbind
     * checks to reject a second call.
     */
    private OrderItemEnterpriseView target;

    /**
     * For a view that is its own layout root: the target doubles as the view tree searched for
     * ids.
     */
    public OrderItemEnterpriseView_ViewBinding(OrderItemEnterpriseView target) {
        this(target, target);
    }

    /**
     * Every lookup is required, so a layout lacking any of these ids, or holding a view of another
     * class under one, throws here and leaves the later fields unset. The fields are written
     * directly, so they cannot be private in the target.
     */
    public OrderItemEnterpriseView_ViewBinding(OrderItemEnterpriseView target, View source) {
        this.target = target;

        // Text fields and buttons are all typed as MyTextView, the avatar as CircleImageView, and
        // the four ll-prefixed containers as LinearLayout; changing a view's class in the layout
        // needs the class argument changed here too.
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
        // Reading the field into a local first lets the method clear this.target before nulling
        // the view fields.
        OrderItemEnterpriseView target = this.target;
        // A second call finds target null and throws IllegalStateException instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each reference stops the target from keeping the old view tree reachable; this
        // list has to match the constructor's assignments one for one.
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
