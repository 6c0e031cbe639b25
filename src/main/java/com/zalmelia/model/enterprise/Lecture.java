/*
 * Serializable form data for a lecture request: topic, time, location and description, all kept as
 * given by plain accessors with no validation.
 */
package com.zalmelia.model.enterprise;

import java.io.Serializable;

/**
 * 企业服务：法律讲座
 */
public class Lecture implements Serializable {

    private String topic;
    /**
     * As a primitive long, the time is 0 when never set and is never null.
     */
    private long lectureTime;
    private String location;
    private String description;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getLectureTime() {
        return lectureTime;
    }

    public void setLectureTime(long lectureTime) {
        this.lectureTime = lectureTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
