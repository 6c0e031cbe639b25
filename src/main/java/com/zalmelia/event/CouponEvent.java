/*
 * Coupon event wrapping one of three actions; only the two-argument constructor sets the code,
 * which otherwise stays null.
 */
package com.zalmelia.event;

public class CouponEvent {

    private Event event;
    private String code;

    public CouponEvent(Event event) {
        this.event = event;
    }

    public CouponEvent(String code, Event event) {
        this.code = code;
        this.event = event;
    }

    public enum Event {
        SHOW_YILV_COFFEE_QRCODE, // 显示一律咖啡的二维码
        USE_SUCCESS, // 使用成功
        CLOSE_COFFEE_QRCODE // 关闭
    }

    public Event getEvent() {
        return event;
    }

    public String getCode() {
        return code;
    }

}
