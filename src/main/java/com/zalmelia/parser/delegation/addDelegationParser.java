/*
 * Sends a new delegation to the server and reports the outcome to the caller's Handler. getNetJson
 * builds form parameters from the signed-in user in Constants.mUserInfo and the Delegation given
 * to the constructor, posts them to "/newdeleg/addDelegation" through HttpClient.loadData, and
 * keeps the request handle in the inherited request field. A "result" of "200" with non-empty
 * "data" is parsed by paserJson into a Delegation and sent as what 3067. Any other result is sent
 * as 3068 carrying the server's "msg" or a fallback text. JSON errors and network errors both send
 * an empty message with what -1.
 */
package com.zalmelia.parser.delegation;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Delegation;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布委托
 * 
 */
public class addDelegationParser extends BaseParserInterface {
	/**
	 * Replaced with a fresh Message on each successful response, so it only ever holds the most
	 * recent reply.
	 */
	private Message message;
	private Handler mHandler;
	private Delegation delegation;

	public addDelegationParser(Delegation delegation, Handler mHandler) {
		this.mHandler = mHandler;
		this.delegation = delegation;
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, Delegation.class);
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(Constants.mUserInfo.getUserId())) {
			params.put("userId", Constants.mUserInfo.getUserId());
		}
		// roleId is sent only when it is positive, so a role of 0 or below is left out of the
		// request.
		if (Constants.mUserInfo.getRoleId().intValue() > 0)
			params.put("roleId", String.valueOf(Constants.mUserInfo.getRoleId()));
		if (!TextUtils.isEmpty(delegation.getType())) {
			params.put("type", delegation.getType());
		}
		// Unlike the other optional fields, btype is always present: it is sent as an empty string
		// when blank.
		if (!TextUtils.isEmpty(delegation.getBtype())) {
			params.put("btype", delegation.getBtype());
		} else {
			params.put("btype", ""); // 事务分类为空时传空串
		}
		if (!TextUtils.isEmpty(delegation.getTitle())) {
			params.put("title", delegation.getTitle());
		}
		if (!TextUtils.isEmpty(delegation.getContent())) {
			params.put("content", delegation.getContent());
		}
		if (!TextUtils.isEmpty(delegation.getProvince())) {
			params.put("province", delegation.getProvince());
		}
		if (!TextUtils.isEmpty(delegation.getCity())) {
			params.put("city", delegation.getCity());
		}
		if (!TextUtils.isEmpty(delegation.getPlace())) {
			params.put("place", delegation.getPlace());
		}
		if (!TextUtils.isEmpty(delegation.getLowprice())) {
			params.put("lowprice", delegation.getLowprice());
		}
		if (!TextUtils.isEmpty(delegation.getHighprice())) {
			params.put("highprice", delegation.getHighprice());
		}
		if (!TextUtils.isEmpty(delegation.getExtendPrice())) {
			params.put("extendPrice", delegation.getExtendPrice());
		}
		if (!TextUtils.isEmpty(delegation.getFixPrice())) {
			params.put("fixPrice", delegation.getFixPrice());
		}
		if (!TextUtils.isEmpty(delegation.getbFixPrice())) {
			params.put("bFixPrice", delegation.getbFixPrice());
		}
		// sourceType is always the fixed value "1", and bExtend is always sent as the text form of
		// the delegation's value.
		params.put("sourceType", "1");
		params.put("bExtend", String.valueOf(delegation.getbExtend()));
		request = HttpClient.loadData(Constants.SERVICE_URL
				+ "/newdeleg/addDelegation", params, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject object = new JSONObject(result);
							String resultString = object.getString("result");
							message = new Message();
							// The default is 3068, so a "200" reply whose "data" is empty still
							// reaches the handler as 3068, with a null obj.
							message.what=3068;
							if ("200".equals(resultString)) {
								String mDataString = object.getString("data");
								if (!TextUtils.isEmpty(mDataString)) {
									// This local variable shadows the field, and the parsed server
									// copy is what goes to the handler.
									Delegation delegation = (Delegation) paserJson(mDataString);
									message.what=3067;
									message.obj = delegation;
								}
							} else {
								message.what=3068;
								if (object.has("msg")){
									String msgString = object
											.getString("msg");
									message.obj = msgString;
								} else {
									message.obj = "请稍后重试！";
								}
							}
							mHandler.sendMessage(message);
						} catch (JSONException e) {
							mHandler.sendEmptyMessage(-1);
							e.printStackTrace();
						} catch (com.alibaba.fastjson.JSONException e) {
							mHandler.sendEmptyMessage(-1);
							e.printStackTrace();
						}
					}
					@Override
					protected void onError(VolleyError e) {
						// A network failure uses the same -1 code as a parse failure, so the
						// handler cannot tell the two apart.
						mHandler.sendEmptyMessage(-1);
					}

				});
	}

}
