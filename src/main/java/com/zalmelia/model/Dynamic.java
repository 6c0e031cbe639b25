/*
 * Carries one feed post with its author, type, text, image string, link, time and flag fields. It
 * also holds counters, amounts, an optional HotspotBean and two lists of the nested
 * CommentAndPraise records. Nothing here computes counters from the lists or keeps them in step.
 * Every value is stored and returned as given, with Dates and lists shared by reference.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 一律圈动态
 */
public class Dynamic implements Serializable {

    private Long tid;
    private Long userId;
    private String username;
    private String avatar;
    /**
     * type, isSetTop, isDelete and the my-prefixed flags are boxed Integers. A null one throws
     * NullPointerException when unboxed into an int.
     */
    private Integer type;
    private String content;
    /**
     * A single String; any separator between several images is not defined or parsed here.
     */
    private String images;
    private String linkUrl;
    /**
     * Mutable Date returned by reference, so changes made through the getter alter this post's
     * time.
     */
    private Date createTime;
    private Integer isSetTop;
    private Integer isDelete;
    private Integer myCollect;
    private Integer myFollow;
    private Integer myPraise;
    /**
     * praiseCount, commentCount and shareCount are not tied to the list sizes, so a praiseCount of
     * 12 with a praiseList of 3 entries is representable.
     */
    private Integer praiseCount;
    private Integer commentCount;
    private Integer shareCount;
    /**
     * These four are primitive ints, so unlike the Integer counters above they read 0 rather than
     * null when never set.
     */
    private int hasGiven;
    private int hearterCount;
    private int heartfeeAmount;
    private int userHeartfeeAmount;
    /**
     * Null until set and held by reference; nothing else in this class reads it.
     */
    private HotspotBean hotspotBean;
    /**
     * commentList and praiseList use the same nested type, so an entry does not record which list
     * it came from; a praise entry may simply have null content.
     */
    private List<CommentAndPraise> commentList;
    private List<CommentAndPraise> praiseList;

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getIsSetTop() {
        return isSetTop;
    }

    public void setIsSetTop(Integer isSetTop) {
        this.isSetTop = isSetTop;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getMyCollect() {
        return myCollect;
    }

    public void setMyCollect(Integer myCollect) {
        this.myCollect = myCollect;
    }

    public Integer getMyFollow() {
        return myFollow;
    }

    public void setMyFollow(Integer myFollow) {
        this.myFollow = myFollow;
    }

    public Integer getMyPraise() {
        return myPraise;
    }

    public void setMyPraise(Integer myPraise) {
        this.myPraise = myPraise;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public int getHasGiven() {
        return hasGiven;
    }

    public void setHasGiven(int hasGiven) {
        this.hasGiven = hasGiven;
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

    public int getUserHeartfeeAmount() {
        return userHeartfeeAmount;
    }

    public void setUserHeartfeeAmount(int userHeartfeeAmount) {
        this.userHeartfeeAmount = userHeartfeeAmount;
    }

    public HotspotBean getHotspotBean() {
        return hotspotBean;
    }

    public void setHotspotBean(HotspotBean hotspotBean) {
        this.hotspotBean = hotspotBean;
    }

    public List<CommentAndPraise> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentAndPraise> commentList) {
        this.commentList = commentList;
    }

    public List<CommentAndPraise> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<CommentAndPraise> praiseList) {
        this.praiseList = praiseList;
    }

    /**
     * 动态下的评论/点赞人
     */
    public static class CommentAndPraise implements Serializable {

        /**
         * tid and id are boxed Longs, null until their setters run, as is userId.
         */
        private Long tid;
        private Long id;
        private Long userId;
        private String username;
        private String content;

        public void setTid(Long tid) {
            this.tid = tid;
        }

        public void setId(Long id) {
            this.id = id;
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

        /**
         * Holds whatever text was set and may be null, for example on entries that only record a
         * praise.
         */
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
