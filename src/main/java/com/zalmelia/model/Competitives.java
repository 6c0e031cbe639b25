/*
 * Describes one bid on a delegation: bidder details, price, state, amounts and flags. It also
 * carries two nested records, a list of AppendConsult entries and a DelegationInfoBean with the
 * parent delegation's poster and text. All three are serializable holders with no logic: values go
 * in through setters and come back out unchanged. Objects and lists are shared by reference.
 * Delegation holds a list of these in competitiveBeans, so a delegation and its bids travel as one
 * object graph, and each bid may repeat the delegation data in its own DelegationInfoBean.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 律师竞标
 */
public class Competitives implements Serializable {

    /**
     * An int, so it holds at most 2147483647. Delegation keeps its own tid as a long and Comment
     * as a Long, so moving a value from those into here can overflow.
     */
    private int tid;
    /**
     * delgId is a boxed Long that is null until set, while competitorId is a primitive long that
     * reads 0 when unset.
     */
    private Long delgId;
    private long competitorId;
    private String userName;
    private String userAvatar;
    private String location;
    private String content;
    private String advantage;
    /**
     * Kept as text with no parsing or range check, so any arithmetic or numeric sorting needs the
     * caller to convert it first.
     */
    private String price;
    /**
     * state is a plain int with no allowed values defined in this class; an unset instance reports
     * 0.
     */
    private int state;
    private String orderNo;
    /**
     * Stored as a String rather than a number, so no increment or comparison logic exists for it
     * here.
     */
    private String viewNum;
    /**
     * bshow and hasGiven are ints that default to 0 and accept any value; no constants constrain
     * them.
     */
    private int bshow;
    private int hasGiven;
    /**
     * The two amounts are independent ints; nothing keeps one within or related to the other.
     */
    private int heartfeeAmount;
    private int userHeartfeeAmount;
    /**
     * Null until set and returned by reference; each AppendConsult keeps its own type and
     * createTime, and the list order is whatever the setter received.
     */
    private List<AppendConsult> appendReturnBeans;
    /**
     * Shared by reference with whoever set it, so edits through getDelegationInfo change this
     * bid's copy.
     */
    private DelegationInfoBean delegationInfo;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public Long getDelgId() {
        return delgId;
    }

    public void setDelgId(Long delgId) {
        this.delgId = delgId;
    }

    public long getCompetitorId() {
        return competitorId;
    }

    public void setCompetitorId(long competitorId) {
        this.competitorId = competitorId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public int getBshow() {
        return bshow;
    }

    public void setBshow(int bshow) {
        this.bshow = bshow;
    }

    public int getHasGiven() {
        return hasGiven;
    }

    public void setHasGiven(int hasGiven) {
        this.hasGiven = hasGiven;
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

    public List<AppendConsult> getAppendReturnBeans() {
        return appendReturnBeans;
    }

    public void setAppendReturnBeans(List<AppendConsult> appendReturnBeans) {
        this.appendReturnBeans = appendReturnBeans;
    }

    public DelegationInfoBean getDelegationInfo() {
        return delegationInfo;
    }

    public void setDelegationInfo(DelegationInfoBean delegationInfo) {
        this.delegationInfo = delegationInfo;
    }

    /**
     * 追问/解答
     */
    public static class AppendConsult implements Serializable {

        /**
         * A boxed Long that can be null, while type is a primitive int that reads 0 when unset.
         */
        private Long tid;
        private int type;
        private String content;
        /**
         * A long rather than a Date as in Comment; no unit or epoch is fixed here, and 0 means it
         * was never set.
         */
        private long createTime;

        public Long getTid() {
            return tid;
        }

        public void setTid(Long tid) {
            this.tid = tid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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
    }

    /**
     * 竞标所属委托
     */
    public static class DelegationInfoBean implements Serializable {

        /**
         * Repeats several poster fields found on Delegation: userName, userAvatar, location,
         * createTime, title and content. It keeps userId as a Long, whereas Delegation stores
         * userId as a String, so copying between them needs a conversion.
         */
        private Long userId;
        private String userName;
        private String userAvatar;
        private String location;
        /**
         * A primitive long matching Delegation.createTime's type, so it can be copied directly; 0
         * when unset.
         */
        private long createTime;
        private String title;
        private String content;

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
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
    }

}
