/*
 * Serializable carrier for the single order string that AliPayUtil.dealAliPay passes to
 * PayTask.pay.
 */
package com.zalmelia.pay.alipay;

import java.io.Serializable;

/**
 * 服务端下发的支付宝支付参数，orderInfo 为签好名的订单串
 */
public class AliPayModel implements Serializable {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
