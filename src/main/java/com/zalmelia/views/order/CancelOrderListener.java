/*
 * Opens the confirmation dialog for cancelling a consultation request, which only its buttons
 * close since outside touches are ignored; yes passes this listener, holding the item view and
 * order, to CancelOrderConfirmListener, and no passes it to CancelOrderAbortListener.
 */
package com.zalmelia.views.order;

import android.view.View;

import com.zalmelia.model.Order;
import com.zalmelia.views.dialog.AlertDialog;

class CancelOrderListener implements View.OnClickListener {
    final OrderItemDelegationView orderItemView;
    final Order order;

    CancelOrderListener(OrderItemDelegationView orderItemView, Order order) {
        this.orderItemView = orderItemView;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog(orderItemView.mContext).builder().setTitle("温馨提示")
                .setMsg("您确定取消咨询请求吗？")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("是", new CancelOrderConfirmListener(this))
                .setNegativeButton("否", new CancelOrderAbortListener(this)).show();
    }
}
