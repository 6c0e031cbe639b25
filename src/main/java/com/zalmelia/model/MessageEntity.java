/*
 * Holds one message: sender and receiver ids, session and uuid keys, the content with display and
 * message type codes, extra text fields, read and status flags, sender and group display data, a
 * role id and an order number. The twenty-argument constructor fills every stored field at once,
 * while the no-arg constructor plus setters builds a message field by field. Getters and setters
 * hand values back exactly as stored, with no checks or copies.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 聊天/通知消息（本地表 Message）；type、isOffline、timestamp 只在收发时使用，不入库
 */
public class MessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id is a Long, so a message not yet given one holds null; fromId, toId and createTime are
     * primitive longs and read 0 instead.
     */
    private Long id;
    /**
     * uuid and sessionId are plain strings with no format check here.
     */
    private String uuid;
    private String sessionId;
    private long fromId;
    private long toId;
    private String content;
    /**
     * displayType, isRead, msgType and status are raw ints with no range check; any int is stored
     * as given and an unset one reads 0.
     */
    private int displayType;
    private String ext;
    private long createTime;
    private String expand;
    /**
     * saveDir and expand are Strings stored as given; nothing here creates or checks a directory.
     */
    private String saveDir;
    private int isRead;
    private int msgType;
    private int status;
    private String avatar;
    private String fromName;
    private String orderNo;
    private String groupName;
    private String groupAvatar;
    private String roleId;
    // 以下字段不入库
    private int type;
    private int isOffline;
    /**
     * timestamp is a String separate from the long createTime; nothing here keeps the two in step.
     */
    private String timestamp;

    /**
     * Leaves every field at its default: null for objects and the Long id, 0 for the primitives.
     */
    public MessageEntity() {
    }

    /**
     * Sets the twenty stored fields in declaration order; type, isOffline and timestamp are not
     * parameters and stay 0, 0 and null. Many neighbouring parameters share a type, such as the
     * Strings content, ext, expand and saveDir or the ints displayType, isRead, msgType and
     * status, so arguments swapped in a call compile without error and land in the wrong fields.
     * Passing a null Long for fromId or toId unboxes and throws NullPointerException.
     */
    public MessageEntity(Long id, String uuid, String sessionId, long fromId, long toId, String content, int displayType, String ext, long createTime, String expand, String saveDir, int isRead, int msgType, int status, String avatar, String fromName, String orderNo, String groupName, String groupAvatar, String roleId) {
        this.id = id;
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.fromId = fromId;
        this.toId = toId;
        this.content = content;
        this.displayType = displayType;
        this.ext = ext;
        this.createTime = createTime;
        this.expand = expand;
        this.saveDir = saveDir;
        this.isRead = isRead;
        this.msgType = msgType;
        this.status = status;
        this.avatar = avatar;
        this.fromName = fromName;
        this.orderNo = orderNo;
        this.groupName = groupName;
        this.groupAvatar = groupAvatar;
        this.roleId = roleId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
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

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
