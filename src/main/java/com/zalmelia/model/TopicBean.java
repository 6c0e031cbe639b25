/*
 * Holds one topic together with nested data: a SummaryInfo, a list of further TopicBean objects
 * and a list of Review objects, all reached through plain accessors. Serializing an instance also
 * writes that whole graph. This works because SummaryInfo and Review implement Serializable too,
 * as long as the lists are serializable implementations. No method here derives or validates a
 * value.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 行家话题
 */
public class TopicBean implements Serializable {

    /**
     * tid and topicId are separate String fields; nothing here keeps them equal or derives one
     * from the other.
     */
    private String tid;
    private String topicId;
    private int index;
    private String title;
    private String content;
    private String expert;
    private String expertId;
    private String username;
    private String avatar;
    private String lawOrganization;
    private String location;
    /**
     * price, appointDura and interestNum are Strings while appointNum is an int, so code that
     * combines them must parse first.
     */
    private String price;
    private String appointDura;
    private String interestNum;
    private int appointNum;
    private int status;
    /**
     * The field holds a SummaryInfo object, and reviewStr holds Review objects, so neither carries
     * text despite the Str suffix.
     */
    private SummaryInfo lawyerSummaryStr;
    /**
     * otherTopics can hold TopicBean instances that lead back to this one. Java serialization
     * resolves such cycles through back-references, but a recursive walk over otherTopics would
     * not end if a topic appeared in its own chain.
     */
    private List<TopicBean> otherTopics;
    private List<Review> reviewStr;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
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

    public String getLawOrganization() {
        return lawOrganization;
    }

    public void setLawOrganization(String lawOrganization) {
        this.lawOrganization = lawOrganization;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAppointDura() {
        return appointDura;
    }

    public void setAppointDura(String appointDura) {
        this.appointDura = appointDura;
    }

    public String getInterestNum() {
        return interestNum;
    }

    public void setInterestNum(String interestNum) {
        this.interestNum = interestNum;
    }

    public int getAppointNum() {
        return appointNum;
    }

    public void setAppointNum(int appointNum) {
        this.appointNum = appointNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SummaryInfo getLawyerSummaryStr() {
        return lawyerSummaryStr;
    }

    public void setLawyerSummaryStr(SummaryInfo lawyerSummaryStr) {
        this.lawyerSummaryStr = lawyerSummaryStr;
    }

    public List<TopicBean> getOtherTopics() {
        return otherTopics;
    }

    /**
     * Both list setters store the list itself, so later changes a caller makes to it show up here;
     * unset lists stay null rather than empty.
     */
    public void setOtherTopics(List<TopicBean> otherTopics) {
        this.otherTopics = otherTopics;
    }

    public List<Review> getReviewStr() {
        return reviewStr;
    }

    public void setReviewStr(List<Review> reviewStr) {
        this.reviewStr = reviewStr;
    }

}
