/*
 * Holds one review record as private fields with a getter and setter each; no method derives or
 * validates any value. Ratings are floats, identifiers, times and practice years are strings, and
 * hasGiven and userHeartfeeAmount are ints, so parsing or formatting of those strings is left to
 * callers. Because it implements Serializable, every field must stay of a serializable type.
 */
package com.zalmelia.model;

import java.io.Serializable;

public class ReviewDetail implements Serializable{

    private String lawyerId;
    private String username;
    private String level;
    /**
     * The four rating floats default to 0.0 when never set, so a zero score cannot be told apart
     * from a missing one.
     */
    private float comprehensiveScore;
    private float communicationScore;
    private float professionScore;
    private float timekeepingScore;
    private String orderNo;
    private String rid;
    /**
     * Stored as supplied; no code here computes it from the four ratings above, so it can disagree
     * with them if they are set separately.
     */
    private float avgScore;
    private String content;
    private String type;
    /**
     * Kept as a string rather than a boolean; this class imposes no set of allowed values.
     */
    private String isInvite;
    /**
     * Kept as text; no date parsing or format check happens in this class.
     */
    private String reviewTime;

    /**
     * Practice years is a string here, while RewardSquare.DataBean keeps its field of the same
     * name as an int.
     */
    private String practiceYears;
    private String avatar;
    /**
     * Both ints default to 0 when absent; no range or meaning is enforced here.
     */
    private int hasGiven;
    private int userHeartfeeAmount;

    public String getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public float getComprehensiveScore() {
        return comprehensiveScore;
    }

    public void setComprehensiveScore(float comprehensiveScore) {
        this.comprehensiveScore = comprehensiveScore;
    }

    public String getPracticeYears() {
        return practiceYears;
    }

    public void setPracticeYears(String practiceYears) {
        this.practiceYears = practiceYears;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public float getCommunicationScore() {
        return communicationScore;
    }

    public void setCommunicationScore(float communicationScore) {
        this.communicationScore = communicationScore;
    }

    public float getProfessionScore() {
        return professionScore;
    }

    public void setProfessionScore(float professionScore) {
        this.professionScore = professionScore;
    }

    public float getTimekeepingScore() {
        return timekeepingScore;
    }

    public void setTimekeepingScore(float timekeepingScore) {
        this.timekeepingScore = timekeepingScore;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public float getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(String isInvite) {
        this.isInvite = isInvite;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public int getHasGiven() {
        return hasGiven;
    }

    public void setHasGiven(int hasGiven) {
        this.hasGiven = hasGiven;
    }

    public int getUserHeartfeeAmount() {
        return userHeartfeeAmount;
    }

    public void setUserHeartfeeAmount(int userHeartfeeAmount) {
        this.userHeartfeeAmount = userHeartfeeAmount;
    }
}
