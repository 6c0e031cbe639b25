/*
 * Mutable event for a one-to-one lawyer delegation that pairs a lawyer or user action with the
 * lawyer's offer data. The constructor never sets the order, so getOrder returns null until
 * setOrder is called. Every field can be replaced after construction through its setter.
 */
package com.zalmelia.event;

import com.zalmelia.model.LawyerFree;
import com.zalmelia.model.Order;

public class Lawyer1V1DelegationEvent {

    private Event event;
    private LawyerFree lawyerFree;
    private Order order;

    public Lawyer1V1DelegationEvent(Event event, LawyerFree lawyerFree) {
        this.event = event;
        this.lawyerFree = lawyerFree  ;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public LawyerFree getLawyerFree() {
        return lawyerFree;
    }

    public void setLawyerFree(LawyerFree lawyerFree) {
        this.lawyerFree = lawyerFree;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public enum Event{
        LAWYER_AGREE, // 律师同意
        LAWYER_REGECT,// 律师拒绝
        LAWYER_OFFER_PRICE, // 律师发起报价
        USER_AGREE, //用户同意
        USER_REGECT, //用户拒绝
        PAID, //订单支付
        USER_INITIATE // 用户发起委托
    }
}
