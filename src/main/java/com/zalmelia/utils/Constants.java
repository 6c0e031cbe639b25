/*
 * Holds app-wide values that are read everywhere. It has two mutable fields: the logged-in user
 * and the device id, which are set elsewhere and read as shared global state. All the other fields
 * are string constants. Server addresses come first, and every page and API address is built by
 * appending a path to them, so changing a base address moves every derived address with it. The
 * SharedPreferences key names are also here, so the code that writes a stored value and the code
 * that reads it use the same key.
 */
package com.zalmelia.utils;

import com.zalmelia.BuildConfig;
import com.zalmelia.model.User;

/**
 * Server addresses, page URLs, SharedPreferences keys and the logged-in user shared across the app.
 */
public class Constants {

	/** 当前登录用户，未登录为 null */
	public static User mUserInfo;

	/** 设备号，启动时由 ZalmeliaApplication 填入 */
	public static String TEL_DEVICE_ID = "";

	// ---------------- 服务器地址（可由系统属性覆盖） ----------------
	public static final String SERVICE_URL = System.getProperty("zalmelia.service_url", BuildConfig.SERVICE_URL);
	/**
	 * Each server address reads a JVM system property first and falls back to the build value.
	 * These are static finals evaluated when the class first loads, so a property set after that
	 * moment is ignored.
	 */
	public static final String MICRO_SERVICE_URL = System.getProperty("zalmelia.micro_service_url", BuildConfig.MICRO_SERVICE_URL);
	public static final String PIC_SERVICE = System.getProperty("zalmelia.pic_service", BuildConfig.PIC_SERVICE);
	// 上传后返回的文件名拼在后面即为图片/音频地址
	public static final String PIC_SERVICE_PATH = PIC_SERVICE + "/download/pic/";
	/**
	 * A returned file name is appended directly. With a base of "B" and the name "x.mp3", this
	 * gives "B/download/audio/x.mp3"; the pic path works the same way.
	 */
	public static final String DOWNLOAD_AUDIO_PATH = PIC_SERVICE + "/download/audio/";

	// ---------------- SharedPreferences keys ----------------
	public static final String PHONE_SP = "phone_sp";
	/**
	 * These values are the names under which data is stored in SharedPreferences. Renaming one
	 * makes data saved under the old name unreachable.
	 */
	public static final String PASSWORD_SP = "password_sp";
	public static final String USER_NAME_SP = "user_name_sp";
	public static final String USER_ID_SP = "user_id_sp";
	public static final String ROLE_ID_SP = "role_id_sp";
	public static final String USER_NAME_TOKEN_SP = "user_name_token_sp";
	public static final String USER_NAME_ICON_SP = "user_name_icon_sp";
	public static final String AUTH_TOKEN_SP = "auth_token_sp";
	/**
	 * The date keys use the same rule: writer and reader must share the exact key string.
	 */
	public static final String LAST_LOGIN_DATE = "last_login_date";
	public static final String LAST_UPDATE_DATE = "last_update_date";
	/**
	 * The search-history keys follow the same rule.
	 */
	public static final String CONSULT_KEY_HISTORY = "consult_key_history";
	public static final String GROUP_KEY_HISTORY = "group_key_history";

	// 支付签名附加串
	public static final String PAY_KEY = "zalmelia_pay_key";

	// ---------------- 页面地址 ----------------
	public static final String AGREEMENT = SERVICE_URL + "/page/agreement.html";
	/**
	 * Page addresses are all SERVICE_URL plus a path, so they follow its override.
	 */
	public static final String PRIVACY = SERVICE_URL + "/page/privacy.html";
	public static final String AGREEMENT_URL = SERVICE_URL + "/page/lawyerAgreement.html";
	public static final String INTEGRAL = SERVICE_URL + "/page/integral.html";
	public static final String WORKTABLE_EXPLAIN = SERVICE_URL + "/page/worktableExplain.html";
	public static final String YILV_USER_HELPER = SERVICE_URL + "/page/userHelper.html";
	public static final String YILV_LAWYER_HELPER = SERVICE_URL + "/page/lawyerHelper.html";
	public static final String YL_MEMBER_SERVICE = SERVICE_URL + "/page/memberService.html";
	public static final String CONTRIBUTION_RULE_URL = SERVICE_URL + "/page/contributionRule.html";
	/**
	 * The address ends with "?userId=" so the caller appends the id directly: id 42 gives
	 * SERVICE_URL + "/page/contribution.html?userId=42".
	 */
	public static final String CONTRIBUTION_URL = SERVICE_URL + "/page/contribution.html?userId=";
	public static final String MICRO_SHOP_LAWYER_URL = SERVICE_URL + "/page/microShopLawyer.html";
	public static final String TOPIC_PREVIEW_URL = SERVICE_URL + "/page/topicPreview.html";
	/**
	 * Addresses ending in "?tid=" follow the same pattern: the caller concatenates the item id and
	 * needs no extra separator.
	 */
	public static final String HOT_SPOT_DETAIL_URL = SERVICE_URL + "/page/hotspotDetail.html?tid=";
	public static final String REDIRECT_URL = SERVICE_URL + "/page/dynamicDetail.html?tid=";
	public static final String topicShareURL = SERVICE_URL + "/page/topicDetail.html?tid=";
	public static final String COUPON_SHARE_URL = SERVICE_URL + "/page/couponShare.html";
	public static final String APP_DOWNLOAD_URL = SERVICE_URL + "/page/download.html";
	/**
	 * Unlike its neighbours, this is an absolute address not derived from SERVICE_URL, so the
	 * system-property override does not move it.
	 */
	public static final String LOGO_URL = "http://img.example/front/img/logo.jpg";
	public static final String CONTRACT_LIST_URL = SERVICE_URL + "/page/contractList.html";
	public static final String CONTRACT_DETAIL_URL = SERVICE_URL + "/page/contractDetail.html?tid=";
	// 企业服务介绍页
	public static final String LAWSUIT_URL = SERVICE_URL + "/page/service/lawsuit.html";
	/**
	 * The service introduction pages all sit under "/page/service/" on SERVICE_URL.
	 */
	public static final String ARGUMENT_URL = SERVICE_URL + "/page/service/argument.html";
	public static final String WEALTH_URL = SERVICE_URL + "/page/service/wealth.html";
	public static final String CHAIR_URL = SERVICE_URL + "/page/service/chair.html";
	public static final String CONTRACT_URL = SERVICE_URL + "/page/service/contract.html";
	public static final String COPYRIGHT_URL = SERVICE_URL + "/page/service/copyright.html";
	public static final String INSURANCE_URL = SERVICE_URL + "/page/service/insurance.html";

	// ---------------- 接口地址 ----------------
	public static final String MORE_TOOLS_CLICK = SERVICE_URL + "/moreTools/click";
	/**
	 * API endpoints are plain SERVICE_URL plus a path, so a changed service address redirects
	 * every call.
	 */
	public static final String getNotGrabOrders = SERVICE_URL + "/rewardConsul/getNotGrabOrders";
	public static final String getHeartReviewCarousel = SERVICE_URL + "/review/getHeartReviewCarousel";
	public static final String getCPhoneByUId = SERVICE_URL + "/order/getCPhoneByUId";
	public static final String R_EORDER_2VIP = SERVICE_URL + "/order/reOrder2Vip";
	public static final String GET_LAWYER_UNFINISHED_COUNT = SERVICE_URL + "/order/getLawyerUnfinishedCount";
	public static final String GET_UNPAIED_ORDERS_COUNT = SERVICE_URL + "/order/getUnpaiedOrdersCount";
	public static final String GET_TOP_20_GRAP_INFO = SERVICE_URL + "/rewardConsul/getTop20GrapInfo";
	public static final String GET_AUTH_TOKEN = SERVICE_URL + "/user/getAuthToken";
	public static final String GET_MORE_SETTING_LIST = SERVICE_URL + "/moreTools/getMoreSettingList";
	public static final String GET_WORKBENCH_LIST = SERVICE_URL + "/workbench/getWorkbenchList";
	public static final String FIND_FIELD_USERID = SERVICE_URL + "/user/findFieldByUserId";
	public static final String UPDATE_GOODAT = SERVICE_URL + "/user/updateGoodAt";
	public static final String BIND_PHONE_NUMBER = SERVICE_URL + "/accountsRel/bindPhoneNumber";
	public static final String ADD_OAUTH_USER = SERVICE_URL + "/accountsRel/addOauthUser";
	public static final String GET_OAUTH_USER_LIST = SERVICE_URL + "/accountsRel/getOauthUserList";
	public static final String CREAT_MEMBER = SERVICE_URL + "/member/createMember";
	public static final String GET_MEMBER_SETTING = SERVICE_URL + "/member/getMemberSetting";
	public static final String GET_VIP_PRICE_SYSTEM = SERVICE_URL + "/member/getVipPriceSystem";
	public static final String GET_VIP_DATA = SERVICE_URL + "/member/getVipData";
	public static final String GET_VIP_SETTING_DATA = SERVICE_URL + "/member/getVipSettingData";
	public static final String GET_SUGGEST_LAWYER = SERVICE_URL + "/consultation/getSuggestLawyer";
	public static final String APPLY_SOFTWARE_REGIST = SERVICE_URL + "/enterprise/applySoftwareRegist";
	public static final String GET_POPUP_BY_ID = SERVICE_URL + "/popup/getPopupById";
	public static final String GET_OFF_SERVICE_STATUS = SERVICE_URL + "/workbench/getOffServiceStatus";
	public static final String SET_OFF_SERVICE = SERVICE_URL + "/workbench/setOffService";
	public static final String GET_DELGREF_INFO = SERVICE_URL + "/delegation/getDelgRefInfo";
	// 律师费 / 分次支付
	public static final String LAWYERFEE_APPLY_LAWYER_FEE = SERVICE_URL + "/lawyerFee/applyLawyerFee";
	/**
	 * The lawyer-fee endpoints come in promote/agree/reject groups: one for the fee itself, one
	 * for multipay requests and one for multipay plans, plus a detail lookup.
	 */
	public static final String LAWYERFEE_AGREE_LAWYER_FEE = SERVICE_URL + "/lawyerFee/agreeLawyerFee";
	public static final String LAWYERFEE_REJECT_LAWYER_FEE = SERVICE_URL + "/lawyerFee/rejectLawyerFee";
	public static final String LAWYERFEE_LAWYER_OFFER_PRICE = SERVICE_URL + "/lawyerFee/lawyerOfferPrice";
	public static final String LAWYERFEE_PROMOTE_MULTIPAY_REQUEST = SERVICE_URL + "/lawyerFee/promoteMultipayRequest";
	public static final String LAWYERFEE_AGREE_MULTIPAY_REQUEST = SERVICE_URL + "/lawyerFee/agreeMultipayRequest";
	public static final String LAWYERFEE_REJECT_MULTIPAY_REQUEST = SERVICE_URL + "/lawyerFee/rejectMultipayRequest";
	public static final String LAWYERFEE_PROMOTE_MULTIPAY_PLAN = SERVICE_URL + "/lawyerFee/promoteMultipayPlan";
	public static final String LAWYERFEE_AGREE_MULTIPAY_PLAN = SERVICE_URL + "/lawyerFee/agreeMultipayPlan";
	public static final String LAWYERFEE_REJECT_MULTIPAY_PLAN = SERVICE_URL + "/lawyerFee/rejectMultipayPlan";
	public static final String LAWYERFEE_GET_MULTIPAY_DETAIL = SERVICE_URL + "/lawyerFee/getMultipayDetail";
}
