package com.zalmelia.event;

/**
 * Which data the home-page dialogs request.
 */
public enum HomeDialogEvent {
    GET_NOTICE,//获取公告
    GET_COUPON,//获取优惠券
}
