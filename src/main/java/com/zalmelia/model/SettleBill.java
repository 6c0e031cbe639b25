/*
 * Holds one settlement bill with plain accessors. Identifiers and the money total are Strings,
 * while the period bounds are longs, and no method checks that the end time follows the begin
 * time.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 结算账单
 */
public class SettleBill implements Serializable {

    private String settleNo;
    private String settleNum;
    private int settleStatus;
    private long settleBeginTime;
    private long settleEndTime;
    /**
     * The list is stored by reference, so a caller that keeps the list it passed in and changes it
     * also changes this bill; it stays null until set.
     */
    private List<String> settleTypeMsg;
    /**
     * The total is text, so summing or comparing amounts needs parsing first.
     */
    private String totalValidMoney;

    public String getSettleNo() {
        return settleNo;
    }

    public void setSettleNo(String settleNo) {
        this.settleNo = settleNo;
    }

    public String getSettleNum() {
        return settleNum;
    }

    public void setSettleNum(String settleNum) {
        this.settleNum = settleNum;
    }

    public int getSettleStatus() {
        return settleStatus;
    }

    public void setSettleStatus(int settleStatus) {
        this.settleStatus = settleStatus;
    }

    public long getSettleBeginTime() {
        return settleBeginTime;
    }

    public void setSettleBeginTime(long settleBeginTime) {
        this.settleBeginTime = settleBeginTime;
    }

    public long getSettleEndTime() {
        return settleEndTime;
    }

    public void setSettleEndTime(long settleEndTime) {
        this.settleEndTime = settleEndTime;
    }

    public List<String> getSettleTypeMsg() {
        return settleTypeMsg;
    }

    public void setSettleTypeMsg(List<String> settleTypeMsg) {
        this.settleTypeMsg = settleTypeMsg;
    }

    public String getTotalValidMoney() {
        return totalValidMoney;
    }

    public void setTotalValidMoney(String totalValidMoney) {
        this.totalValidMoney = totalValidMoney;
    }

}
