package com.zalmelia.event;

/**
 * 当前用户多设备，登陆不同账号的提示事件
 */
public class MutiDeviceLoginEvent {
}
