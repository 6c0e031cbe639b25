/*
 * Home refresh request naming a tab and a type; childTabId stays -1 unless the caller sets it.
 */
package com.zalmelia.event;

/*
    刷新主页调转事件
 */
public class UpdateHomeEvent {
    public String TabId;
    public String type;
    public int childTabId=-1;

    public UpdateHomeEvent(String TabId,String type) {
        this.TabId = TabId;
        this.type = type;
    }

}
