/*
 * Holds one status-track entry: a remark string and the Date of the change, both null until set.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单状态轨迹中的一条记录
 */
public class OrderStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private String remark;
    /**
     * The setter keeps the caller's Date object, so changing it afterwards changes this entry.
     */
    private Date changeTime;

    public OrderStatus() {
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(Date changeTime) {
        this.changeTime = changeTime;
    }

}
