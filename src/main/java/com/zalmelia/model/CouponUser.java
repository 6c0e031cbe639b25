/*
 * Plain coupon record whose public fields callers set directly; validity bounds are longs, while
 * amounts such as minConsume and quota are kept as strings.
 */
package com.zalmelia.model;

public class CouponUser {
    public int type;//2表示律师券
    public String shareUrl;//分享出去这块会访问这个接口
    public String tid;
    public String code;
    public long validityStart;
    public String minConsume;
    public boolean willExpire;
    public String isReceived;
    public String remark;
    public String limitDesc;
    public String granter;
    public String typeDesc;
    public String lawyerId;
    public String lawyerName;
    public String quota;
    public long validityEnd;
    public int queryState;

}
