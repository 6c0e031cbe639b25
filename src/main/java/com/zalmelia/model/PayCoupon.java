/*
 * Holds one coupon record as plain fields with a getter and setter for each, plus a toString that
 * prints every field; nothing in it computes or checks values. The validity window is a pair of
 * java.util.Date values, while the minimum spend and the face value are kept as strings, so any
 * comparison or arithmetic happens in the caller. It implements Serializable, so every field type
 * must stay serializable for instances to be written out.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 优惠券信息
 */
public class PayCoupon implements Serializable{

    private String code;

    private String type;

    private String typeDesc;

    /**
     * The getters and setters hand over this same Date instance rather than a copy, so a caller
     * that mutates a returned Date changes this coupon.
     */
    private java.util.Date validityStart;

    private java.util.Date validityEnd;

    private String minConsume;

    // 优惠面额
    private String quota;
    private String queryState;
    // 是否即将过期
    private boolean willExpire;

    public java.util.Date getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(java.util.Date validityEnd) {
        this.validityEnd = validityEnd;
    }

    public java.util.Date getValidityStart() {
        return validityStart;
    }

    public void setValidityStart(java.util.Date validityStart) {
        this.validityStart = validityStart;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getMinConsume() {
        return minConsume;
    }

    public void setMinConsume(String minConsume) {
        this.minConsume = minConsume;
    }

    @Override
    public String toString() {
        // Concatenates the fields directly, so null fields print as the text null and dates use
        // Date.toString.
        return "PayCoupon{" +
                "code='" + code + '\'' +
                ", type='" + type + '\'' +
                ", typeDesc='" + typeDesc + '\'' +
                ", validityStart=" + validityStart +
                ", validityEnd=" + validityEnd +
                ", minConsume='" + minConsume + '\'' +
                ", quota='" + quota + '\'' +
                ", queryState='" + queryState + '\'' +
                ", willExpire=" + willExpire +
                '}';
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getQueryState() {
        return queryState;
    }

    public void setQueryState(String queryState) {
        this.queryState = queryState;
    }

    public boolean isWillExpire() {
        return willExpire;
    }

    public void setWillExpire(boolean willExpire) {
        this.willExpire = willExpire;
    }
}
