/*
 * Collects the data of one order in a single mutable bean: identifiers, both parties' ids and
 * display data, the request text and optional audio, timing values, push counters, lawyer details
 * and several amounts kept as text. The long constructor fills only the fields above the marker
 * line; the payment, complaint, tracking, location and topic fields after it start at their
 * defaults and are filled one by one through setters. Getters and setters pass values straight
 * through with no checks or copies, so mutable objects such as the Date, the List and the
 * competitive bean are shared with the caller.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 订单信息（本地表 Orders，详情字段由服务器 JSON 填充）
 */
public class Order implements Serializable {

    /**
     * Fixed so that a serialized Order still reads back after compatible edits such as adding a
     * field; changing the type of an existing field breaks that.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and orderId are both nullable Longs set independently; nothing in this class keeps them
     * equal or derives one from the other.
     */
    private Long id;
    private Long orderId;
    /**
     * orderNo is free text; nothing here checks its format or uniqueness.
     */
    private String orderNo;
    /**
     * userId and lawyerId are primitive longs, so a missing party reads 0, not null.
     */
    private long userId;
    private long lawyerId;
    /**
     * publisher and username, like publisherAvatar and avatar, are stored independently; setting
     * one never updates the other.
     */
    private String publisher;
    private String username;
    private String avatar;
    private String publisherAvatar;
    private String sex;
    private String description;
    /**
     * audioPath, hasAudio and audioPlaySeconds are not tied together here: hasAudio can be nonzero
     * while audioPath is null, and the seconds are held as a String, not a number.
     */
    private String audioPath;
    private String problemType;
    private String requirePlace;
    private int hasAudio;
    /**
     * orderType, isDirectional110, lawyerType and level are raw ints with no range check; an unset
     * one reads 0.
     */
    private int orderType;
    /**
     * reqTime, updateTime and currentTime are longs defaulting to 0, while orderTime further down
     * is a Date defaulting to null; no conversion between them happens here.
     */
    private long reqTime;
    /**
     * status is an Integer and can be null; assigning getStatus() to an int unboxes it and throws
     * NullPointerException when it was never set.
     */
    private Integer status;
    private long updateTime;
    private int isDirectional110;
    private String msg;
    private long currentTime;
    /**
     * Plain int counters stored as given; nothing here increments or bounds them.
     */
    private int pushLawyersCount;
    private int pushMsgTimes;
    private String lawOrganization;
    /**
     * practiceYears is a String, so it is not compared or summed as a number in this class.
     */
    private String practiceYears;
    private int level;
    private String phone;
    /**
     * yilvCoin, cash and zx_price hold amounts as text; arithmetic needs parsing first, and a null
     * or non-numeric value fails at that point, not here.
     */
    private String yilvCoin;
    private String cash;
    /**
     * A primitive double, so an unset score reads 0.0 rather than null.
     */
    private double comprehensiveScore;
    private String audioPlaySeconds;
    private String zx_price;
    /**
     * lawyerType and lawyerTypeDesc are stored separately; changing the code does not update the
     * description.
     */
    private int lawyerType;
    private String lawyerTypeDesc;
    private String orderContent;
    // 以下字段不入库
    private String money;
    /**
     * money, realMoney, yilvUcoin, couponValue and payMode are all Strings; nothing here checks
     * that realMoney agrees with money and couponValue.
     */
    private String realMoney;
    private String yilvUcoin;
    private String couponValue;
    private String payMode;
    private Date orderTime;
    /**
     * isComplaint and isReview are nullable Integers, unlike complaintTimeOut and isVipOrder,
     * which are ints that read 0 when unset; unboxing a null one throws NullPointerException.
     */
    private Integer isComplaint;
    private Integer isReview;
    private int complaintTimeOut;
    private int isVipOrder;
    /**
     * The list is stored by reference and may be null; adding OrderStatus entries through
     * getTracks() changes this order's list directly.
     */
    private List<OrderStatus> tracks;
    private String location;
    /**
     * lat and lon are nullable Doubles, so a missing coordinate is null instead of 0.0, which is
     * itself a valid coordinate.
     */
    private Double lat;
    private Double lon;
    /**
     * topicTitle, topicLocation and topicRemark are plain Strings kept apart from location, lat
     * and lon.
     */
    private String topicTitle;
    private String topicLocation;
    private String topicRemark;
    /**
     * beanId and beanStr are Strings with no link enforced between them.
     */
    private String beanId;
    private String beanStr;
    private String jy_price;
    /**
     * comptiveOrderNo is a separate String from orderNo, and competitiveBean is held by reference
     * and stays null until set; nothing here keeps them consistent with each other.
     */
    private String comptiveOrderNo;
    private Competitives competitiveBean;

    /**
     * Leaves every field at its Java default: null for Strings, wrappers, the Date and the list,
     * and 0 or 0.0 for primitives.
     */
    public Order() {
    }

    /**
     * Takes the thirty-six stored fields in declaration order, from id through orderContent. Many
     * neighbouring parameters share a type, for example publisher, username, avatar and
     * publisherAvatar, so arguments swapped in a call still compile and land in the wrong fields.
     * status accepts null because it is an Integer, but passing a null Long where a primitive such
     * as userId is expected unboxes and throws NullPointerException.
     */
    public Order(Long id, Long orderId, String orderNo, long userId, long lawyerId, String publisher, String username, String avatar, String publisherAvatar, String sex, String description, String audioPath, String problemType, String requirePlace, int hasAudio, int orderType, long reqTime, Integer status, long updateTime, int isDirectional110, String msg, long currentTime, int pushLawyersCount, int pushMsgTimes, String lawOrganization, String practiceYears, int level, String phone, String yilvCoin, String cash, double comprehensiveScore, String audioPlaySeconds, String zx_price, int lawyerType, String lawyerTypeDesc, String orderContent) {
        this.id = id;
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.userId = userId;
        this.lawyerId = lawyerId;
        this.publisher = publisher;
        this.username = username;
        this.avatar = avatar;
        this.publisherAvatar = publisherAvatar;
        this.sex = sex;
        this.description = description;
        this.audioPath = audioPath;
        this.problemType = problemType;
        this.requirePlace = requirePlace;
        this.hasAudio = hasAudio;
        this.orderType = orderType;
        this.reqTime = reqTime;
        this.status = status;
        this.updateTime = updateTime;
        this.isDirectional110 = isDirectional110;
        this.msg = msg;
        this.currentTime = currentTime;
        this.pushLawyersCount = pushLawyersCount;
        this.pushMsgTimes = pushMsgTimes;
        this.lawOrganization = lawOrganization;
        this.practiceYears = practiceYears;
        this.level = level;
        this.phone = phone;
        this.yilvCoin = yilvCoin;
        this.cash = cash;
        this.comprehensiveScore = comprehensiveScore;
        this.audioPlaySeconds = audioPlaySeconds;
        this.zx_price = zx_price;
        this.lawyerType = lawyerType;
        this.lawyerTypeDesc = lawyerTypeDesc;
        this.orderContent = orderContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(long lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPublisherAvatar() {
        return publisherAvatar;
    }

    public void setPublisherAvatar(String publisherAvatar) {
        this.publisherAvatar = publisherAvatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getProblemType() {
        return problemType;
    }

    public void setProblemType(String problemType) {
        this.problemType = problemType;
    }

    public String getRequirePlace() {
        return requirePlace;
    }

    public void setRequirePlace(String requirePlace) {
        this.requirePlace = requirePlace;
    }

    public int getHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(int hasAudio) {
        this.hasAudio = hasAudio;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsDirectional110() {
        return isDirectional110;
    }

    public void setIsDirectional110(int isDirectional110) {
        this.isDirectional110 = isDirectional110;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getPushLawyersCount() {
        return pushLawyersCount;
    }

    public void setPushLawyersCount(int pushLawyersCount) {
        this.pushLawyersCount = pushLawyersCount;
    }

    public int getPushMsgTimes() {
        return pushMsgTimes;
    }

    public void setPushMsgTimes(int pushMsgTimes) {
        this.pushMsgTimes = pushMsgTimes;
    }

    public String getLawOrganization() {
        return lawOrganization;
    }

    public void setLawOrganization(String lawOrganization) {
        this.lawOrganization = lawOrganization;
    }

    public String getPracticeYears() {
        return practiceYears;
    }

    public void setPracticeYears(String practiceYears) {
        this.practiceYears = practiceYears;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getYilvCoin() {
        return yilvCoin;
    }

    public void setYilvCoin(String yilvCoin) {
        this.yilvCoin = yilvCoin;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public double getComprehensiveScore() {
        return comprehensiveScore;
    }

    public void setComprehensiveScore(double comprehensiveScore) {
        this.comprehensiveScore = comprehensiveScore;
    }

    public String getAudioPlaySeconds() {
        return audioPlaySeconds;
    }

    public void setAudioPlaySeconds(String audioPlaySeconds) {
        this.audioPlaySeconds = audioPlaySeconds;
    }

    /**
     * The accessors keep the underscores, so JavaBeans introspection derives the property names
     * zx_price and, further down, jy_price.
     */
    public String getZx_price() {
        return zx_price;
    }

    public void setZx_price(String zx_price) {
        this.zx_price = zx_price;
    }

    public int getLawyerType() {
        return lawyerType;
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

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public String getYilvUcoin() {
        return yilvUcoin;
    }

    public void setYilvUcoin(String yilvUcoin) {
        this.yilvUcoin = yilvUcoin;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    /**
     * Returns the same Date object held in the field, so changing it changes this order's value.
     */
    public Date getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public Integer getIsComplaint() {
        return isComplaint;
    }

    public void setIsComplaint(Integer isComplaint) {
        this.isComplaint = isComplaint;
    }

    public Integer getIsReview() {
        return isReview;
    }

    public void setIsReview(Integer isReview) {
        this.isReview = isReview;
    }

    public int getComplaintTimeOut() {
        return complaintTimeOut;
    }

    public void setComplaintTimeOut(int complaintTimeOut) {
        this.complaintTimeOut = complaintTimeOut;
    }

    public int getIsVipOrder() {
        return isVipOrder;
    }

    public void setIsVipOrder(int isVipOrder) {
        this.isVipOrder = isVipOrder;
    }

    /**
     * Returns the stored list itself, not a copy, or null when none was set.
     */
    public List<OrderStatus> getTracks() {
        return tracks;
    }

    /**
     * Keeps the caller's list, so later changes the caller makes to it show up in this order.
     */
    public void setTracks(List<OrderStatus> tracks) {
        this.tracks = tracks;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicLocation() {
        return topicLocation;
    }

    public void setTopicLocation(String topicLocation) {
        this.topicLocation = topicLocation;
    }

    public String getTopicRemark() {
        return topicRemark;
    }

    public void setTopicRemark(String topicRemark) {
        this.topicRemark = topicRemark;
    }

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public String getBeanStr() {
        return beanStr;
    }

    public void setBeanStr(String beanStr) {
        this.beanStr = beanStr;
    }

    public String getJy_price() {
        return jy_price;
    }

    public void setJy_price(String jy_price) {
        this.jy_price = jy_price;
    }

    public String getComptiveOrderNo() {
        return comptiveOrderNo;
    }

    public void setComptiveOrderNo(String comptiveOrderNo) {
        this.comptiveOrderNo = comptiveOrderNo;
    }

    public Competitives getCompetitiveBean() {
        return competitiveBean;
    }

    public void setCompetitiveBean(Competitives competitiveBean) {
        this.competitiveBean = competitiveBean;
    }

}
