/*
 * Ties a Long tid and an order number string to a double price.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 律师委托报价
 */
public class LawyerFree implements Serializable {

    private Long tid;
    private String orderNo;
    /**
     * A double, so decimal prices such as 0.1 are stored as the nearest binary value, not exactly.
     */
    private double price;

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

}
