/*
 * Wraps a single type string in a Serializable bean; the no-arg constructor leaves it null until
 * setType is called.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 群分类
 */
public class GroupType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    public GroupType() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
