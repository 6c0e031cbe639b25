/*
 * Files a complaint about a target by posting its target id, type, content and phone exactly as
 * given. A "200" result sends what 3061. Any other parsed result sends 3062, with obj set to a
 * readable reason for "301", "300" and "406" and left null otherwise. Network errors send an empty
 * -1.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddComplaint extends BaseParserInterface {
	private String mTargetId;
	private String mType;
	private String content; // 投诉内容
	private String phone; // 手机号
	private Handler mHandler;

	public AddComplaint(Handler mHandler, String phone, String mType, String mTargetId, String content) {
		this.mHandler = mHandler;
		this.mTargetId = mTargetId;
		this.mType = mType;
		this.content = content;
		this.phone = phone;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("targetId", mTargetId);
		params.put("type", mType);
		params.put("content", content);
		// No value is checked for null or emptiness before it goes into the map.
		params.put("phone", phone);
		request = HttpClient.loadData(Constants.SERVICE_URL + "/complaint/addComplaint", params, this,
				new HttpClient.OnRequestListener<String>() {
					@Override
					public void onSuccess(String response) {
						Message msg = new Message();
						try {
							JSONObject json = new JSONObject(response);
							String result = json.getString("result");
							// 3062 is the default, so an unlisted result such as "500" still
							// reports failure, only with no reason text.
							msg.what = 3062;
							if ("200".equals(result)) {
								msg.what = 3061;
							} else if ("301".equals(result)) {
								// The reason text goes in obj while what stays 3062, so the
								// handler can tell these three cases apart only by obj.
								msg.obj = "投诉信息异常";
							}else if("300".equals(result)){
								msg.obj = "用户信息异常";
							}else if("406".equals(result)){
								msg.obj = "订单投诉时限已过！";
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							mHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}
					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}
				});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

}
