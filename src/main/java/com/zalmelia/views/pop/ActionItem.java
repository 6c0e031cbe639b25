/*
 * Holds the data of one QuickAction entry. QuickAction reads the title and icon once, when the
 * item is added, and reports actionId back on a tap.
 */
package com.zalmelia.views.pop;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: an id, a title and an optional icon.
 */
public class ActionItem {

    private int actionId;
    private String title;
    private Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Only views built after this call see the new icon; an item already added to a QuickAction
     * keeps the drawable it was given then.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
