/*
 * Serializable data holder for one account record: an order number, two amounts, three remarks and
 * a trading time.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 亿律币/账户明细记录
 */
public class CoinRecord implements Serializable {

    private String orderNo;
    /**
     * num and ucoinNum are kept as Strings; nothing here parses or checks them as numbers.
     */
    private String num;
    private String ucoinNum;
    private String remark;
    private String remark2;
    private String remark3;
    /**
     * The getter and setter pass the Date object itself, so a caller that changes it changes this
     * record too.
     */
    private Date tradingTime;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUcoinNum() {
        return ucoinNum;
    }

    public void setUcoinNum(String ucoinNum) {
        this.ucoinNum = ucoinNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public String getRemark3() {
        return remark3;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }

    public Date getTradingTime() {
        return tradingTime;
    }

    public void setTradingTime(Date tradingTime) {
        this.tradingTime = tradingTime;
    }

}
