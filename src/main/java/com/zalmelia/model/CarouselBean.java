/*
 * Serializable data holder for one carousel or entry item: an id, a name, two image URLs, a link
 * and a selected flag.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 首页轮播/模块入口
 */
public class CarouselBean implements Serializable {

    /**
     * tid is a boxed Long, so it can be null when no id was set.
     */
    private Long tid;
    private String hfcName;
    private String imgUrl;
    private String imgUrlIcon;
    private String linkUrl;
    /**
     * selected starts false until setSelected is called.
     */
    private boolean selected;

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public String getHfcName() {
        return hfcName;
    }

    public void setHfcName(String hfcName) {
        this.hfcName = hfcName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrlIcon() {
        return imgUrlIcon;
    }

    public void setImgUrlIcon(String imgUrlIcon) {
        this.imgUrlIcon = imgUrlIcon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
