/*
 * Loads complaint details for one user and target. Any cached reply is replayed first as what
 * 3064, then the network reply is posted as 3063 and cached. parseResult checks the envelope and
 * maps "info" to a ComplaintDetail through paserJson. The cache key joins the endpoint URL with
 * userId and targetId, so each pair keeps its own copy. The constructor fixes type to "1".
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.ComplaintDetail;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetComplaintDetailParser extends BaseParserInterface {
	private Handler mHandler;

	private String userId;

	private String targetId;

	private Context context;

	private String type;

	public GetComplaintDetailParser(Context context, Handler mHandler, String userId, String targetId) {
		this.mHandler = mHandler;
		this.userId = userId;
		this.context = context;
		this.targetId = targetId;
		this.type = "1";
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/complaint/getComplaintDetail";
		// Example: userId "u1" and targetId "t9" give the key URL + "u1t9".
		final String cahceKey = url + userId + targetId;
		String cache = BasicUtils.readJsonFromLocal(context, cahceKey);
		if (cache != null) {
			parseResult(cache, 3064);
		}
		Map<String, String> params = new HashMap<String, String>();
		// Empty or null ids and type are left out of the request instead of being sent blank.
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		if (!TextUtils.isEmpty(targetId)) {
			params.put("targetId", targetId);
		}
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}
		request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				parseResult(response, 3063);
				BasicUtils.saveJsontoLocal(context, response, cahceKey);
			}

			@Override
			protected void onError(VolleyError volleyError) {
				// Network errors post -1, not 3065, so the handler sees two different failure
				// codes.
				mHandler.sendEmptyMessage(-1);
			}
		});
	}

	private void parseResult(String json, int what) {
		try {
			JSONObject jobj = new JSONObject(json);
			String result = jobj.getString("result");
			Message msg = new Message();
			// 3065 is delivered when the result is not "200" or the reply cannot be parsed.
			msg.what = 3065;
			if ("200".equals(result)) {
				msg.what = what;
				String info = jobj.getString("info");
				// An empty "info" still posts the success code, with obj left null.
				if (!TextUtils.isEmpty(info)) {
					msg.obj = paserJson(info);
				}
			}
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3065);
		}
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, ComplaintDetail.class);
	}

}
