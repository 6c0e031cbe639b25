/*
 * Plain data for one grid choice. The checked flag is the only mutable field, and GridRadioAdapter
 * sets it so that one model of a list is checked at a time.
 */
package com.zalmelia.views.topup;

/**
 * One choice of a GridRadioAdapter: id, name, icon resource and whether it is checked.
 */
public class RadioItemModel {

    private int id;
    private String name;
    private int iconRes;
    private boolean checked;

    /**
     * checked gives the starting choice. If more than one is true, getItemChecked returns the
     * first in list order.
     */
    public RadioItemModel(int id, String name, int iconRes, boolean checked) {
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
