/*
 * Holds one item's text and its check value in public fields that the accessors also read and
 * write, with no checks on either value.
 */
package com.zalmelia.model;

public class GroupTypeData {
    /**
     * 添加职信的组别的item实体
     */
    public String item_text;
    public String check;

    /**
     * Both values must be supplied, since the class declares no no-arg constructor.
     */
    public GroupTypeData(String item_text, String check) {
        this.item_text = item_text;
        this.check = check;
    }

    public String getItem_text() {
        return item_text;
    }

    public void setItem_text(String item_text) {
        this.item_text = item_text;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }
}
