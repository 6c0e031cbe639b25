/*
 * Wraps a single reward consultation: data holds one RewardConsultBean and result an int result
 * value, each behind a plain getter and setter. A static nested DataBean describes another item
 * shape with int ids, prices and remaining times, but the data field is typed to
 * RewardConsultBean, so a deserializer following the declared type fills that type and not
 * DataBean. Nothing here checks result or whether data is present.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 悬赏咨询详情的数据
 */
public class RewardSquareDetail implements Serializable {
    /**
     * Null until set; callers reading detail fields must check for null first.
     */
    private RewardConsultBean data;

    /**
     * A primitive int, so an unset value reads as 0.
     */
    private int result;

    public RewardConsultBean getData() {
        return data;
    }

    public void setData(RewardConsultBean data) {
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Stores one consultation with duration and remaining-time fields as ints, where
     * RewardConsultBean keeps restGrapTime and restServeTime as floats, so this shape cannot hold
     * fractional remainders.
     */
    public static class DataBean {
        private int bUrgent;
        private String content;
        //创建时间
        private long createTime;
        //结束时间
        private long endTime;
        /**
         * duraServe, restGrapTime and restServeTime are stored as given; no method here derives
         * them from createTime or endTime.
         */
        private int duraServe;
        private String expert;
        private int extendPrice;
        private String lAvatar;
        private String lLevel;
        private String lawyerName;
        private int lawyerType;
        private String lawyerTypeDesc;
        private String orderNo;
        private int practiceYears;
        /**
         * Prices and practiceYears are ints, unlike the strings used in RewardConsultBean.
         */
        private int price;
        private int restGrapTime;
        private int restServeTime;
        /**
         * status is a primitive int defaulting to 0, whereas RewardConsultBean uses a nullable
         * Integer.
         */
        private int status;
        private int tid;
        private String uAvatar;
        private String uLocation;
        /**
         * userId is an int; userName, the matching display name, is declared further down among
         * the accessors, which Java allows.
         */
        private int userId;

        /**
         * Builds a debug string labelled ChildData listing every field, ending with endTime and
         * bUrgent, both printed inside single quotes although they are numbers.
         */
        @Override
        public String toString() {
            return "ChildData{" +
                    "content='" + content + '\'' +
                    ", createTime=" + createTime +
                    ", duraServe=" + duraServe +
                    ", expert='" + expert + '\'' +
                    ", extendPrice=" + extendPrice +
                    ", lAvatar='" + lAvatar + '\'' +
                    ", lLevel='" + lLevel + '\'' +
                    ", lawyerName='" + lawyerName + '\'' +
                    ", lawyerType=" + lawyerType +
                    ", lawyerTypeDesc='" + lawyerTypeDesc + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", practiceYears=" + practiceYears +
                    ", price=" + price +
                    ", restGrapTime=" + restGrapTime +
                    ", restServeTime=" + restServeTime +
                    ", status=" + status +
                    ", tid=" + tid +
                    ", uAvatar='" + uAvatar + '\'' +
                    ", uLocation='" + uLocation + '\'' +
                    ", userId=" + userId +
                    ", userName='" + userName + '\'' +

                    ", endTime='" + endTime + '\'' +
                    ", bUrgent='" + bUrgent + '\'' +

                    '}';
        }

        /**
         * This accessor pair keeps a lowercase b after get and set, unlike getBUrgent in the other
         * classes, so code that derives property names from accessors under JavaBeans rules gets
         * bUrgent here but BUrgent from getBUrgent.
         */
        public int getbUrgent() {
            return bUrgent;
        }

        public void setbUrgent(int bUrgent) {
            this.bUrgent = bUrgent;
        }

        /**
         * endTime is a long defaulting to 0 when never set.
         */
        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Declared between accessors; its position does not affect behaviour, and it defaults to
         * null.
         */
        private String userName;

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

        public int getDuraServe() {
            return duraServe;
        }

        public void setDuraServe(int duraServe) {
            this.duraServe = duraServe;
        }

        public String getExpert() {
            return expert;
        }

        public void setExpert(String expert) {
            this.expert = expert;
        }

        public int getExtendPrice() {
            return extendPrice;
        }

        public void setExtendPrice(int extendPrice) {
            this.extendPrice = extendPrice;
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

        public int getRestGrapTime() {
            return restGrapTime;
        }

        /**
         * Takes an int, so callers holding the float remainder from RewardConsultBean must convert
         * before calling.
         */
        public void setRestGrapTime(int restGrapTime) {
            this.restGrapTime = restGrapTime;
        }

        public int getRestServeTime() {
            return restServeTime;
        }

        public void setRestServeTime(int restServeTime) {
            this.restServeTime = restServeTime;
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

        /**
         * tid is an int here, narrower than the long tid in RewardConsultBean.
         */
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
