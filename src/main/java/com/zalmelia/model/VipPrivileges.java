/*
 * Serializable bean for one privilege entry: title, description, discount and icon URL, all held
 * as plain strings with getters and setters and no checks.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 会员特权
 */
public class VipPrivileges implements Serializable {

    private String title;
    private String describes;
    /**
     * Discount is kept as text, so nothing here parses it as a number or checks its range.
     */
    private String discount;
    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

}
