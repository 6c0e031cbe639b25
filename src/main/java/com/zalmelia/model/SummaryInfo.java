/*
 * Holds one profile summary of five Strings; TopicBean embeds an instance in its lawyerSummaryStr
 * field.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 律师简介
 */
public class SummaryInfo implements Serializable {

    private String id;
    private String lawyerId;
    private String career;
    private String experience;
    private String profile;

    /**
     * id and lawyerId have setters but no getters, so other code can write them through this class
     * but can read them back only by reflection or serialization.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

}
