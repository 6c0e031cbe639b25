/*
 * Carries a group's numeric id, its name and an int currentNum in a mutable Serializable bean
 * built through the no-arg constructor and setters; nothing here checks or links these values.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 律师工作室里展示的群
 */
public class Group implements Serializable {

    /**
     * Fixed so that serialized copies still read back after compatible edits such as adding a
     * field.
     */
    private static final long serialVersionUID = 1L;

    private long groupId;
    private String name;
    private int currentNum;

    public Group() {
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

}
