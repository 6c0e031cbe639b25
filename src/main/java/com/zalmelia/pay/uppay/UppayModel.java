/*
 * Serializable carrier for a single tn string, with plain accessors.
 */
package com.zalmelia.pay.uppay;

import java.io.Serializable;

/**
 * 服务端下发的银联支付参数，tn 为交易流水号
 */
public class UppayModel implements Serializable {

    private String tn;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
