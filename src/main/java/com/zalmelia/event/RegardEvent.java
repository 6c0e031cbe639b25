/*
 * Event carrying an order and an action, with all fields public and mutable.
 */
package com.zalmelia.event;

import com.zalmelia.model.Order;

public class RegardEvent {

    public Order order;
    public Event event;
    //发送心意费类型（抢单回复和方案里的价格）
    public String sendHeartFeeType;

    public RegardEvent(Order order, String sendHeartFeeType, Event event) {
        this.order = order;
        this.event = event;
        this.sendHeartFeeType = sendHeartFeeType;
    }

    /**
     * Leaves sendHeartFeeType null, so readers must handle its absence.
     */
    public RegardEvent(Order order, Event event) {
        this.order = order;
        this.event = event;
    }

    public enum Event {
        PAY_SUCCESS, // 支付成功，必须带着order
        MESSAGE_REGARD,//点击消息列表关注某个人
    }

}
