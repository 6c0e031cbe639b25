/*
 * Describes one delegation: its poster and place, price range and fixed-price data, bid counters,
 * timing, state, order number and assigned lawyer. It also holds the list of Competitives bids
 * made on it. There is no logic; each field passes through its setter and getter unchanged.
 * Accessors for fields that start with a single lowercase letter keep that letter lowercase, as in
 * getbFixPrice and getlAvatar.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 委托
 */
public class Delegation implements Serializable {

    /**
     * A primitive long, wider than Competitives.tid, which is an int.
     */
    private long tid;
    /**
     * A String here, while Comment, Dynamic and DelegationInfoBean hold userId as a Long, so
     * passing it between them needs parsing.
     */
    private String userId;
    private String userName;
    private String userAvatar;
    private String type;
    private String btype;
    private String title;
    private String content;
    /**
     * province, city, place and location are four separate Strings; none is built from the others
     * here.
     */
    private String province;
    private String city;
    private String place;
    private String location;
    /**
     * lowprice and highprice are text and no order between them is enforced. Compared as Strings,
     * "1000" sorts before "500" because '1' is less than '5', so numeric checks need conversion
     * first.
     */
    private String lowprice;
    private String highprice;
    private String extendPrice;
    private String fixPrice;
    /**
     * bFixPrice is a String, while bExtend and bCompetived are ints that read 0 when unset.
     */
    private String bFixPrice;
    private int bExtend;
    private int bCompetived;
    /**
     * Stored on its own; nothing keeps it equal to competitiveBeans.size(), so a count of 5 with
     * an empty or null list is representable.
     */
    private int compNum;
    /**
     * createTime and grapTime are primitive longs that read 0 when unset; no unit is fixed and no
     * order between them is checked.
     */
    private long createTime;
    private long grapTime;
    /**
     * A float, so it keeps only about seven significant decimal digits; values such as 0.1 are not
     * stored exactly.
     */
    private float servedTime;
    private int state;
    private String orderNo;
    /**
     * state and pledge are plain ints with no allowed values defined here; both read 0 when never
     * set.
     */
    private int pledge;
    private String lawyerId;
    private String lawyerName;
    /**
     * A primitive int that reads 0 until setLawyerType is called; lawyerTypeDesc is stored
     * separately and not derived from it.
     */
    private int lawyerType;
    private String lawyerTypeDesc;
    /**
     * lAvatar, lLevel and lLocation are Strings kept beside the user-prefixed fields; nothing
     * copies one group into the other.
     */
    private String lAvatar;
    private String lLevel;
    private String lLocation;
    /**
     * Null until set and shared by reference; each Competitives in it may also carry its own
     * DelegationInfoBean holding a copy of this delegation's text.
     */
    private List<Competitives> competitiveBeans;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLowprice() {
        return lowprice;
    }

    public void setLowprice(String lowprice) {
        this.lowprice = lowprice;
    }

    public String getHighprice() {
        return highprice;
    }

    public void setHighprice(String highprice) {
        this.highprice = highprice;
    }

    public String getExtendPrice() {
        return extendPrice;
    }

    public void setExtendPrice(String extendPrice) {
        this.extendPrice = extendPrice;
    }

    public String getFixPrice() {
        return fixPrice;
    }

    public void setFixPrice(String fixPrice) {
        this.fixPrice = fixPrice;
    }

    public String getbFixPrice() {
        return bFixPrice;
    }

    public void setbFixPrice(String bFixPrice) {
        this.bFixPrice = bFixPrice;
    }

    public int getbExtend() {
        return bExtend;
    }

    public void setbExtend(int bExtend) {
        this.bExtend = bExtend;
    }

    public int getbCompetived() {
        return bCompetived;
    }

    public void setbCompetived(int bCompetived) {
        this.bCompetived = bCompetived;
    }

    public int getCompNum() {
        return compNum;
    }

    public void setCompNum(int compNum) {
        this.compNum = compNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getGrapTime() {
        return grapTime;
    }

    public void setGrapTime(long grapTime) {
        this.grapTime = grapTime;
    }

    public float getServedTime() {
        return servedTime;
    }

    public void setServedTime(float servedTime) {
        this.servedTime = servedTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPledge() {
        return pledge;
    }

    public void setPledge(int pledge) {
        this.pledge = pledge;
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

    public void setLawyerType(int lawyerType) {
        this.lawyerType = lawyerType;
    }

    public String getLawyerTypeDesc() {
        return lawyerTypeDesc;
    }

    public void setLawyerTypeDesc(String lawyerTypeDesc) {
        this.lawyerTypeDesc = lawyerTypeDesc;
    }

    public String getlAvatar() {
        return lAvatar;
    }

    public void setlAvatar(String lAvatar) {
        this.lAvatar = lAvatar;
    }

    public String getlLevel() {
        return lLevel;
    }

    public void setlLevel(String lLevel) {
        this.lLevel = lLevel;
    }

    public void setlLocation(String lLocation) {
        this.lLocation = lLocation;
    }

    public List<Competitives> getCompetitiveBeans() {
        return competitiveBeans;
    }

    public void setCompetitiveBeans(List<Competitives> competitiveBeans) {
        this.competitiveBeans = competitiveBeans;
    }

}
