/*
 * Login and session states, from success and logout to token and login invalidation.
 */
package com.zalmelia.event;

public enum LoginEvent {
	SUCCESS, 
	LOGOUT,
	TOKENINVALID,
	UPDATEINFO,
	LOGINING,
	LOGIN_IM_SERVER,	//登录后台
	LOGIN_INVALID		//登录失效
}
