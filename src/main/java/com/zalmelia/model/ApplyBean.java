/*
 * Serializable data holder with getters and setters for an order number, a seconds count, a status
 * code and an expert id.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 约见行家申请结果
 */
public class ApplyBean implements Serializable {

    private String orderNo;
    /**
     * restSeconds and status are int, so they read 0 until set; no setter checks the values
     * written.
     */
    private int restSeconds;
    private int status;
    private String expertId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getRestSeconds() {
        return restSeconds;
    }

    public void setRestSeconds(int restSeconds) {
        this.restSeconds = restSeconds;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

}
