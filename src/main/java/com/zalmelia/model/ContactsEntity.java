/*
 * Pairs the stored profile fields of a contact with two in-memory selection flags. The full
 * constructor leaves those flags out, so they start false. The no-argument constructor gives an
 * empty instance for setters to fill, while the twelve-argument one fills every stored field at
 * once. It is the only model here that pins serialVersionUID.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 联系人/群成员（本地表 contacts）；checked、groupMember 只用于列表选择
 */
public class ContactsEntity implements Serializable {

    /**
     * Fixed at 1 so the serialization ID stays the same when fields are added. Changing the type
     * of an existing field still makes older serialized data unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is a boxed Long, null until assigned, while userId is a primitive long that reads 0 when
     * unset. The two are separate values and neither is derived from the other.
     */
    private Long id;
    private long userId;
    private String username;
    private String avatar;
    private String sex;
    private String location;
    private int roleId;
    /**
     * level and lawyerType are ints, defaulting to 0; lawyerTypeDesc is a separate String and is
     * not derived from lawyerType.
     */
    private int level;
    private String practiceYears;
    private String lawOrganization;
    private int lawyerType;
    private String lawyerTypeDesc;
    // 以下字段不入库
    private boolean checked;
    /**
     * Like checked, this starts false, is set only through its setter, and is not a parameter of
     * the full constructor.
     */
    private boolean groupMember;

    /**
     * Leaves id and all Strings null, numbers 0 and both flags false.
     */
    public ContactsEntity() {
    }

    /**
     * Parameters map one-to-one onto fields in declaration order. Several neighbours share a type:
     * username, avatar, sex and location are all Strings, and roleId and level are both ints.
     * Swapping two of them still compiles and silently stores values in the wrong fields.
     */
    public ContactsEntity(Long id, long userId, String username, String avatar, String sex, String location, int roleId, int level, String practiceYears, String lawOrganization, int lawyerType, String lawyerTypeDesc) {
        this.id = id;
        this.userId = userId;
        this.username = username;
        this.avatar = avatar;
        this.sex = sex;
        this.location = location;
        this.roleId = roleId;
        this.level = level;
        this.practiceYears = practiceYears;
        this.lawOrganization = lawOrganization;
        this.lawyerType = lawyerType;
        this.lawyerTypeDesc = lawyerTypeDesc;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPracticeYears() {
        return practiceYears;
    }

    public void setPracticeYears(String practiceYears) {
        this.practiceYears = practiceYears;
    }

    public String getLawOrganization() {
        return lawOrganization;
    }

    public void setLawOrganization(String lawOrganization) {
        this.lawOrganization = lawOrganization;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isGroupMember() {
        return groupMember;
    }

    public void setGroupMember(boolean groupMember) {
        this.groupMember = groupMember;
    }

}
