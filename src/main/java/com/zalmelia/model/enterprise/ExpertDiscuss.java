/*
 * Serializable form data for a discussion request with a topic, a time and a description, exposed
 * through plain accessors.
 */
package com.zalmelia.model.enterprise;

import java.io.Serializable;

/**
 * 企业服务：专家研讨
 */
public class ExpertDiscuss implements Serializable {

    private String topic;
    /**
     * Primitive long, so a time that was never set reads as 0, never null.
     */
    private long discussTime;
    private String description;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getDiscussTime() {
        return discussTime;
    }

    public void setDiscussTime(long discussTime) {
        this.discussTime = discussTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
