/*
 * Carries one reply tied to a consultationId: the replying lawyer's id, name, avatar,
 * organization, type and level, the reply text and time, and per-reply flags and counters. Every
 * value is set and read directly with no checks, so consistency, for example between lawyerType
 * and lawyerTypeDesc, is left to whoever fills the object. No serialVersionUID is declared, so the
 * JVM computes one that changes when fields are added or removed.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 咨询回复
 */
public class Replis implements Serializable {

    /**
     * tid, consultationId and lawyerId are Longs that read null when unset.
     */
    private Long tid;
    private Long consultationId;
    private Long lawyerId;
    private String username;
    private String avatar;
    private String content;
    /**
     * replyTime is stored by reference; changing the Date passed to setReplyTime later also
     * changes this reply.
     */
    private Date replyTime;
    private String lawOrganization;
    private String lawyerTypeDesc;
    private int lawyerType;
    /**
     * lawyerLevel is a String here while lawyerType is an int; the two are not compared or
     * converted.
     */
    private String lawyerLevel;
    /**
     * isBest, consulted and myPraise are int flags, and praiseNum, hearterCount and heartfeeAmount
     * are int counts; all read 0 when unset and none is range-checked.
     */
    private int isBest;
    private int consulted;
    private int myPraise;
    private int praiseNum;
    private int hearterCount;
    /**
     * heartfeeAmount is an int, so an amount with a fractional part cannot be stored in it.
     */
    private int heartfeeAmount;

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public Long getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(Long consultationId) {
        this.consultationId = consultationId;
    }

    public Long getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(Long lawyerId) {
        this.lawyerId = lawyerId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(Date replyTime) {
        this.replyTime = replyTime;
    }

    public String getLawOrganization() {
        return lawOrganization;
    }

    public void setLawOrganization(String lawOrganization) {
        this.lawOrganization = lawOrganization;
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

    public String getLawyerLevel() {
        return lawyerLevel;
    }

    public void setLawyerLevel(String lawyerLevel) {
        this.lawyerLevel = lawyerLevel;
    }

    public int getIsBest() {
        return isBest;
    }

    public void setIsBest(int isBest) {
        this.isBest = isBest;
    }

    public int getConsulted() {
        return consulted;
    }

    public void setConsulted(int consulted) {
        this.consulted = consulted;
    }

    public int getMyPraise() {
        return myPraise;
    }

    public void setMyPraise(int myPraise) {
        this.myPraise = myPraise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getHearterCount() {
        return hearterCount;
    }

    public void setHearterCount(int hearterCount) {
        this.hearterCount = hearterCount;
    }

    public int getHeartfeeAmount() {
        return heartfeeAmount;
    }

    public void setHeartfeeAmount(int heartfeeAmount) {
        this.heartfeeAmount = heartfeeAmount;
    }

}
