/*
 * Holds one conversation row. The full constructor sets every stored field, while the no-argument
 * constructor leaves all of them at their defaults for setters to fill. Only id is boxed, so it
 * alone can be null; every other numeric field reads 0 when unset. serialVersionUID is fixed, so
 * fields added later do not by themselves stop older serialized copies from loading; fields
 * missing from such a copy come back at their defaults.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 会话（本地表 Session）；showBaseLine 只用于列表显示
 */
public class SessionEntity implements Serializable {

    /**
     * Keeping this at 1L across edits lets previously serialized copies still load; changing it
     * makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String sessionId;
    private String targetId;
    private String name;
    /**
     * sessionType, deleteFlag, status, sessionStatus, isBlocked, isAvailable and isRegard are
     * plain ints with no range check, so any value a caller passes is stored as given.
     */
    private int sessionType;
    private int deleteFlag;
    private int status;
    private String avatar;
    /**
     * The setter accepts any int, including a negative count; nothing here increments, decrements
     * or clamps the unread count.
     */
    private int unReadCount;
    private String recentMsg;
    /**
     * updateTime is a raw long rather than a Date, and this class does not fix its unit.
     */
    private long updateTime;
    private int sessionStatus;
    private int isBlocked;
    private int isAvailable;
    private long parent;
    private long toId;
    private int isRegard;
    private String price;
    // 以下字段不入库
    private boolean showBaseLine;

    public SessionEntity() {
    }

    /**
     * Parameters follow the field order up to price and leave showBaseLine out, so an instance
     * built this way always starts with showBaseLine false. Several adjacent parameters share a
     * type, for example sessionId, targetId and name are all String, so passing them in the wrong
     * order still compiles and stores each value in the wrong field.
     */
    public SessionEntity(Long id, String sessionId, String targetId, String name, int sessionType, int deleteFlag, int status, String avatar, int unReadCount, String recentMsg, long updateTime, int sessionStatus, int isBlocked, int isAvailable, long parent, long toId, int isRegard, String price) {
        this.id = id;
        this.sessionId = sessionId;
        this.targetId = targetId;
        this.name = name;
        this.sessionType = sessionType;
        this.deleteFlag = deleteFlag;
        this.status = status;
        this.avatar = avatar;
        this.unReadCount = unReadCount;
        this.recentMsg = recentMsg;
        this.updateTime = updateTime;
        this.sessionStatus = sessionStatus;
        this.isBlocked = isBlocked;
        this.isAvailable = isAvailable;
        this.parent = parent;
        this.toId = toId;
        this.isRegard = isRegard;
        this.price = price;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getRecentMsg() {
        return recentMsg;
    }

    public void setRecentMsg(String recentMsg) {
        this.recentMsg = recentMsg;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public int getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(int isBlocked) {
        this.isBlocked = isBlocked;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public int getIsRegard() {
        return isRegard;
    }

    public void setIsRegard(int isRegard) {
        this.isRegard = isRegard;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isShowBaseLine() {
        return showBaseLine;
    }

    public void setShowBaseLine(boolean showBaseLine) {
        this.showBaseLine = showBaseLine;
    }

}
