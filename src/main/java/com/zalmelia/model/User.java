/*
 * Holds one user record. The fields before the non-stored marker are exactly the ones the full
 * constructor takes, in declaration order, and the rest are reached only through setters. Boxed
 * numeric fields can be null, while primitive ones read 0. Date and List fields are stored by
 * reference, so mutating an object returned by a getter changes this user's state.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 用户信息（本地表 UserInfo，也由服务器 JSON 填充）
 */
public class User implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized copies still load after fields are added; changing
     * the value makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is a Long and userId a String; they are independent values, and nothing here derives one
     * from the other.
     */
    private Long id;
    private String userId;
    private String username;
    private String avatar;
    private String phone;
    private String sex;
    /**
     * lon and lat are boxed, so a missing coordinate is null, and unboxing either without a check
     * throws NullPointerException. As floats they keep about seven significant digits: near 116
     * degrees, adjacent float values lie about 0.0000076 apart, so digits past the fifth decimal
     * place are rounded away.
     */
    private Float lon;
    private Float lat;
    private String location;
    /**
     * createTime and updateTime are Dates held by reference, so getCreateTime returns this user's
     * own instance, and calling setTime on it alters the stored value.
     */
    private Date createTime;
    /**
     * roleId, status, identifyStatus, score and law110Times are Integers with no range check; each
     * is null until set.
     */
    private Integer roleId;
    private Integer status;
    private String introduction;
    private String lawOrganization;
    private String certification;
    private String certifImg;
    private Integer identifyStatus;
    private Integer score;
    private String level;
    /**
     * price is a Float, so decimal amounts are stored as binary fractions: 0.1f is held as about
     * 0.100000001, and sums of prices can drift by such amounts.
     */
    private Float price;
    private String experts;
    private Date updateTime;
    /**
     * These four ratings are boxed Floats, while Review keeps per-aspect scores as int, and Java
     * will not assign an int directly to a Float, so copying needs an explicit float conversion.
     * The spelling also differs: getTimekeepingScore here and getTimeKeepingScore in Review, so
     * tools that copy values by property name do not pair them.
     */
    private Float communicationScore;
    private Float timekeepingScore;
    private Float professionScore;
    private Float comprehensiveScore;
    private String remark;
    /**
     * The two setters store each Date as given, without checking one against the other.
     */
    private Date freetimeBegin;
    private Date freetimeEnd;
    private Integer law110Times;
    private String email;
    /**
     * The plain bank fields, the self-prefixed bank and contact fields and the alipay fields are
     * independent. Nothing here copies values between these groups or chooses which group applies.
     */
    private String bankCardNum;
    private String openAccountBank;
    private String token;
    private String bank;
    /**
     * practiceYears and the int flags settlementType, isOpenMicroShop, lawyerType and isVip are
     * primitives, so an unset value reads 0 and cannot be told apart from an explicit 0.
     */
    private int practiceYears;
    private String selfBankCardNum;
    private String selfBank;
    private String selfOpenAccountBank;
    private String selfUsername;
    private String selfEmail;
    private String alipayAccount;
    private String alipayUsername;
    private String alipayEmail;
    private int settlementType;
    private int isOpenMicroShop;
    private int lawyerType;
    private String lawyerTypeDesc;
    private String enterpriseName;
    private String orderNo;
    private String orderStatus;
    private int isVip;
    private String VIPMember;
    private String oAuthUsers;
    /**
     * signTime is a boxed Long, unlike the Date timestamps above, so it is null until set.
     */
    private Long signTime;
    // 以下字段不入库
    private String password;
    /**
     * password and the fields from here on are not constructor parameters. A User built with the
     * full constructor therefore has serviceNum and rankChange 0, hasCoupon and select false, and
     * password, couponUserQueryBean, topics and topicBeanList null until their setters run.
     */
    private int serviceNum;
    private int rankChange;
    private boolean hasCoupon;
    private PayCoupon couponUserQueryBean;
    /**
     * topics is a String and topicBeanList a List of TopicBean; the two are independent, and
     * setting one does not update the other.
     */
    private String topics;
    private List<TopicBean> topicBeanList;
    private boolean select;

    /**
     * Leaves every field at its default: null for objects and boxed numbers, 0 for primitive
     * numbers and false for booleans.
     */
    public User() {
    }

    /**
     * Takes all 55 stored fields by position. Many neighbours share a type, so a mix-up compiles
     * silently: passing avatar before username stores each String in the other's field. Adding a
     * stored field means inserting a parameter at the matching position and updating every call.
     */
    public User(Long id, String userId, String username, String avatar, String phone, String sex, Float lon, Float lat, String location, Date createTime, Integer roleId, Integer status, String introduction, String lawOrganization, String certification, String certifImg, Integer identifyStatus, Integer score, String level, Float price, String experts, Date updateTime, Float communicationScore, Float timekeepingScore, Float professionScore, Float comprehensiveScore, String remark, Date freetimeBegin, Date freetimeEnd, Integer law110Times, String email, String bankCardNum, String openAccountBank, String token, String bank, int practiceYears, String selfBankCardNum, String selfBank, String selfOpenAccountBank, String selfUsername, String selfEmail, String alipayAccount, String alipayUsername, String alipayEmail, int settlementType, int isOpenMicroShop, int lawyerType, String lawyerTypeDesc, String enterpriseName, String orderNo, String orderStatus, int isVip, String VIPMember, String oAuthUsers, Long signTime) {
        this.id = id;
        this.userId = userId;
        this.username = username;
        this.avatar = avatar;
        this.phone = phone;
        this.sex = sex;
        this.lon = lon;
        this.lat = lat;
        this.location = location;
        this.createTime = createTime;
        this.roleId = roleId;
        this.status = status;
        this.introduction = introduction;
        this.lawOrganization = lawOrganization;
        this.certification = certification;
        this.certifImg = certifImg;
        this.identifyStatus = identifyStatus;
        this.score = score;
        this.level = level;
        this.price = price;
        this.experts = experts;
        this.updateTime = updateTime;
        this.communicationScore = communicationScore;
        this.timekeepingScore = timekeepingScore;
        this.professionScore = professionScore;
        this.comprehensiveScore = comprehensiveScore;
        this.remark = remark;
        this.freetimeBegin = freetimeBegin;
        this.freetimeEnd = freetimeEnd;
        this.law110Times = law110Times;
        this.email = email;
        this.bankCardNum = bankCardNum;
        this.openAccountBank = openAccountBank;
        this.token = token;
        this.bank = bank;
        this.practiceYears = practiceYears;
        this.selfBankCardNum = selfBankCardNum;
        this.selfBank = selfBank;
        this.selfOpenAccountBank = selfOpenAccountBank;
        this.selfUsername = selfUsername;
        this.selfEmail = selfEmail;
        this.alipayAccount = alipayAccount;
        this.alipayUsername = alipayUsername;
        this.alipayEmail = alipayEmail;
        this.settlementType = settlementType;
        this.isOpenMicroShop = isOpenMicroShop;
        this.lawyerType = lawyerType;
        this.lawyerTypeDesc = lawyerTypeDesc;
        this.enterpriseName = enterpriseName;
        this.orderNo = orderNo;
        this.orderStatus = orderStatus;
        this.isVip = isVip;
        this.VIPMember = VIPMember;
        this.oAuthUsers = oAuthUsers;
        this.signTime = signTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Float getLon() {
        return lon;
    }

    public void setLon(Float lon) {
        this.lon = lon;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Stores the passed Date itself, so a caller that later mutates that Date also changes this
     * user's createTime.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLawOrganization() {
        return lawOrganization;
    }

    public void setLawOrganization(String lawOrganization) {
        this.lawOrganization = lawOrganization;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getCertifImg() {
        return certifImg;
    }

    public void setCertifImg(String certifImg) {
        this.certifImg = certifImg;
    }

    public Integer getIdentifyStatus() {
        return identifyStatus;
    }

    public void setIdentifyStatus(Integer identifyStatus) {
        this.identifyStatus = identifyStatus;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getExperts() {
        return experts;
    }

    public void setExperts(String experts) {
        this.experts = experts;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Float getCommunicationScore() {
        return communicationScore;
    }

    public void setCommunicationScore(Float communicationScore) {
        this.communicationScore = communicationScore;
    }

    public Float getTimekeepingScore() {
        return timekeepingScore;
    }

    public void setTimekeepingScore(Float timekeepingScore) {
        this.timekeepingScore = timekeepingScore;
    }

    public Float getProfessionScore() {
        return professionScore;
    }

    public void setProfessionScore(Float professionScore) {
        this.professionScore = professionScore;
    }

    public Float getComprehensiveScore() {
        return comprehensiveScore;
    }

    public void setComprehensiveScore(Float comprehensiveScore) {
        this.comprehensiveScore = comprehensiveScore;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getFreetimeBegin() {
        return freetimeBegin;
    }

    public void setFreetimeBegin(Date freetimeBegin) {
        this.freetimeBegin = freetimeBegin;
    }

    public Date getFreetimeEnd() {
        return freetimeEnd;
    }

    public void setFreetimeEnd(Date freetimeEnd) {
        this.freetimeEnd = freetimeEnd;
    }

    public Integer getLaw110Times() {
        return law110Times;
    }

    public void setLaw110Times(Integer law110Times) {
        this.law110Times = law110Times;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public String getOpenAccountBank() {
        return openAccountBank;
    }

    public void setOpenAccountBank(String openAccountBank) {
        this.openAccountBank = openAccountBank;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public int getPracticeYears() {
        return practiceYears;
    }

    public void setPracticeYears(int practiceYears) {
        this.practiceYears = practiceYears;
    }

    public String getSelfBankCardNum() {
        return selfBankCardNum;
    }

    public void setSelfBankCardNum(String selfBankCardNum) {
        this.selfBankCardNum = selfBankCardNum;
    }

    public String getSelfBank() {
        return selfBank;
    }

    public void setSelfBank(String selfBank) {
        this.selfBank = selfBank;
    }

    public String getSelfOpenAccountBank() {
        return selfOpenAccountBank;
    }

    public void setSelfOpenAccountBank(String selfOpenAccountBank) {
        this.selfOpenAccountBank = selfOpenAccountBank;
    }

    public String getSelfUsername() {
        return selfUsername;
    }

    public void setSelfUsername(String selfUsername) {
        this.selfUsername = selfUsername;
    }

    public String getSelfEmail() {
        return selfEmail;
    }

    public void setSelfEmail(String selfEmail) {
        this.selfEmail = selfEmail;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getAlipayUsername() {
        return alipayUsername;
    }

    public void setAlipayUsername(String alipayUsername) {
        this.alipayUsername = alipayUsername;
    }

    public String getAlipayEmail() {
        return alipayEmail;
    }

    public void setAlipayEmail(String alipayEmail) {
        this.alipayEmail = alipayEmail;
    }

    public int getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }

    public int getIsOpenMicroShop() {
        return isOpenMicroShop;
    }

    public void setIsOpenMicroShop(int isOpenMicroShop) {
        this.isOpenMicroShop = isOpenMicroShop;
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

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * Because the name after get starts with two capitals, JavaBeans introspection keeps it as
     * VIPMember, which matches the field name.
     */
    public String getVIPMember() {
        return VIPMember;
    }

    public void setVIPMember(String VIPMember) {
        this.VIPMember = VIPMember;
    }

    /**
     * The capital O after get makes JavaBeans introspection name this property OAuthUsers, while
     * the field is oAuthUsers, so tools matching by field name and tools matching by accessor see
     * different names.
     */
    public String getOAuthUsers() {
        return oAuthUsers;
    }

    public void setOAuthUsers(String oAuthUsers) {
        this.oAuthUsers = oAuthUsers;
    }

    public Long getSignTime() {
        return signTime;
    }

    public void setSignTime(Long signTime) {
        this.signTime = signTime;
    }

    /**
     * password is outside the constructor, so it holds a value only after setPassword has been
     * called on this instance.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public int getRankChange() {
        return rankChange;
    }

    public void setRankChange(int rankChange) {
        this.rankChange = rankChange;
    }

    /**
     * hasCoupon and couponUserQueryBean are set separately, and nothing here keeps them
     * consistent; for example, hasCoupon can be true while couponUserQueryBean is still null.
     */
    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    /**
     * Java serialization of a User also writes this PayCoupon, so serializing a User that holds
     * one fails with NotSerializableException unless PayCoupon is serializable.
     */
    public PayCoupon getCouponUserQueryBean() {
        return couponUserQueryBean;
    }

    public void setCouponUserQueryBean(PayCoupon couponUserQueryBean) {
        this.couponUserQueryBean = couponUserQueryBean;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public List<TopicBean> getTopicBeanList() {
        return topicBeanList;
    }

    /**
     * Stores the passed list itself; later changes the caller makes to it show up in this user.
     */
    public void setTopicBeanList(List<TopicBean> topicBeanList) {
        this.topicBeanList = topicBeanList;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * select is neither a stored field nor a constructor argument, so every newly built User
     * reports isSelect false until setSelect(true) is called.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

}
