/*
 * Immutable event carrying one status string, set in the constructor and only readable afterwards.
 */
package com.zalmelia.pay.wx;

/**
 * 微信支付结果事件，message 为支付状态（SUCCESS / FAIL / CANCEL ...）
 */
public class WxPayEvent {

    private String message;

    public WxPayEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
