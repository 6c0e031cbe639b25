/*
 * Loads one lawyer's profile for a given id and posts it to the caller's Handler as a LawyerRoom.
 * getNetJson first replays any locally cached response, unless setIgnoreCache(true) was called,
 * and then requests the server. Both paths go through parseResult, which calls getLawyerInfo and
 * picks the Message what. A cached replay posts 10, a fresh server response posts 6 and any
 * failure posts 7, so the Handler can receive two messages for one call. The server response is
 * saved under the same per-lawyer key that the next call reads.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.Coupon;
import com.zalmelia.model.Dynamic;
import com.zalmelia.model.Group;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.model.SummaryInfo;
import com.zalmelia.model.TopicBean;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取律师信息
 * 
 */
public class GetLawyerInfoParser extends BaseParserInterface {

	/**
	 * Receives every result message, from the cache path, the success path and the error path
	 * alike, so it must not be null.
	 */
	private Handler mHandler;
	private String lawyerId;
	private Context mContext;
	/**
	 * False by default, so the cached copy is replayed before the network call unless a caller
	 * opts out.
	 */
	private boolean ignoreCache;

	/**
	 * Reads the context from ZalmeliaApplication rather than taking one, so the cache helpers below
	 * work for any caller that only has a Handler.
	 */
	public GetLawyerInfoParser(Handler mHandler, String lawyerId) {
		super();
		this.mHandler = mHandler;
		this.lawyerId = lawyerId;
		this.mContext = ZalmeliaApplication.context;
	}

	/**
	 * Returns this so it can be chained before the request, e.g. new GetLawyerInfoParser(h,
	 * id).setIgnoreCache(true).getNetJson().
	 */
	public GetLawyerInfoParser setIgnoreCache(boolean ignoreCache) {
		this.ignoreCache = ignoreCache;
		return this;
	}

	@Override
	public void getNetJson() {

		// The cache read runs synchronously before the request is queued, so a cached message
		// reaches the Handler queue ahead of the network result.
		if (!ignoreCache) {
			// The key is the endpoint path followed by the id, e.g. id "42" gives
			// "/user/getLawyerInfo42"; it has to match the key used when saving in onSuccess.
			String cacheJson = BasicUtils.readJsonFromLocal(mContext, "/user/getLawyerInfo" + lawyerId);
			if (cacheJson != null) {
				parseResult(cacheJson, 10);
			}
		}

		String url = Constants.SERVICE_URL + "/user/getLawyerInfo";

		Map<String, String> params = new HashMap<String, String>();
		params.put("lawyerId", lawyerId);

		// The listener callbacks run after getNetJson has returned, so the cached message, if any,
		// has already been posted by then.
		this.request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String json) {
				// Parsing happens before saving, and the response is saved whatever its result
				// code, so a later cached replay goes through the same checks.
				parseResult(json, 6);
				BasicUtils.saveJsontoLocal(mContext, json, "/user/getLawyerInfo" + lawyerId);
			}

			@Override
			protected void onError(VolleyError error) {
				// Only 7 is posted here; a cached message sent earlier in this call is not
				// withdrawn.
				mHandler.sendEmptyMessage(7);
			}
		});
	}

	/**
	 * The message starts at 7 and takes the given what only when result is "200"; a JSONException,
	 * including one thrown by getLawyerInfo for a missing required field, posts an empty 7
	 * instead.
	 */
	private void parseResult(String json, int what) {
		try {
			JSONObject itemObject = new JSONObject(json);
			String result = itemObject.getString("result");
			Message msg = new Message();
			msg.what = 7;
			if ("200".equals(result)) {
				msg.what = what;
				msg.obj = getLawyerInfo(itemObject);
			} else {
				Log.e("GetLawyerInfoParser ", "GetLawyerInfoParser servicer error code:" + result);
			}
			// A non-"200" result still sends a message, with what 7 and a null obj.
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(7);
			e.printStackTrace();
		}
	}

	/**
	 * Returns a generic fastjson object; the profile itself is built by getLawyerInfo with
	 * org.json.
	 */
	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json);
	}

	/**
	 * Reads the "info" member as text and fills a LawyerRoom field by field; when "info" is empty
	 * the result is a blank LawyerRoom, not null. Fields read directly with get* are required and
	 * any absent one aborts the whole parse with JSONException, while fields guarded by has() are
	 * optional and left unset.
	 */
	public LawyerRoom getLawyerInfo(JSONObject jsonObject) throws JSONException {
		String lawyerJsonStr = jsonObject.getString("info");
		LawyerRoom lawyerData = new LawyerRoom();
		if (!TextUtils.isEmpty(lawyerJsonStr)) {
			JSONObject itemObject = new JSONObject(lawyerJsonStr);
			lawyerData.setIsFollow(itemObject.getInt("isFollow"));
			lawyerData.setLawyerId(itemObject.getString("lawyerId"));
			if(itemObject.has("offService")){
				lawyerData.setOffService(itemObject.getString("offService"));
			}
			lawyerData.setAvatar(itemObject.getString("avatar"));
			lawyerData.setUsername(itemObject.getString("username"));
			lawyerData.setLawOrganization(itemObject.getString("lawOrganization"));
			lawyerData.setExperts(itemObject.getString("experts"));
			lawyerData.setLevel(itemObject.getString("level"));
			lawyerData.setConsultationDiscount(itemObject.getString("consultationDiscount"));
			lawyerData.setConsultationPrice(itemObject.getString("consultationPrice"));
			lawyerData.setPreferentialPrice(itemObject.getString("preferentialPrice"));
			lawyerData.setLaw110PriceDiscount(itemObject.getString("law110PriceDiscount"));
			lawyerData.setLaw110Price(itemObject.getString("law110Price"));
			lawyerData.setPreferentialLaw110Price(itemObject.getString("preferentialLaw110Price"));
			lawyerData.setLaw110ConsultPrice(itemObject.getString("law110ConsultPrice"));
			lawyerData.setLaw110ConsultDiscount(itemObject.getString("law110ConsultDiscount"));
			lawyerData.setPreferentialLaw110ConsultPrice(itemObject.getString("preferentialLaw110ConsultPrice"));
			lawyerData.setViewedTimes(itemObject.getInt("viewedTimes"));
			lawyerData.setPracticeYears(itemObject.getInt("practiceYears"));
			lawyerData.setComprehensiveScore(itemObject.getDouble("comprehensiveScore"));
			lawyerData.setCommunicationScore(itemObject.getDouble("communicationScore"));
			lawyerData.setTimekeepingScore(itemObject.getDouble("timekeepingScore"));
			lawyerData.setProfessionScore(itemObject.getDouble("professionScore"));
			lawyerData.setReviewTimes(itemObject.getInt("reviewTimes"));
			lawyerData.setConsultationTimes(itemObject.getInt("consultationTimes"));
			lawyerData.setLaw110Times(itemObject.getInt("law110Times"));
			lawyerData.setDynamicCount(itemObject.getInt("dynamicCount"));
			lawyerData.setPhone(itemObject.getString("phone"));
			lawyerData.setIdentifyStatus(itemObject.getInt("identifyStatus"));
			lawyerData.setIsShowPrice(itemObject.getInt("isShowPrice"));
			lawyerData.setZx_price(itemObject.getString("zx_price"));
			if(itemObject.has("vip_zx_price")) {
				lawyerData.setVip_zx_price(itemObject.getString("vip_zx_price"));
			}
			lawyerData.setCanModifyPrice(itemObject.getInt("canModifyPrice"));
			lawyerData.setStatus(itemObject.getInt("status"));
			lawyerData.setIsOpenMicroShop(itemObject.getInt("isOpenMicroShop"));
			// Nested objects arrive as strings; an empty value or "{}" leaves the latest dynamic
			// unset, otherwise fastjson maps the text onto Dynamic.
			String dynamicString = itemObject.getString("lastestDynamic");
			if (!TextUtils.isEmpty(dynamicString) && !"{}".equals(dynamicString)) {
				Dynamic lastestDynamic = JSON.parseObject(dynamicString, Dynamic.class);
				lawyerData.setLastestDynamic(lastestDynamic);
			}
			lawyerData.setReplyTimes(itemObject.getInt("replyTimes"));
			String latestreplyquestionString = itemObject.getString("latestReplyQuestion");
			if (!TextUtils.isEmpty(latestreplyquestionString) && !"{}".equals(latestreplyquestionString)) {
				Consultation latestReplyQuestion = JSON.parseObject(latestreplyquestionString,
						Consultation.class);
				lawyerData.setLatestReplyQuestion(latestReplyQuestion);
			}
			lawyerData.setMyGroupsCount(itemObject.getInt("myGroupsCount"));
			// An empty string leaves myGroups unset, while "[]" would give an empty list.
			String myGroupString = itemObject.getString("myGroups");
			if (!TextUtils.isEmpty(myGroupString)) {
				ArrayList<Group> myGroups = (ArrayList<Group>) JSON.parseArray(myGroupString, Group.class);
				lawyerData.setMyGroups(myGroups);
			}
			// Coupon fields are required only when hasCoupon is true; even then couponCode and
			// couponShareUrl are optional.
			lawyerData.setHasCoupon(itemObject.getBoolean("hasCoupon"));
			if (itemObject.getBoolean("hasCoupon")) {
				Coupon itemCoupon = new Coupon();
				itemCoupon.setCouponQuota(itemObject.getString("couponQuota"));
				itemCoupon.setCouponType(itemObject.getString("couponType"));
				itemCoupon.setCouponTypeDesc(itemObject.getString("couponTypeDesc"));
				if(itemObject.has("couponCode")) {
					itemCoupon.setCouponCode(itemObject.getString("couponCode"));
				}
				if(itemObject.has("couponShareUrl")) {
					itemCoupon.setCouponShareUrl(itemObject.getString("couponShareUrl"));
				}
				itemCoupon.setCouponLimitDesc(itemObject.getString("couponLimitDesc"));
				itemCoupon.setHasReceivedCurCoupon(itemObject.getBoolean("hasReceivedCurCoupon"));
				lawyerData.setCoupon(itemCoupon);
			}

			// summaryinfo must be a nested object here, since getJSONObject is used, and it is
			// read only when hasLawyerSummary is true.
			lawyerData.setHasLawyerSummary(itemObject.getBoolean("hasLawyerSummary"));
			if (itemObject.getBoolean("hasLawyerSummary")) {
				JSONObject jsonSummary = itemObject.getJSONObject("summaryinfo");
				SummaryInfo summary = new SummaryInfo();
				summary.setId(jsonSummary.getString("id"));
				summary.setLawyerId(jsonSummary.getString("lawyerId"));
				summary.setCareer(jsonSummary.getString("career"));
				summary.setExperience(jsonSummary.getString("experience"));
				summary.setProfile(jsonSummary.getString("profile"));
				lawyerData.setSummaryinfo(summary);
			}

			// 律师类型
			if (itemObject.has("lawyerType") && !TextUtils.isEmpty(itemObject.getString("lawyerType"))
					&& !itemObject.getString("lawyerType").equals("null")) {
				// Set only when the key is present, non-empty and not the text "null", so a JSON
				// null leaves lawyerType unset instead of making getInt throw.
				lawyerData.setLawyerType(itemObject.getInt("lawyerType"));
			}
			// 专家/律师类型描述
			if (itemObject.has("lawyerTypeDesc")) {
				lawyerData.setLawyerTypeDesc(itemObject.getString("lawyerTypeDesc"));

			}
			// 听众总数
			if (itemObject.has("hearterCount")) {
				lawyerData.setHearterCount(itemObject.getString("hearterCount"));

			}
			// 听聚金额
			if (itemObject.has("heartfeeAmount")) {
				lawyerData.setHeartfeeAmount(itemObject.getString("heartfeeAmount"));
			}
			// 擅长内容话题类别
			if (itemObject.has("expertTopics")) {
				// Optional; when present and non-empty it is parsed by fastjson as an array of
				// TopicBean.
				String tpoicJson = itemObject.getString("expertTopics");
				if (!TextUtils.isEmpty(tpoicJson)) {
					ArrayList<TopicBean> topicBeans = (ArrayList<TopicBean>) JSON.parseArray(tpoicJson,
							TopicBean.class);
					lawyerData.setExpertTopics(topicBeans);
				}
			}
		}
		return lawyerData;
	}
}
