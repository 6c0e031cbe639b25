/*
 * Sends a heart fee request naming a receiver, a type, a source and an amount, and returns the
 * server's order number through the Handler. The public constants hold the values callers pass as
 * type and sourceType. On a "200" result with a non-empty data.orderNo the Handler gets what 0 and
 * the order number in obj. Anything else, including malformed JSON or a Volley error, gives -1.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SendHeartFeeParser extends BaseParserInterface {
	/**
	 * Values for the type parameter; "8" and "9" also appear among the source codes below, but
	 * these go into the type field, not sourceType.
	 */
	public static final String HEARTFEE_TYPE_COMFORT = "9";
	public static final String HEARTFEE_TYPE_REGARD = "8";


	/**
	 * Values for the sourceType parameter; together they cover "1" to "19" with no gaps, though
	 * declared out of numeric order.
	 */
	public static final String HEARTFEE_SOURCE_1V1                  = "2";
	public static final String HEARTFEE_SOURCE_REVIEW               = "3";
	public static final String HEARTFEE_SOURCE_DYNAMIC              = "1";
	public static final String HEARTFEE_SOURCE_WORKSHOP             = "4";
	public static final String HEARTFEE_SOURCE_CONSUL_QUSTION       = "5";
	public static final String HEARTFEE_SOURCE_CONSUL_ANSWER        = "6";
	public static final String HEARTFEE_SOURCE_HOT_ARTICLE_COMMENT  = "7";
	public static final String HEARTFEE_SOURCE_HOT_VIDEO_COMMENT    = "8";
	public static final String HEARTFEE_SOURCE_DELEGATION_SELF      = "9";
	public static final String HEARTFEE_SOURCE_BID_DELEGATION       = "10";
	public static final String HEARTFEE_SOURCE_APPOINT              = "11";
	public static final String HEARTFEE_SOURCE_APPOINTREVIEW        = "12";
	public static final String HEARTFEE_SOURCE_DELEGATION           = "13";
	public static final String HEARTFEE_SOURCE_DELEGATION_REVIEW    = "14";
	public static final String HEARTFEE_SOURCE_REWARDCONSUL_CHAT    = "15";
	public static final String HEARTFEE_SOURCE_REWARDCONSUL_REVIEW  = "16";
	public static final String HEARTFEE_SOURCE_LAWYER_FREE          = "17";
	public static final String HEARTFEE_SOURCE_LAWYER_FREE_REVIEW   = "18";
	public static final String HEARTFEE_SOURCE_HOTSPOT              = "19";


	private Handler mHandler;

	private String receiverId;
	private String type;
	private String sourceType;
	private String sourceId;
	/**
	 * money is passed through as the caller's string, with no formatting or checking here.
	 */
	private String money;


	public SendHeartFeeParser(Handler handler, String receiverId, String type, String sourceType, String sourceId, String money) {
		mHandler = handler;
		this.receiverId = receiverId;
		this.type = type;
		this.sourceType = sourceType;
		this.sourceId = sourceId;
		this.money = money;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/heartfee/sendHeartFee";

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("receiverId", receiverId);
		paramsMap.put("type", type);
		paramsMap.put("sourceType", sourceType);
		paramsMap.put("sourceId", sourceId);
		// All five values are put unconditionally, so a null argument is still added to the map.
		paramsMap.put("money", money);

		request = HttpClient.loadData(url,
				paramsMap,
				this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String response) {
						Message msg = new Message();

						try {
							JSONObject resultObject = JSON.parseObject(response);
							String result = resultObject.getString("result");
							if ("200".equals(result)) {
								msg.what = 0;
								// As in SelectCompetitivePlanParser, a missing data object is
								// treated like a missing order number, and both end as what -1.
								JSONObject dataObject = resultObject
										.getJSONObject("data");

								String tempOrderNo = dataObject == null ? null : dataObject.getString("orderNo");
								if (StringUtils.isEmpty(tempOrderNo)) {
									msg.what = -1;
								} else {
									msg.obj = tempOrderNo;
								}
							} else {
								msg.what = -1;
							}
						} catch (JSONException e) {
							msg.what = -1;
							e.printStackTrace();
						}

						// One Message per response: 0 with the order number, or -1 from any failed
						// branch or caught exception.
						mHandler.sendMessage(msg);
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}
				});
	}

	@Override
	public Object paserJson(String response) {
		return null;
	}

}
