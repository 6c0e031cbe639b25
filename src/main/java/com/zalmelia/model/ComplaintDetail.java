/*
 * Carries one complaint's text and its handling outcome. That outcome is a handled flag, result
 * and reply text, and three timestamps. There is no logic, and each getter returns the stored
 * reference, so callers share the Date objects held here.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 投诉详情
 */
public class ComplaintDetail implements Serializable {

    /**
     * Boxed Integer, so it can be null as well as any number; unboxing a null value into an int
     * throws NullPointerException.
     */
    private Integer isHandle;
    private String content;
    private String handleResult;
    private String replyContent;
    /**
     * complaintTime, handleTime and overTime are set independently; nothing checks their order or
     * that handleTime exists only once isHandle is set.
     */
    private Date complaintTime;
    private Date handleTime;
    private Date overTime;

    public Integer getIsHandle() {
        return isHandle;
    }

    public void setIsHandle(Integer isHandle) {
        this.isHandle = isHandle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public Date getComplaintTime() {
        return complaintTime;
    }

    public void setComplaintTime(Date complaintTime) {
        this.complaintTime = complaintTime;
    }

    public Date getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(Date handleTime) {
        this.handleTime = handleTime;
    }

    public Date getOverTime() {
        return overTime;
    }

    public void setOverTime(Date overTime) {
        this.overTime = overTime;
    }

}
