/*
 * Groups a tid, a name, an image link and a URL link for one entry, all as Strings; nothing parses
 * or validates them, so any text, including null, round-trips unchanged.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 首页弹窗广告
 */
public class HomeAdBean implements Serializable {

    /**
     * Kept as a String here, while several other beans hold tid as a Long.
     */
    private String tid;
    private String name;
    private String imageLinks;
    private String urlLinks;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageLinks() {
        return imageLinks;
    }

    public void setImageLinks(String imageLinks) {
        this.imageLinks = imageLinks;
    }

    public String getUrlLinks() {
        return urlLinks;
    }

    public void setUrlLinks(String urlLinks) {
        this.urlLinks = urlLinks;
    }

}
