/*
 * Wraps one page of reward-square results: cpage and totalPage give the paging position, result
 * holds an int result value, and data holds the page's items as RewardConsultBean objects. A
 * static nested DataBean describes a flatter item shape with int identifiers and prices, but the
 * data list is typed to RewardConsultBean, so a deserializer following the declared type fills
 * RewardConsultBean instances and not DataBean ones. Nothing validates that cpage falls within
 * totalPage or that data is non-null.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 悬赏广场
 */
//第一层实体
public class RewardSquare implements  Serializable{

    private int cpage;
    /**
     * result is a primitive int and reads 0 when not set, so a missing value and a real 0 look
     * alike.
     */
    private int result;
    private int totalPage;


    //集合数据
    private List<RewardConsultBean> data;

    public int getCpage() {
        return cpage;
    }

    /**
     * Stores any int, including values below 1 or above totalPage.
     */
    public void setCpage(int cpage) {
        this.cpage = cpage;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that change it change this page's
     * contents; it is null until set.
     */
    public List<RewardConsultBean> getData() {
        return data;
    }

    /**
     * Keeps the given list reference rather than copying it.
     */
    public void setData(List<RewardConsultBean> data) {
        this.data = data;
    }

    /**
     * Holds one item with ids, prices and practice years as ints and times as longs, differing in
     * type from the matching RewardConsultBean fields, which keep those as strings.
     */
    public static class DataBean {
        private int bUrgent;
        private String content;
        /**
         * Timestamps are longs defaulting to 0; no unit or ordering between createTime, payTime,
         * grapTime and endTime is enforced.
         */
        private long createTime;
        private long endTime;
        private int extendPrice;
        private long grapTime;
        private String lAvatar;
        private String lLevel;
        /**
         * The int ids hold whole numbers only and default to 0 when absent.
         */
        private int lawyerId;
        private String lawyerName;
        private int lawyerType;
        private String lawyerTypeDesc;
        private String orderNo;
        private long payTime;
        private int practiceYears;
        /**
         * Prices are ints here, so fractional amounts cannot be stored in this shape.
         */
        private int price;
        /**
         * status is a primitive int, so absence reads as 0, unlike the nullable Integer status in
         * RewardConsultBean.
         */
        private int status;
        /**
         * tid is an int here, while RewardConsultBean keeps tid as a long, so values beyond the
         * int range fit only there.
         */
        private int tid;
        private String uAvatar;
        private String uLocation;
        /**
         * Unlike RewardConsultBean, this shape has no location, expert or lLocation field.
         */
        private int userId;
        private String userName;

        /**
         * Builds a debug string labelled ChildData rather than DataBean, listing every field;
         * endTime comes last and is wrapped in single quotes although it is a number.
         */
        @Override
        public String toString() {
            return "ChildData{" +
                    "bUrgent=" + bUrgent +
                    ", content='" + content + '\'' +
                    ", createTime=" + createTime +
                    ", extendPrice=" + extendPrice +
                    ", grapTime=" + grapTime +
                    ", lAvatar='" + lAvatar + '\'' +
                    ", lLevel='" + lLevel + '\'' +
                    ", lawyerId=" + lawyerId +
                    ", lawyerName='" + lawyerName + '\'' +
                    ", lawyerType=" + lawyerType +
                    ", lawyerTypeDesc='" + lawyerTypeDesc + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", payTime=" + payTime +
                    ", practiceYears=" + practiceYears +
                    ", price=" + price +
                    ", status=" + status +
                    ", tid=" + tid +
                    ", uAvatar='" + uAvatar + '\'' +
                    ", uLocation='" + uLocation + '\'' +
                    ", userId=" + userId +
                    ", userName='" + userName + '\'' +
                    ", endTime='" + endTime + '\'' +

                    '}';
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getBUrgent() {
            return bUrgent;
        }

        public void setBUrgent(int bUrgent) {
            this.bUrgent = bUrgent;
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

        public int getExtendPrice() {
            return extendPrice;
        }

        public void setExtendPrice(int extendPrice) {
            this.extendPrice = extendPrice;
        }

        public long getGrapTime() {
            return grapTime;
        }

        public void setGrapTime(long grapTime) {
            this.grapTime = grapTime;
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

        public int getLawyerId() {
            return lawyerId;
        }

        public void setLawyerId(int lawyerId) {
            this.lawyerId = lawyerId;
        }

        public String getLawyerName() {
            return lawyerName;
        }

        public void setLawyerName(String lawyerName) {
            this.lawyerName = lawyerName;
        }

        public int getLawyerType() {
            return lawyerType;
        }

        public void setLawyerType(int lawyerType) {
            this.lawyerType = lawyerType;
        }

        public String getLawyerTypeDesc() {
            return lawyerTypeDesc;
        }

        public void setLawyerTypeDesc(String lawyerTypeDesc) {
            this.lawyerTypeDesc = lawyerTypeDesc;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public long getPayTime() {
            return payTime;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public int getPracticeYears() {
            return practiceYears;
        }

        public void setPracticeYears(int practiceYears) {
            this.practiceYears = practiceYears;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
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

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }


}
