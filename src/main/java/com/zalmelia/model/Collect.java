/*
 * Serializable data holder for one collected item: the target id and type, the user who posted it,
 * its content and images, and when it was collected.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 收藏
 */
public class Collect implements Serializable {

    /**
     * targetId, type and userId are boxed, so each can be null when not set.
     */
    private Long targetId;
    private Integer type;
    private Long userId;
    private String username;
    private String avatar;
    private String content;
    /**
     * images is a single String, not a list.
     */
    private String images;
    /**
     * The Date is passed by reference both ways, so changing the returned object changes this
     * item.
     */
    private Date collectTime;

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public Date getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Date collectTime) {
        this.collectTime = collectTime;
    }

}
