/*
 * Serializable bean holding one membership price option: counts, durations, type codes and prices,
 * each in a private field behind a getter and setter that store and return the value unchanged.
 * Every field except vipName is primitive, so anything never set reads as 0, or 0.0 for price.
 * Nothing links one field to another; saveMoney, for instance, is not computed here from bizPrice
 * and vipBizPrice. No serialVersionUID is declared, so the JVM derives one from the class shape,
 * and changing the fields breaks reading earlier serialized forms.
 */
package com.zalmelia.model;

import java.io.Serializable;

public class MemberPriceSetting implements Serializable {
    private int tid;
    private int docDownloadNum;
    private int lectureNum;
    private int saveMoney;
    private int appendDay;
    private int intervalMonth;
    private int vipType;
    private String vipName;
    private int bizType;
    /**
     * bizPrice and vipBizPrice are ints while price is a float, so only price can hold a
     * fractional amount.
     */
    private int bizPrice;
    private int vipBizPrice;
    private float price;

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getBizPrice() {
        return bizPrice;
    }

    public void setBizPrice(int bizPrice) {
        this.bizPrice = bizPrice;
    }

    public int getVipBizPrice() {
        return vipBizPrice;
    }

    public void setVipBizPrice(int vipBizPrice) {
        this.vipBizPrice = vipBizPrice;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getIntervalMonth() {
        return intervalMonth;
    }

    public void setIntervalMonth(int intervalMonth) {
        this.intervalMonth = intervalMonth;
    }

    public int getAppendDay() {
        return appendDay;
    }

    public void setAppendDay(int appendDay) {
        this.appendDay = appendDay;
    }

    public int getSaveMoney() {
        return saveMoney;
    }

    public void setSaveMoney(int saveMoney) {
        this.saveMoney = saveMoney;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getDocDownloadNum() {
        return docDownloadNum;
    }

    public void setDocDownloadNum(int docDownloadNum) {
        this.docDownloadNum = docDownloadNum;
    }

    public int getLectureNum() {
        return lectureNum;
    }

    public void setLectureNum(int lectureNum) {
        this.lectureNum = lectureNum;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
