/*
 * Holds one coupon's display data: codes, type texts, issuer names, limit and amount texts, share
 * link, validity bounds, remaining count and a received flag. A second group of coupon-prefixed
 * fields is set separately from the first. Setting couponCode, for example, leaves code untouched,
 * so the two can differ. There is no logic; values are stored as given.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {

    /**
     * Independent of couponCode; an instance can carry different values in the two.
     */
    private String code;
    /**
     * couponType and type are two separate Strings, each with its own description field, typeDesc
     * and couponTypeDesc.
     */
    private String couponType;
    private String type;
    private String typeDesc;
    private String platName;
    /**
     * Held as a String, like Delegation.lawyerId, so it can be compared with that field without
     * conversion.
     */
    private String lawyerId;
    private String lawyerName;
    private String limitDesc;
    /**
     * minConsume and quota are text, not numbers. No check relates them, and comparing them as
     * Strings orders "100" before "20".
     */
    private String minConsume;
    private String quota;
    private String avatar;
    private String shareUrl;
    /**
     * validityStart and validityEnd are primitive longs that read 0 when unset. Nothing checks
     * that start is not after end, and no time unit is fixed here.
     */
    private long validityStart;
    private long validityEnd;
    /**
     * Not changed by setReceived or by any other setter here, so marking a coupon received does
     * not lower remainingNum.
     */
    private int remainingNum;
    /**
     * Independent of hasReceivedCurCoupon; the two flags can hold different values.
     */
    private boolean received;
    private String couponQuota;
    private String couponTypeDesc;
    private String couponCode;
    private String couponShareUrl;
    private String couponLimitDesc;
    private boolean hasReceivedCurCoupon;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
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

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getLawyerName() {
        return lawyerName;
    }

    public void setLawyerName(String lawyerName) {
        this.lawyerName = lawyerName;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public String getMinConsume() {
        return minConsume;
    }

    public void setMinConsume(String minConsume) {
        this.minConsume = minConsume;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public long getValidityStart() {
        return validityStart;
    }

    public void setValidityStart(long validityStart) {
        this.validityStart = validityStart;
    }

    public long getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(long validityEnd) {
        this.validityEnd = validityEnd;
    }

    public int getRemainingNum() {
        return remainingNum;
    }

    public void setRemainingNum(int remainingNum) {
        this.remainingNum = remainingNum;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public void setCouponQuota(String couponQuota) {
        this.couponQuota = couponQuota;
    }

    public void setCouponTypeDesc(String couponTypeDesc) {
        this.couponTypeDesc = couponTypeDesc;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponShareUrl(String couponShareUrl) {
        this.couponShareUrl = couponShareUrl;
    }

    public void setCouponLimitDesc(String couponLimitDesc) {
        this.couponLimitDesc = couponLimitDesc;
    }

    public void setHasReceivedCurCoupon(boolean hasReceivedCurCoupon) {
        this.hasReceivedCurCoupon = hasReceivedCurCoupon;
    }

}
