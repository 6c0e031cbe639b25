/*
 * Holds a Long rbid with a money string and a remark, all null until set.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 红包
 */
public class RedBag implements Serializable {

    private Long rbid;
    /**
     * The amount is held as text, so it must be parsed before any arithmetic; a null or
     * non-numeric value fails at that point, not here.
     */
    private String money;
    private String remark;

    public Long getRbid() {
        return rbid;
    }

    public void setRbid(Long rbid) {
        this.rbid = rbid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
