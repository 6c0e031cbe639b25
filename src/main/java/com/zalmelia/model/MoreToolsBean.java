/*
 * Describes one tool entry with a Long tid, a name, an image URL, a link URL and a describes text;
 * all are set through setters and none are validated.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 更多工具/工作台入口
 */
public class MoreToolsBean implements Serializable {

    /**
     * A Long, so an entry without an id reads null rather than 0.
     */
    private Long tid;
    private String name;
    private String imgUrl;
    private String linkUrl;
    private String describes;

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

}
