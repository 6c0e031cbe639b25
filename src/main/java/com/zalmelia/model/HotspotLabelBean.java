/*
 * Holds one label name string for a hotspot label; it stays null until setLabelName is called.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 热点标签
 */
public class HotspotLabelBean implements Serializable {

    private String labelName;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

}
