/*
 * Checks with the version endpoint whether the app version passed to the constructor is current,
 * sending type "0" along with it. On a "200" result, the "info" object is parsed into an
 * UpdateInfo and delivered as what 0. Otherwise what -1 is delivered. Each success callback
 * produces exactly one message: it is built before the try block and sent after both catches. A
 * network error sends what -1 directly.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.UpdateInfo;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser extends BaseParserInterface {
	private Handler mHandler;
	private String number;

	public VersionParser(Handler mHandler, String number) {
		this.mHandler = mHandler;
		this.number = number;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL
				+ "/appVersion/judgeIsNewVersionOrNot";
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "0");
		map.put("number", number);
		request = HttpClient.loadData(url, map, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}

					@Override
					public void onSuccess(String json) {
						Message msg = new Message();
						try {
							JSONObject jo = new JSONObject(json);
							String result = jo.getString("result");
							// Set before the result check, so a non-200 result falls through as
							// failure with no obj.
							msg.what = -1;
							if ("200".equals(result)) {
								msg.what = 0;
								msg.obj = paserJson(jo.getString("info"));
							}
						} catch (JSONException e) {
							msg.what = -1;
							e.printStackTrace();
						} catch (RuntimeException e) {
							msg.what = -1;
							e.printStackTrace();
						}
						// Sent once after the try/catch, whichever branch set what.
						mHandler.sendMessage(msg);
					}

				});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, UpdateInfo.class);
	}

}
