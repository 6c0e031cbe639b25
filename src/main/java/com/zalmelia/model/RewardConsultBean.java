/*
 * Holds one reward consultation record, pairing user-side and lawyer-side details with prices,
 * times and a set of remaining-time figures, each behind a plain getter and setter. Most fields
 * carry fastjson @JSONField names equal to their field names, which fixes the JSON keys when
 * fastjson reads or writes the object; the rest take names from their accessors. The full
 * constructor fills exactly the annotated fields plus id and tid, leaving lawyerType,
 * lawyerTypeDesc and every duration or remaining-time field at 0 or null until set. RewardSquare
 * carries a list of these and RewardSquareDetail a single one.
 */
package com.zalmelia.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 悬赏咨询的实例化数据
 */
public class RewardConsultBean implements Serializable{

    /**
     * id is a boxed Long and may be null, unlike tid, which is a primitive long and defaults to 0.
     */
    private Long   id         ;
    private long   tid        ;
    /**
     * Each explicit name matches the field spelling, so the JSON key stays exactly uAvatar,
     * lLevel, bUrgent and so on, whatever name fastjson would otherwise derive from an accessor
     * such as getUAvatar or getBUrgent.
     */
    @JSONField(name = "userId")      private String userId ;
    @JSONField(name = "lawyerId")    private String lawyerId ;
    @JSONField(name = "location")    private String location ;
    @JSONField(name = "expert")      private String expert ;
    @JSONField(name = "content")     private String content ;
    /**
     * The four time fields are primitive longs, so an absent value reads as 0; this class does no
     * unit conversion or ordering check between them.
     */
    @JSONField(name = "createTime")  private long createTime ;
    @JSONField(name = "payTime")     private long payTime ;
    @JSONField(name = "grapTime")    private long grapTime ;
    @JSONField(name = "endTime")     private long endTime ;
    /**
     * status is a boxed Integer and may be null, so unboxing it without a check throws
     * NullPointerException.
     */
    @JSONField(name = "status")      private Integer status ;

    /**
     * Both prices are strings, so any arithmetic needs parsing by the caller.
     */
    @JSONField(name = "price")        private String price ;
    @JSONField(name = "extendPrice")  private String extendPrice ;
    @JSONField(name = "bUrgent")      private int bUrgent ;
    /**
     * Not annotated, so its JSON key comes from getLawyerType; the full constructor leaves it 0.
     */
    private int lawyerType;
    /**
     * orderNo and the following user and lawyer display fields are plain strings with no format
     * checks.
     */
    @JSONField(name = "orderNo")       private String orderNo ;
    @JSONField(name = "userName")      private String userName ;
    @JSONField(name = "uAvatar")       private String uAvatar ;
    @JSONField(name = "uLocation")     private String uLocation ;
    @JSONField(name = "lawyerName")    private String lawyerName ;
    @JSONField(name = "lAvatar")       private String lAvatar ;
    @JSONField(name = "lLevel")        private String lLevel ;
    @JSONField(name = "lLocation")     private String lLocation ;
    @JSONField(name = "practiceYears") private String practiceYears ;
    private String lawyerTypeDesc;

    /**
     * These duration and remaining-time fields have no annotation and no constructor argument;
     * they stay 0 until a setter fills them, and nothing here keeps the hour and minute fields
     * consistent with restServeTime or duraServe.
     */
    private int duraServe;
    /**
     * restGrapTime and restServeTime are floats here, while the same-named fields in
     * RewardSquareDetail.DataBean are ints.
     */
    private float restGrapTime;
    private float restServeTime;
    private int restServeMinute;
    private int restServeHour;

    private int duraServeHour;

    /**
     * Leaves every field at its default, the form a deserializer or caller then fills through
     * setters.
     */
    public RewardConsultBean() {

    }

    /**
     * Sets only id; all other fields keep their defaults.
     */
    public RewardConsultBean(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument straight into its field without checks; arguments follow field
     * declaration order but skip lawyerType, which is declared between bUrgent and orderNo.
     */
    public RewardConsultBean(Long id, long tid, String userId, String lawyerId, String location, String expert, String content, long createTime, long payTime, long grapTime, long endTime, Integer status, String price, String extendPrice, int bUrgent, String orderNo, String userName, String uAvatar, String uLocation, String lawyerName, String lAvatar, String lLevel, String lLocation, String practiceYears) {
        this.id = id;
        this.tid = tid;
        this.userId = userId;
        this.lawyerId = lawyerId;
        this.location = location;
        this.expert = expert;
        this.content = content;
        this.createTime = createTime;
        this.payTime = payTime;
        this.grapTime = grapTime;
        this.endTime = endTime;
        this.status = status;
        this.price = price;
        this.extendPrice = extendPrice;
        this.bUrgent = bUrgent;
        this.orderNo = orderNo;
        this.userName = userName;
        this.uAvatar = uAvatar;
        this.uLocation = uLocation;
        this.lawyerName = lawyerName;
        this.lAvatar = lAvatar;
        this.lLevel = lLevel;
        this.lLocation = lLocation;
        this.practiceYears = practiceYears;
    }

    /**
     * Returns the boxed id as is, so callers get null when no id was set.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getGrapTime() {
        return grapTime;
    }

    public void setGrapTime(long grapTime) {
        this.grapTime = grapTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExtendPrice() {
        return extendPrice;
    }

    public void setExtendPrice(String extendPrice) {
        this.extendPrice = extendPrice;
    }

    public int getBUrgent() {
        return bUrgent;
    }

    public void setBUrgent(int bUrgent) {
        this.bUrgent = bUrgent;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUAvatar() {
        return uAvatar;
    }

    public void setUAvatar(String uAvatar) {
        this.uAvatar = uAvatar;
    }

    public String getULocation() {
        return uLocation;
    }

    public void setULocation(String uLocation) {
        this.uLocation = uLocation;
    }

    public String getLawyerName() {
        return lawyerName;
    }

    public void setLawyerName(String lawyerName) {
        this.lawyerName = lawyerName;
    }

    public String getLAvatar() {
        return lAvatar;
    }

    public void setLAvatar(String lAvatar) {
        this.lAvatar = lAvatar;
    }

    public String getLLevel() {
        return lLevel;
    }

    public void setLLevel(String lLevel) {
        this.lLevel = lLevel;
    }

    public String getLLocation() {
        return lLocation;
    }

    public void setLLocation(String lLocation) {
        this.lLocation = lLocation;
    }

    public String getPracticeYears() {
        return practiceYears;
    }

    public void setPracticeYears(String practiceYears) {
        this.practiceYears = practiceYears;
    }

    public String getLawyerTypeDesc() {
        return lawyerTypeDesc;
    }

    public void setLawyerTypeDesc(String lawyerTypeDesc) {
        this.lawyerTypeDesc = lawyerTypeDesc;
    }

    public int getLawyerType() {
        return lawyerType;
    }

    public void setLawyerType(int lawyerType) {
        this.lawyerType = lawyerType;
    }

    public int getDuraServe() {
        return duraServe;
    }

    public void setDuraServe(int duraServe) {
        this.duraServe = duraServe;
    }

    public float getRestGrapTime() {
        return restGrapTime;
    }

    public void setRestGrapTime(float restGrapTime) {
        this.restGrapTime = restGrapTime;
    }

    public float getRestServeTime() {
        return restServeTime;
    }

    public void setRestServeTime(float restServeTime) {
        this.restServeTime = restServeTime;
    }

    public int getRestServeMinute() {
        return restServeMinute;
    }

    public void setRestServeMinute(int restServeMinute) {
        this.restServeMinute = restServeMinute;
    }

    public int getRestServeHour() {
        return restServeHour;
    }

    public void setRestServeHour(int restServeHour) {
        this.restServeHour = restServeHour;
    }

    public int getDuraServeHour() {
        return duraServeHour;
    }

    public void setDuraServeHour(int duraServeHour) {
        this.duraServeHour = duraServeHour;
    }

    /**
     * servedTime is declared after its accessors below; Java allows this and it behaves like any
     * other float field, defaulting to 0.
     */
    public float getServedTime() {
        return servedTime;
    }

    public void setServedTime(float servedTime) {
        this.servedTime = servedTime;
    }

    private float servedTime;
}
