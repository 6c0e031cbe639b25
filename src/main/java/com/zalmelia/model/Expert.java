/*
 * Pairs an expert text value with an int selection flag; a new instance reads null and 0 until the
 * setters run.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 擅长领域
 */
public class Expert implements Serializable {

    private String expert;
    private int isSelect;

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

}
