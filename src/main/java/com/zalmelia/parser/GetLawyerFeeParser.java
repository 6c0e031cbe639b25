/*
 * Requests a lawyer's fee details and posts them to the handler. A "200" reply posts 3081 with a
 * LawyerRoom parsed from "info" when that key is present. Another status posts 3082, and a network
 * error posts -1. An empty lawyerId sends no request at all.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLawyerFeeParser extends BaseParserInterface {
	private Handler mHandler;
	private java.lang.String lawyerId;

	public GetLawyerFeeParser(Handler mHandler, java.lang.String lawyerId) {
		this.mHandler = mHandler;
		this.lawyerId = lawyerId;
	}

	@Override
	public void getNetJson() {
		java.lang.String url = Constants.SERVICE_URL + "/user/getLawyerFee";
		Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
		// An empty id returns before any request is made, so no message reaches the handler and
		// the caller gets no callback.
		if (TextUtils.isEmpty(lawyerId))
			return;
		map.put("lawyerId", lawyerId);
		request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<java.lang.String>() {

			@Override
			public void onSuccess(java.lang.String result) {
				try {
					JSONObject object = new JSONObject(result);
					java.lang.String status = object.getString("result");
					Message message = new Message();
					// 3082 is the default. It is replaced by 3081 only on "200", and the else
					// branch sets it again.
					message.what = 3082;
					if ("200".equals(status)) {
						// "info" is optional. Without it, 3081 is posted with obj null. The object
						// is serialised back to a string because paserJson takes JSON text for
						// fastjson.
						if (object.has("info"))
							message.obj = paserJson(object.getJSONObject("info")
									.toString());
						message.what = 3081;
					} else {
						message.what = 3082;
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					// A malformed reply only logs the error, so no message is posted.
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
	public Object paserJson(java.lang.String value) {
		// fastjson maps the "info" fields onto LawyerRoom.
		return JSON.parseObject(value, LawyerRoom.class);
	}

}
