/*
 * Holds one image URL string, img_url with its underscore, which stays null until set.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 行家头图背景
 */
public class HangJiaBg implements Serializable {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

}
