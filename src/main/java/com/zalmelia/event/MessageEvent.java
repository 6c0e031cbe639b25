/*
 * Chat and order event that pairs one action code with optional payloads: a message, a session or
 * an order. Each constructor sets only the payloads it takes, so the getters for the others return
 * null. Readers must pick the payload that fits the event type.
 */
package com.zalmelia.event;

import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;

public class MessageEvent {

    private Event event;
    private MessageEntity msg;
    private SessionEntity session;
    private Order order;

    /**
     * Carries only the action, so every getter except getEvent returns null.
     */
    public MessageEvent(Event event) {
        this.event = event;
    }

    public MessageEvent(Event event, MessageEntity msg) {
        this.event = event;
        this.msg = msg;
    }

    public MessageEvent(Event event, SessionEntity session) {
        this.event = event;
        this.session = session;
    }

    /**
     * Sets both message and session and leaves the order null.
     */
    public MessageEvent(Event event, MessageEntity msg, SessionEntity session) {
        this.event = event;
        this.msg = msg;
        this.session = session;
    }

    /**
     * 委托订单情况
     */
    public MessageEvent(Event event,Order order) {
        this.event = event;
        this.order = order;
    }
    /**
     * The constants fall into groups: chat messages and acknowledgements, order and delegation
     * status, session changes, multi-request and plan decisions, and account actions.
     */
    public enum Event {
        CHAT_MESSAGE_RECV, // 收到消息
        CHAT_MESSAGE_UPDATE, //消息更新，这里带有session
        COUNT_UNREAD_MESSAGE, // 消息未读数量
        MESSAGE_NOTIFICATION_ATTENTION_UPDATE, // 消息列表关注成功
        MESSAGE_NOTIFICATION_AUTH, // 消息列表 获取“认证”信息
        CLEAR_MINE_UNREAD, // 清空消息列表 “未查看”

        ACK_MESSAGE_SUCCESS, // 服务器推送消息确认（通知服务器：以后别再推送了）
        ACK_MESSAGE_FAIL, // 服务器推送消息确认（通知服务器：以后别再推送了）

        ORDER_MESSAGE_RECV, // 接收到委托消息

        //订单状态改变
        SAVE_ORDER,
        DELETE_ORDER,
        ORDER_PAIED, //订单支付完成
        ORDER_PAIING,//订单支付中

        DELETE_MESSAGE,//删除单个消息
        DELETE_SESSION,//删除会话
        UPDATE_SESSION,//更新会话状态

        AGREE_END_ORDER,//同意结束订单
        DISAGREE_END_ORDER,//不同意结束订单
        AGREE_MULTIP_REQUEST, //同意多个请求
        REJECT_MULTIP_REQUEST,//拒绝多个请求
        AGREE_MULTIP_PLAN,//同意多个方案
        REJECT_MULTIP_PLAN,//拒绝多个方案

        GRAB_ORDER_INFO_CHANGED, //抢单律所名称，头像信息发生变化
        ORDER_ROBBED,//订单已经被抢
        DELEGATION_ORDER_ROBBED,//被抢单订单已经被抢

        DOWNLOAD_STATUS,//下载状态
        OPEN_VIP,// 开通会员
        BIND_DELE_PHONE, //绑定委托电话
        GET_COUPON_SUCCESSS, // 获取优惠券成功

    }

    public Event getEvent() {
        return event;
    }

    public MessageEntity getMessage() {
        return msg;
    }

    public SessionEntity getSession() {
        return session;
    }

    public Order getOrder() {
        return order;
    }
}
