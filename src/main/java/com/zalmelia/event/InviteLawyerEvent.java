/*
 * Immutable event pairing a SELECT or UNSELECT value with the User it concerns; both are set once
 * in the constructor.
 */
package com.zalmelia.event;

import com.zalmelia.model.User;

/**
 * 邀请律师列表中选中/取消选中某个律师
 */
public class InviteLawyerEvent {

    private Event event;
    private User user;

    public InviteLawyerEvent(Event event, User user) {
        this.event = event;
        this.user = user;
    }

    public enum Event {
        SELECT, // 选中
        UNSELECT // 取消选中
    }

    public Event getEvent() {
        return event;
    }

    public User getUser() {
        return user;
    }

}
