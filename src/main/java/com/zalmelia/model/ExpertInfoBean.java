/*
 * Serializable snapshot of an expert's profile: identity and contact strings, status codes kept as
 * text, a summary flag with a separate SummaryInfo object, and a list of TopicBean entries.
 * Accessors pass values through unchanged, and toString renders every field into one string.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 专家详情基本信息
 */
public class ExpertInfoBean implements Serializable{
    private String lawyerId;
    private String phone;
    /**
     * Status values are strings, so callers compare them as text.
     */
    private String status;
    private String identifyStatus;
    private String avatar;
    private String username;
    private String lawOrganization;
    private String experts;
    /**
     * Kept separately from summaryinfo; no code here sets one from the other, so the flag can be
     * true while summaryinfo is null.
     */
    private boolean hasLawyerSummary;
    private SummaryInfo summaryinfo;
    private List<TopicBean> topics;

    public String getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }
    public SummaryInfo getSummaryinfo() {
        return summaryinfo;
    }

    public void setSummaryinfo(SummaryInfo summaryinfo) {
        this.summaryinfo = summaryinfo;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getIdentifyStatus() {
        return identifyStatus;
    }

    public void setIdentifyStatus(String identifyStatus) {
        this.identifyStatus = identifyStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public boolean isHasLawyerSummary() {
        return hasLawyerSummary;
    }

    public void setHasLawyerSummary(boolean hasLawyerSummary) {
        this.hasLawyerSummary = hasLawyerSummary;
    }

    public List<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicBean> topics) {
        this.topics = topics;
    }

	/**
	 * Builds the text by concatenation: null strings appear as 'null' inside quotes, while
	 * summaryinfo and topics print through their own toString, or as null. With only lawyerId set
	 * to 7, the output starts ExpertInfoBean{lawyerId='7', phone='null' and ends
	 * hasLawyerSummary=false, summaryinfo=null, topics=null}.
	 */
	@Override
	public String toString() {
		return "ExpertInfoBean{" +
				"lawyerId='" + lawyerId + '\'' +
				", phone='" + phone + '\'' +
				", status='" + status + '\'' +
				", identifyStatus='" + identifyStatus + '\'' +
				", avatar='" + avatar + '\'' +
				", username='" + username + '\'' +
				", lawOrganization='" + lawOrganization + '\'' +
				", experts='" + experts + '\'' +
				", hasLawyerSummary=" + hasLawyerSummary +
				", summaryinfo=" + summaryinfo +
				", topics=" + topics +
				'}';
	}
}
