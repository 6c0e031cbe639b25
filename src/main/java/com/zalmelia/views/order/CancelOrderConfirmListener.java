/*
 * Confirms a consultation cancel: without an order number it posts what 0 straight to the item
 * view's cancelHandler, which then reports success; otherwise a CANCLE_CONSULT CancelOrderParser
 * request reports to that handler.
 */
package com.zalmelia.views.order;

import android.os.Message;
import android.view.View;

import com.zalmelia.parser.order.CancelOrderParser;
import com.zalmelia.utils.StringUtils;

class CancelOrderConfirmListener implements View.OnClickListener {
    final CancelOrderListener owner;

    CancelOrderConfirmListener(CancelOrderListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.order == null ||
                StringUtils.isEmpty(owner.order.getOrderNo())) {
            Message message = new Message();
            message.what = 0;
            owner.orderItemView.cancelHandler.sendMessage(message);
        } else
            new CancelOrderParser(owner.orderItemView.cancelHandler, owner.order, CancelOrderParser.CANCLE_CONSULT).getNetJson();
        // sendMessage only queues the message, so cancelHandler's dismissPD still runs after this
        // showPD.
        owner.orderItemView.mContext.showPD();
    }
}
