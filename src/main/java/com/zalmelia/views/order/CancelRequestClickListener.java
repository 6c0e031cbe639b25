/*
 * Asks the requester to confirm, then cancels the consultation request for one delegation order
 * row. The outcome goes to the row view's cancelHandler, and the row view also supplies the
 * activity that hosts the dialog.
 */
package com.zalmelia.views.order;

import android.os.Message;
import android.view.View;

import com.zalmelia.model.Order;
import com.zalmelia.parser.order.CancelOrderParser;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.dialog.AlertDialog;

// 委托者点击取消
class CancelRequestClickListener implements View.OnClickListener {
    final Order order;
    final OrderItem1V1DelegationView orderItemView;

    CancelRequestClickListener(OrderItem1V1DelegationView orderItemView, Order order) {
        this.orderItemView = orderItemView;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog(orderItemView.mContext)
                .builder()
                .setTitle("温馨提示")
                .setMsg("您确定取消咨询请求吗？")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no order or no order number there is nothing to cancel on the
                        // server, so a what=0 message is queued directly and the handler runs its
                        // success path: toast, list refresh and progress dismissal.
                        if (order == null || StringUtils.isEmpty(order.getOrderNo())) {
                            Message msg = new Message();
                            msg.what = 0;
                            orderItemView.cancelHandler.sendMessage(msg);
                        } else {
                            CancelOrderParser cancelOrderParser = new CancelOrderParser(
                                    orderItemView.cancelHandler, order, CancelOrderParser.CANCLE_CONSULT);
                            cancelOrderParser.getNetJson();
                        }
                        // In the empty-order branch the message is only queued, so this progress
                        // dialog opens before the handler's dismissPD closes it.
                        orderItemView.mContext.showPD();
                    }
                }).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }
}
