/*
 * Serializable record of one lawyer's profile, counters, scores, prices and related objects, held
 * in private fields behind getter and setter pairs that store and return values unchanged.
 * Counters and the id use wrapper types that start as null, while scores, flags and status codes
 * use primitives that start at 0, 0.0 or false, so readers must handle the two groups differently.
 * Prices and discounts are kept as strings and never parsed here, so formatting and any arithmetic
 * belong to callers. toString renders most fields, including nested objects through their own
 * toString.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 认证律师
 *
 */
public class LawyerRoom implements Serializable {
    /**
     * This is a fixed stream id. Keep the value when fields change so Java serialization can still
     * read instances written earlier; a different value makes reading those streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7194689730127195643L;
    /**
     * This is a nullable Long, separate from the String lawyerId below; the class never relates
     * the two.
     */
    private Long id;
    /**
     * Stored as a String here, while LawyerFirm and LawyerServiceItem hold a lawyer id as a
     * number, so moving ids between them needs a conversion by the caller.
     */
    private String lawyerId;
    private String username;
    /**
     * This is an Integer, so an unset value is null. Comparing two Integers with == compares
     * references outside the small cached range, so use equals, or unbox after a null check.
     */
    private Integer isFollow;
    private String avatar;
    private String lawOrganization;
    private String experts;
    private String level;
    private String phone;
    /**
     * The Integer counters from here to myGroupsCount start as null, and unboxing any of them into
     * an int before it is set throws NullPointerException.
     */
    private Integer viewedTimes;
    private Integer practiceYears;
    /**
     * This is a primitive double, so an unset score reads as 0.0 and cannot be told apart from a
     * real zero score; the same holds for the three sub-scores further down.
     */
    private double comprehensiveScore;
    private Integer reviewTimes;
    private Integer consultationTimes;
    private Integer law110Times;
    private Integer dynamicCount;
    private Dynamic lastestDynamic;
    private Integer replyTimes;
    private Consultation latestReplyQuestion;
    /**
     * Kept apart from myGroups; nothing here keeps it equal to myGroups.size().
     */
    private Integer myGroupsCount;
    /**
     * Declared as ArrayList rather than List, so the setter only accepts an ArrayList, and callers
     * holding another List type must wrap it first.
     */
    private ArrayList<Group> myGroups;

    /**
     * The price and discount values from here to preferentialLaw110ConsultPrice are strings stored
     * verbatim. None is parsed, and no preferential price is computed from a price and a discount
     * in this class.
     */
    private String consultationDiscount;
    private String consultationPrice;
    private String preferentialPrice;
    private String law110PriceDiscount;
    private String law110Price;
    private String preferentialLaw110Price;
    private String law110ConsultPrice;
    private String law110ConsultDiscount;
    private String preferentialLaw110ConsultPrice;
    /**
     * These three sub-scores sit apart from comprehensiveScore, and nothing here derives
     * comprehensiveScore from them.
     */
    private double communicationScore;
    private double timekeepingScore;
    private double professionScore;

    /**
     * The int flags and codes from here down read as 0 until set, so a 0 from a getter may mean
     * either unset or a real 0.
     */
    private int identifyStatus;
    private int isShowPrice;
    /**
     * Kept as a String like the other prices; vip_zx_price below is a separate field with no link
     * to this one.
     */
    private String zx_price;
    private int canModifyPrice;
    private int status;
    // lawyerType为0代表普通律师,1代表平台机构律师,2代表分区经理，3代表认证律师
    private int lawyerType;
    /**
     * Kept independently of lawyerType, so setting one does not update the other.
     */
    private String lawyerTypeDesc;
    private int isOpenMicroShop;
    /**
     * hasCoupon and coupon are set separately, so hasCoupon can be true while coupon is null, or
     * the reverse; check coupon for null before use.
     */
    private boolean hasCoupon;
    private Coupon coupon;
    // 是否有律师简介
    private boolean hasLawyerSummary;
    private String vip_zx_price;
    private SummaryInfo summaryinfo;
    //打赏金额
    private String heartfeeAmount;
    //打赏人数
    private String hearterCount;
    /**
     * Stored and returned by reference, so edits the caller makes to the list after
     * setExpertTopics show through getExpertTopics.
     */
    private List<TopicBean> expertTopics;
    /**
     * This is a String, not a number or boolean, so comparisons must use string equality, and it
     * is null while unset.
     */
    private String offService; //1为停止提供，0有提供

    /**
     * Builds one line by string concatenation. String fields are wrapped in single quotes and
     * other fields are printed bare, with null shown as null: username A and isFollow 1 give
     * "username='A', isFollow=1". Nested objects such as coupon and myGroups appear through their
     * own toString. vip_zx_price and offService are not included, so two objects that differ only
     * in those fields print alike.
     */
    @Override
    public String toString() {
        return "LawyerRoom{" +
                "id=" + id +
                ", lawyerId='" + lawyerId + '\'' +
                ", username='" + username + '\'' +
                ", isFollow=" + isFollow +
                ", avatar='" + avatar + '\'' +
                ", lawOrganization='" + lawOrganization + '\'' +
                ", experts='" + experts + '\'' +
                ", level='" + level + '\'' +
                ", phone='" + phone + '\'' +
                ", viewedTimes=" + viewedTimes +
                ", practiceYears=" + practiceYears +
                ", comprehensiveScore=" + comprehensiveScore +
                ", communicationScore=" + communicationScore +
                ", timekeepingScore=" + timekeepingScore +
                ", professionScore=" + professionScore +
                ", reviewTimes=" + reviewTimes +
                ", consultationTimes=" + consultationTimes +
                ", law110Times=" + law110Times +
                ", dynamicCount=" + dynamicCount +
                ", lastestDynamic=" + lastestDynamic +
                ", replyTimes=" + replyTimes +
                ", latestReplyQuestion=" + latestReplyQuestion +
                ", myGroupsCount=" + myGroupsCount +
                ", myGroups=" + myGroups +
                ", consultationDiscount='" + consultationDiscount + '\'' +
                ", consultationPrice='" + consultationPrice + '\'' +
                ", preferentialPrice='" + preferentialPrice + '\'' +
                ", law110PriceDiscount='" + law110PriceDiscount + '\'' +
                ", law110Price='" + law110Price + '\'' +
                ", preferentialLaw110Price='" + preferentialLaw110Price + '\'' +
                ", law110ConsultPrice='" + law110ConsultPrice + '\'' +
                ", law110ConsultDiscount='" + law110ConsultDiscount + '\'' +
                ", preferentialLaw110ConsultPrice='" + preferentialLaw110ConsultPrice + '\'' +
                ", identifyStatus=" + identifyStatus +
                ", isShowPrice=" + isShowPrice +
                ", zx_price='" + zx_price + '\'' +
                ", canModifyPrice=" + canModifyPrice +
                ", status=" + status +
                ", lawyerType=" + lawyerType +
                ", lawyerTypeDesc='" + lawyerTypeDesc + '\'' +
                ", isOpenMicroShop=" + isOpenMicroShop +
                ", hasCoupon=" + hasCoupon +
                ", coupon=" + coupon +
                ", hasLawyerSummary=" + hasLawyerSummary +
                ", summaryinfo=" + summaryinfo +
                ", heartfeeAmount='" + heartfeeAmount + '\'' +
                ", hearterCount='" + hearterCount + '\'' +
                ", expertTopics=" + expertTopics +
                '}';
    }

    public String getHeartfeeAmount() {
        return heartfeeAmount;
    }

    public void setHeartfeeAmount(String heartfeeAmount) {
        this.heartfeeAmount = heartfeeAmount;
    }

    public String getHearterCount() {
        return hearterCount;
    }

    public void setHearterCount(String hearterCount) {
        this.hearterCount = hearterCount;
    }

    public List<TopicBean> getExpertTopics() {
        return expertTopics;
    }

    public void setExpertTopics(List<TopicBean> expertTopics) {
        this.expertTopics = expertTopics;
    }

    public String getLawyerTypeDesc() {
        return lawyerTypeDesc;
    }

    public void setLawyerTypeDesc(String lawyerTypeDesc) {
        this.lawyerTypeDesc = lawyerTypeDesc;
    }

    public int getLawyerType() {
        return lawyerType;
    }

    public void setLawyerType(int lawyerType) {
        this.lawyerType = lawyerType;
    }

    public boolean isHasLawyerSummary() {
        return hasLawyerSummary;
    }

    public void setHasLawyerSummary(boolean hasLawyerSummary) {
        this.hasLawyerSummary = hasLawyerSummary;
    }

    public SummaryInfo getSummaryinfo() {
        return summaryinfo;
    }

    public void setSummaryinfo(SummaryInfo summaryinfo) {
        this.summaryinfo = summaryinfo;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    /**
     * Leaves coupon unchanged, so turning this flag off does not drop the stored coupon.
     */
    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public int getIsOpenMicroShop() {
        return isOpenMicroShop;
    }

    public void setIsOpenMicroShop(int isOpenMicroShop) {
        this.isOpenMicroShop = isOpenMicroShop;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted, and no set of valid codes is checked.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getCanModifyPrice() {
        return canModifyPrice;
    }

    /**
     * Stores the flag only; no setter here consults it before changing a price.
     */
    public void setCanModifyPrice(int canModifyPrice) {
        this.canModifyPrice = canModifyPrice;
    }

    public String getZx_price() {
        return zx_price;
    }

    public void setZx_price(String zx_price) {
        this.zx_price = zx_price;
    }

    public int getIsShowPrice() {
        return isShowPrice;
    }

    /**
     * Does not hide or clear any price field; the price strings keep their values whatever this
     * flag holds.
     */
    public void setIsShowPrice(int isShowPrice) {
        this.isShowPrice = isShowPrice;
    }

    public String getConsultationDiscount() {
        return consultationDiscount;
    }

    public void setConsultationDiscount(String consultationDiscount) {
        this.consultationDiscount = consultationDiscount;
    }

    public String getConsultationPrice() {
        return consultationPrice;
    }

    /**
     * Takes the text as given, and no other price or discount field is recalculated.
     */
    public void setConsultationPrice(String consultationPrice) {
        this.consultationPrice = consultationPrice;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getLaw110PriceDiscount() {
        return law110PriceDiscount;
    }

    public void setLaw110PriceDiscount(String law110PriceDiscount) {
        this.law110PriceDiscount = law110PriceDiscount;
    }

    public String getLaw110Price() {
        return law110Price;
    }

    public void setLaw110Price(String law110Price) {
        this.law110Price = law110Price;
    }

    public String getPreferentialLaw110Price() {
        return preferentialLaw110Price;
    }

    public void setPreferentialLaw110Price(String preferentialLaw110Price) {
        this.preferentialLaw110Price = preferentialLaw110Price;
    }

    public String getLaw110ConsultPrice() {
        return law110ConsultPrice;
    }

    public void setLaw110ConsultPrice(String law110ConsultPrice) {
        this.law110ConsultPrice = law110ConsultPrice;
    }

    public String getLaw110ConsultDiscount() {
        return law110ConsultDiscount;
    }

    public void setLaw110ConsultDiscount(String law110ConsultDiscount) {
        this.law110ConsultDiscount = law110ConsultDiscount;
    }

    public String getPreferentialLaw110ConsultPrice() {
        return preferentialLaw110ConsultPrice;
    }

    public void setPreferentialLaw110ConsultPrice(String preferentialLaw110ConsultPrice) {
        this.preferentialLaw110ConsultPrice = preferentialLaw110ConsultPrice;
    }

    public double getCommunicationScore() {
        return communicationScore;
    }

    public void setCommunicationScore(double communicationScore) {
        this.communicationScore = communicationScore;
    }

    public double getTimekeepingScore() {
        return timekeepingScore;
    }

    public void setTimekeepingScore(double timekeepingScore) {
        this.timekeepingScore = timekeepingScore;
    }

    public double getProfessionScore() {
        return professionScore;
    }

    public void setProfessionScore(double professionScore) {
        this.professionScore = professionScore;
    }

    public String getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(Integer isFollow) {
        this.isFollow = isFollow;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLawOrganization() {
        return lawOrganization;
    }

    public void setLawOrganization(String lawOrganization) {
        this.lawOrganization = lawOrganization;
    }

    public String getExperts() {
        return experts;
    }

    public void setExperts(String experts) {
        this.experts = experts;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getViewedTimes() {
        return viewedTimes;
    }

    public void setViewedTimes(Integer viewedTimes) {
        this.viewedTimes = viewedTimes;
    }

    public Integer getPracticeYears() {
        return practiceYears;
    }

    /**
     * Null and negative values are both stored unchanged.
     */
    public void setPracticeYears(Integer practiceYears) {
        this.practiceYears = practiceYears;
    }

    public double getComprehensiveScore() {
        return comprehensiveScore;
    }

    /**
     * Any double is accepted, including negatives and NaN; no range is enforced.
     */
    public void setComprehensiveScore(double comprehensiveScore) {
        this.comprehensiveScore = comprehensiveScore;
    }

    public Integer getReviewTimes() {
        return reviewTimes;
    }

    public void setReviewTimes(Integer reviewTimes) {
        this.reviewTimes = reviewTimes;
    }

    public Integer getConsultationTimes() {
        return consultationTimes;
    }

    public void setConsultationTimes(Integer consultationTimes) {
        this.consultationTimes = consultationTimes;
    }

    public Integer getLaw110Times() {
        return law110Times;
    }

    public void setLaw110Times(Integer law110Times) {
        this.law110Times = law110Times;
    }

    public Integer getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(Integer dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public Dynamic getLastestDynamic() {
        return lastestDynamic;
    }

    public void setLastestDynamic(Dynamic lastestDynamic) {
        this.lastestDynamic = lastestDynamic;
    }

    public Integer getReplyTimes() {
        return replyTimes;
    }

    public void setReplyTimes(Integer replyTimes) {
        this.replyTimes = replyTimes;
    }

    public Consultation getLatestReplyQuestion() {
        return latestReplyQuestion;
    }

    public void setLatestReplyQuestion(Consultation latestReplyQuestion) {
        this.latestReplyQuestion = latestReplyQuestion;
    }

    public Integer getMyGroupsCount() {
        return myGroupsCount;
    }

    public void setMyGroupsCount(Integer myGroupsCount) {
        this.myGroupsCount = myGroupsCount;
    }

    /**
     * Returns the stored list itself, so additions made through it change this object but not
     * myGroupsCount.
     */
    public ArrayList<Group> getMyGroups() {
        return myGroups;
    }

    /**
     * Keeps the caller's list and not a copy; null is accepted.
     */
    public void setMyGroups(ArrayList<Group> myGroups) {
        this.myGroups = myGroups;
    }

    public int getIdentifyStatus() {
        return identifyStatus;
    }

    public void setIdentifyStatus(int identifyStatus) {
        this.identifyStatus = identifyStatus;
    }
    /**
     * The matching setter sits further down, after the offService accessors.
     */
    public String getVip_zx_price() {
        return vip_zx_price;
    }

    public String getOffService() {
        return offService;
    }

    public void setOffService(String offService) {
        this.offService = offService;
    }

    public void setVip_zx_price(String vip_zx_price) {
        this.vip_zx_price = vip_zx_price;
    }
}
