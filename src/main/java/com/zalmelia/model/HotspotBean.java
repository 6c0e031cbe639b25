/*
 * Carries one hotspot item: an id, title and summary text, two image URLs, type and recommendation
 * codes, read and interaction counters, post and collect times and a collected flag. Values pass
 * through getters and setters unchanged with no validation, so consistency such as heartCount
 * against heartAvatars depends on whoever fills the object. No serialVersionUID is declared, so
 * the JVM computes one from the class shape and it changes whenever fields change.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 热点
 */
public class HotspotBean implements Serializable {

    /**
     * A Long rather than a long, so an unset id reads null, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long tid;
    private String title;
    private String abstracts;
    private String headerUrl;
    private String smallPic;
    /**
     * The int codes and counters below default to 0, so an unset value cannot be told apart from
     * an explicit zero.
     */
    private int resourceType;
    private int isRecommend;
    private int hotRead;
    /**
     * The Date setters keep the caller's object itself, so later changes to that Date show through
     * getPostTime and getCollectTime.
     */
    private Date postTime;
    private Date collectTime;
    private int commentCount;
    private int consulCount;
    private int heartCount;
    /**
     * heartAvatars is held as one String and is not split or parsed here.
     */
    private String heartAvatars;
    private String hotLabel;
    /**
     * The name is consulLInfo with a capital L, and getConsulLInfo and setConsulLInfo follow it
     * exactly.
     */
    private String consulLInfo;
    private int bCollected;

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getHotRead() {
        return hotRead;
    }

    public void setHotRead(int hotRead) {
        this.hotRead = hotRead;
    }

    public Date getPostTime() {
        return postTime;
    }

    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    public Date getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Date collectTime) {
        this.collectTime = collectTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getConsulCount() {
        return consulCount;
    }

    public void setConsulCount(int consulCount) {
        this.consulCount = consulCount;
    }

    public int getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(int heartCount) {
        this.heartCount = heartCount;
    }

    public String getHeartAvatars() {
        return heartAvatars;
    }

    public void setHeartAvatars(String heartAvatars) {
        this.heartAvatars = heartAvatars;
    }

    public String getHotLabel() {
        return hotLabel;
    }

    public void setHotLabel(String hotLabel) {
        this.hotLabel = hotLabel;
    }

    public String getConsulLInfo() {
        return consulLInfo;
    }

    public void setConsulLInfo(String consulLInfo) {
        this.consulLInfo = consulLInfo;
    }

    /**
     * The accessor keeps the lowercase b, so JavaBeans introspection derives the property name
     * bCollected from getbCollected.
     */
    public int getbCollected() {
        return bCollected;
    }

    public void setbCollected(int bCollected) {
        this.bCollected = bCollected;
    }

}
