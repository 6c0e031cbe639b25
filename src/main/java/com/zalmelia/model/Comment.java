/*
 * Holds one comment as a plain serializable record: its identifiers, author display data, text,
 * time, target, top flag and praise figures. It also holds a list of child comments of the same
 * type, so replies can nest to any depth. No method builds, orders or checks that tree. Whoever
 * fills childComments decides its shape and may leave it null.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 评论
 */
public class Comment implements Serializable {

    private Long tid;
    /**
     * tid and id are both boxed Long, so each stays null until set. This differs from parentId
     * below.
     */
    private Long id;
    /**
     * A primitive long, so a comment whose parent was never set reports 0, not null. Code that
     * looks for a missing parent sees 0.
     */
    private long parentId;
    private Long userId;
    private String username;
    /**
     * Stored independently of username and parentId; nothing here derives it from the parent
     * comment or checks that it matches.
     */
    private String toUsername;
    private String avatar;
    private int roleId;
    private String lawyerLevel;
    private String content;
    /**
     * Date is mutable and the getter returns this same reference, so changing the returned Date
     * changes the time held by this comment.
     */
    private Date commentTime;
    private Long targetId;
    /**
     * type and isSetTop are boxed Integers that can be null; unboxing a null one into an int
     * throws NullPointerException.
     */
    private Integer type;
    private Integer isSetTop;
    /**
     * myPraise and praiseNum are primitive ints, so they read 0 when never set; praiseNum is not
     * checked against anything else here.
     */
    private int myPraise;
    private int praiseNum;
    /**
     * Returned and stored by reference, not copied, so adding to the list from getChildComments
     * changes this comment's children directly.
     */
    private List<Comment> childComments;

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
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

    public String getToUsername() {
        return toUsername;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getLawyerLevel() {
        return lawyerLevel;
    }

    public void setLawyerLevel(String lawyerLevel) {
        this.lawyerLevel = lawyerLevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(Date commentTime) {
        this.commentTime = commentTime;
    }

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

    public Integer getIsSetTop() {
        return isSetTop;
    }

    public void setIsSetTop(Integer isSetTop) {
        this.isSetTop = isSetTop;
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

    public List<Comment> getChildComments() {
        return childComments;
    }

    public void setChildComments(List<Comment> childComments) {
        this.childComments = childComments;
    }

}
