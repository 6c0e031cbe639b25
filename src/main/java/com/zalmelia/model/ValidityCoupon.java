package com.zalmelia.model;

/**
 * Not Serializable, unlike the other models; fields are public and read directly.
 */
public class ValidityCoupon {
    public String couponCode;//优惠券code
    public int type;   //优惠券类型
    public int maxNum;   // 最大可获取优惠券个数
    public int receiveNum;  // 已获取优惠券个数
    public String shareUrl;    //分享链接

}
