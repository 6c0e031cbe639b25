/*
 * Integer constants give each kind of shareable content its own code, so callers can pass or
 * compare a share type by value.
 */
package com.zalmelia.config;

/** 
E_SHARE_TYPE_DYNAMIC //动态
E_SHARE_TYPE_CONSULTATION  // 资讯
E_SHARE_TYPE_APPHOTSPOT  // 热点
E_SHARE_TYPE_ADVERTISMENT  // 广告
E_SHARE_TYPE_LAWYERHOME  // 律师主页
E_SHARE_TYPE_ETOPIC  // 话题
E_SHARE_TYPE_MICROSHOP  // 微店
E_SHARE_TYPE_CONTRI  //贡献
*/


public class ShareType {
	
	public static final Integer  SHARE_TYPE_DYNAMIC = 0;
	public static final Integer  SHARE_TYPE_CONSULTATION = 1;
	public static final Integer  SHARE_TYPE_APPHOTSPOT = 2;
	public static final Integer  SHARE_TYPE_ADVERTISMENT = 3;
	public static final Integer  SHARE_TYPE_LAWYERHOME = 4;
	public static final Integer  SHARE_TYPE_ETOPIC = 5;
	public static final Integer  SHARE_TYPE_MICROSHOP = 6;
	public static final Integer  SHARE_TYPE_CONTRI = 7;
	/**
	 * Codes jump here from 7 to 15, and 8 through 14 are not assigned in this class. Check any new
	 * code against every value listed here so no two kinds share one.
	 */
	public static final Integer  SHARE_TYPE_DOCUMENT =15;
	public static final Integer  SHARE_TYPE_DOCUMENT_DETAIL =16;
	
	public static final Integer  SHARE_TYPE_EXPERTDISCUSS =17;
	public static final Integer  SHARE_TYPE_CUSTOMCONTRACT =18;
	public static final Integer  SHARE_TYPE_LAWSUITASSURE =19;
	public static final Integer  SHARE_TYPE_LECTURE =20;
	public static final Integer  SHARE_TYPE_WEALTHHERITAGE =21;
	

}
