/*
 * Loads the home-screen marquee texts, serving a cached copy first and then the server's.
 * getNetJson reads the locally saved reply and passes it to parserResult at once, then requests
 * the same endpoint and passes a successful reply through parserResult again. So the Handler can
 * get two messages per call: one from the cache and one from the network.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMarqueeParser extends BaseParserInterface {

	private Handler mHandler;
	private String key;
	private Context mContext;
	public HomeMarqueeParser(Context context, Handler handler) {
		mHandler = handler;
		mContext = context;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/marquee/findForApp";
		// The cache is read and written under the marquee path.
		key = "/marquee/findForApp";
		String json = BasicUtils.readJsonFromLocal(mContext,
				key);
		if (json != null) {
			parserResult(json);
		}
		request = HttpClient.loadData(url, null, this,
				new HttpClient.OnRequestListener<String>() {
					@Override
					public void onSuccess(String t) {
						parserResult(t);
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}
				});
	}

	/**
	 * Sends exactly one message per call: what 0 with the parsed list on "200", otherwise -1; only
	 * a 200 reply overwrites the cache, so a failed reply never replaces a good copy.
	 */
	private void parserResult(String t) {
		Message msg = new Message();
		try {
			JSONObject jo = new JSONObject(t);
			String result = jo.getString("result");
			msg.what = -1;
			if ("200".equals(result)) {
				msg.what = 0;
				msg.obj = paserJson(jo.getString("data"));
				BasicUtils.saveJsontoLocal(mContext, t, key);
			}
		} catch (JSONException e) {
			msg.what = -1;
			e.printStackTrace();
		}
		mHandler.sendMessage(msg);
	}

	@Override
	public Object paserJson(String result) {
		// Empty or non-array data yields null rather than an exception, so what stays 0 with a
		// null obj.
		if(!StringUtils.isEmpty(result)){
			try {
    			return JSON.parseArray(result, String.class);
    		} catch (com.alibaba.fastjson.JSONException e) {
    			return null;
    		}
		}
		return null;
	}
}
