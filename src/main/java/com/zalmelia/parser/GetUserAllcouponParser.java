/*
 * Calls the server's /couponUser/addAll endpoint with an empty parameter map and reports the reply
 * to a Handler. Once the reply parses as JSON with a "result" field it posts 3067. Malformed JSON,
 * a missing "result" and network errors post 3068.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.RedBag;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserAllcouponParser extends BaseParserInterface {

	private Handler mHandler;

	public GetUserAllcouponParser(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void getNetJson() {
		Map<String, String> map = new HashMap<String, String>();
		String url = Constants.SERVICE_URL + "/couponUser/addAll";
		request = HttpClient.loadData(url, map, this, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String msg = object.getString("result");
					Message message = new Message();
					message.what = 3068;
					if ("200".equals(msg)) {
						message.what = 3067;
					} else {
						message.what = 3067;
					}

					// Sent with no obj; the receiver learns only the what code.
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(3068);
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3068);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		// fastjson maps each array element onto a RedBag by field name.
		List<RedBag> list = JSON.parseArray(json, RedBag.class);
		return list;
	}

}
