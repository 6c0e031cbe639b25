/*
 * Holds a single locationOne string, null until set; no other positions are defined in this class.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 会员页顶部图片
 */
public class MemberTopImg implements Serializable {

    private String locationOne;

    public String getLocationOne() {
        return locationOne;
    }

    public void setLocationOne(String locationOne) {
        this.locationOne = locationOne;
    }

}
