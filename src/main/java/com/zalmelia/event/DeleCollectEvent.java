/*
 * Event object carrying a Collect and a flag; both are set through setters after construction and
 * start as null and false.
 */
package com.zalmelia.event;

import com.zalmelia.model.Collect;

/**
 * 收藏删除/添加事件，带上被操作的收藏项
 */
public class DeleCollectEvent {

    private Collect collect;
    private boolean isCollect;

    public Collect getCollect() {
        return collect;
    }

    public void setCollect(Collect collect) {
        this.collect = collect;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * Shares its name with setCollect(Collect) but sets the flag that isCollect returns.
     */
    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

}
