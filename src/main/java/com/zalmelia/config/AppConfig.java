/*
 * Holds values fixed when the class loads, plus one mutable static token shared across the app.
 */
package com.zalmelia.config;

import com.zalmelia.BuildConfig;

/**
 * App-wide runtime settings: debug switch, IM server address and the IM access token.
 */
public class AppConfig {

	/**
	 * Mirrors the build type flag and is fixed at compile time.
	 */
	public static final boolean DEBUG = BuildConfig.DEBUG;

	// IM 服务器地址，可由系统属性 zalmelia.websocket_host 覆盖
	public static final String WEBSOCKET_HOST = System.getProperty("zalmelia.websocket_host", BuildConfig.WEBSOCKET_HOST);

	// IM 登录用的 token（当前用户 id）
	public static String accessToken = "";

	// 大律约见申请状态
	public static final int APPLY_EXAPPOINT_WAITING = 0;// 等待律师回执
	public static final int APPLY_EXAPPOINT_LAWYER_AGREE = 1;// 律师已同意
}
