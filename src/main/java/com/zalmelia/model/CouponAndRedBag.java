/*
 * Bundles a list of RedBag and a list of Coupon into one serializable object. Both lists are
 * stored by reference and stay null until set, so readers meet null as well as empty lists.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 未领取的红包和优惠券
 */
public class CouponAndRedBag implements Serializable {

    private List<RedBag> redbagList;
    private List<Coupon> couponList;

    public List<RedBag> getRedbagList() {
        return redbagList;
    }

    public void setRedbagList(List<RedBag> redbagList) {
        this.redbagList = redbagList;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

}
