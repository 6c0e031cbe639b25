/*
 * Holds one review as plain fields with a getter and setter each; nothing here computes, checks or
 * links values, so an instance carries exactly what its creator set. TopicBean keeps a list of
 * these, so they are written along with a serialized TopicBean. No serialVersionUID is declared,
 * so the JVM derives one from the class shape, and adding or removing a member makes copies
 * serialized before the change fail to load.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 评价
 */
public class Review implements Serializable {

    /**
     * rid, userId and type are boxed and start as null, while every primitive field starts at 0.
     * Unboxing the result of getRid, getUserId or getType into a primitive throws
     * NullPointerException when the value was never set.
     */
    private Long rid;
    private Long userId;
    private String nickName;
    private String userAvatar;
    private String userLocation;
    private String content;
    private Date reviewTime;
    private String topicTitle;
    /**
     * Both aggregate scores are float, but the three per-aspect scores at the end are int.
     * Deriving one from the others needs an explicit conversion, and no method here keeps them
     * consistent.
     */
    private float avgScore;
    private float comprehensiveScore;
    private long praiseNum;
    /**
     * bPraised is an int, not a boolean, and its accessors keep the lowercase b, so
     * reflection-based tools derive the property name bPraised from them; renaming the field or
     * the accessors changes that name.
     */
    private int bPraised;
    /**
     * lawyerId is a primitive long, unlike the boxed userId, so an unset value reads as 0 rather
     * than null.
     */
    private long lawyerId;
    private String orderNo;
    private Integer type;
    private int isInvite;
    private int communicationScore;
    private int timeKeepingScore;
    private int professionScore;

    public Long getRid() {
        return rid;
    }

    public void setRid(Long rid) {
        this.rid = rid;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(Date reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public float getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public float getComprehensiveScore() {
        return comprehensiveScore;
    }

    public void setComprehensiveScore(float comprehensiveScore) {
        this.comprehensiveScore = comprehensiveScore;
    }

    public long getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(long praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getbPraised() {
        return bPraised;
    }

    public void setbPraised(int bPraised) {
        this.bPraised = bPraised;
    }

    public long getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(long lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }

    public int getCommunicationScore() {
        return communicationScore;
    }

    public void setCommunicationScore(int communicationScore) {
        this.communicationScore = communicationScore;
    }

    public int getTimeKeepingScore() {
        return timeKeepingScore;
    }

    public void setTimeKeepingScore(int timeKeepingScore) {
        this.timeKeepingScore = timeKeepingScore;
    }

    public int getProfessionScore() {
        return professionScore;
    }

    public void setProfessionScore(int professionScore) {
        this.professionScore = professionScore;
    }

}
