/*
 * Describes one viewed item: a Long delgId and userId, the poster's username and avatar, a title,
 * content, location text and a long createtime. Values go in and come out through setters and
 * getters unchanged, with no checks.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 我看过的委托
 */
public class PeepBean implements Serializable {

    /**
     * Both ids are Longs and read null when unset, while createtime is a primitive long that reads
     * 0.
     */
    private Long delgId;
    private Long userId;
    private String username;
    private String avatar;
    private String title;
    private String content;
    private String location;
    /**
     * createtime is all lowercase, so its accessors are getCreatetime and setCreatetime rather
     * than getCreateTime as in other beans.
     */
    private long createtime;

    public Long getDelgId() {
        return delgId;
    }

    public void setDelgId(Long delgId) {
        this.delgId = delgId;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

}
