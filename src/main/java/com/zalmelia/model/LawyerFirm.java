/*
 * Serializable bean describing a lawyer entry, with private fields reached only through paired
 * getters and setters that do not check, convert or copy their input. Each getter returns what the
 * matching setter last stored, or the field default when nothing was set: null for the strings and
 * the list, and 0 for lawyerId and setMealId. Nothing here links one field to another, so
 * location, locationCity and locationPro can disagree. No serialVersionUID is declared, so the JVM
 * derives one from the class shape, and adding or removing a field makes earlier serialized forms
 * unreadable.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.List;

public class LawyerFirm implements Serializable {
    
    private String slogen;
    /**
     * This is a primitive long, so an unset id reads as 0 rather than null, unlike the nullable
     * Long lawyerId in LawyerServiceItem.
     */
    private long lawyerId;
    private String username;
    private String location;
    private String locationCity;
    private String locationPro;
    private String phone;
    private String sex;
    private String experts;
    private String lawOrganization;
    private String lawyerType;
    private String lawyerLevel;
    private String avatar;
    private String searchPageAvatar;
    private String pollImg;
    private int setMealId;
    private List<LawyerServiceItem> serviceItemSetList;

    public String getSlogen() {
        return slogen;
    }

    public void setSlogen(String slogen) {
        this.slogen = slogen;
    }

    public long getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(long lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public String getExperts() {
        return experts;
    }

    public void setExperts(String experts) {
        this.experts = experts;
    }

    public String getLawOrganization() {
        return lawOrganization;
    }

    public void setLawOrganization(String lawOrganization) {
        this.lawOrganization = lawOrganization;
    }

    public String getPollImg() {
        return pollImg;
    }

    public void setPollImg(String pollImg) {
        this.pollImg = pollImg;
    }

    public int getSetMealId() {
        return setMealId;
    }

    public void setSetMealId(int setMealId) {
        this.setMealId = setMealId;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<LawyerServiceItem> getServiceItemSetList() {
        return serviceItemSetList;
    }

    /**
     * Stores the caller's list and not a copy, so later edits to that list show up here; null is
     * accepted.
     */
    public void setServiceItemSetList(List<LawyerServiceItem> serviceItemSetList) {
        this.serviceItemSetList = serviceItemSetList;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSearchPageAvatar() {
        return searchPageAvatar;
    }

    public void setSearchPageAvatar(String searchPageAvatar) {
        this.searchPageAvatar = searchPageAvatar;
    }

    public String getLocationPro() {
        return locationPro;
    }

    public void setLocationPro(String locationPro) {
        this.locationPro = locationPro;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLawyerType() {
        return lawyerType;
    }

    public void setLawyerType(String lawyerType) {
        this.lawyerType = lawyerType;
    }

    public String getLawyerLevel() {
        return lawyerLevel;
    }

    public void setLawyerLevel(String lawyerLevel) {
        this.lawyerLevel = lawyerLevel;
    }
}
