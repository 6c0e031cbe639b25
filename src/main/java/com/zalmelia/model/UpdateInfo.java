/*
 * Holds one update-check result as two int flags and two Strings, with plain accessors and no
 * logic.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateInfo implements Serializable {

    /**
     * Both flags are ints, not booleans, and read 0 when unset; no value range is enforced.
     */
    private int isNew;
    private int isForceUpdate;
    private String note;
    private String url;

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
