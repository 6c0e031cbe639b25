/*
 * Serializable holder for a user's name, avatar and creation time, with plain accessors and a
 * no-argument constructor so subclasses and serializers can build it empty.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户基本信息，供黑名单等列表继承
 */
public class UserBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;
    private String avatar;
    /**
     * The same Date object is stored and returned, so changing it outside this object also changes
     * the record.
     */
    private Date createTime;

    public UserBase() {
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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

}
