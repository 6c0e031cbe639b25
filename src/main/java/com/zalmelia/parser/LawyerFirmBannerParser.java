/*
 * Loads the advert list, first replaying any locally cached response and then fetching a fresh
 * one. Both go through parserResult. The handler gets 3046 with a list of LawyerFirmBanner in obj,
 * or 3047 on a network error, a non-200 status or malformed JSON. A successful parse rewrites the
 * cache, so the next call shows that data straight away.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.LawyerFirmBanner;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.lang.String;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerFirmBannerParser extends BaseParserInterface {

	private Handler mHandler;
	private Context mContext;
	private String key;
	
	public LawyerFirmBannerParser(Context ctx, Handler handler){
		mHandler=handler;
		mContext=ctx;
	}
	
	@Override
	public void getNetJson() {
		String url=Constants.MICRO_SERVICE_URL+"/msAdvert/findAllMsAdvertsAjax";
		// key must be set before the cached replay below, because parserResult saves the cache
		// under this key.
		key="/msAdvert/findAllMsAdvertsAjax";
		String json = BasicUtils.readJsonFromLocal(mContext, key);
		// When a cache exists, the handler can receive two 3046 messages for one call: the cached
		// list first, then the live one.
		if(json != null){
			parserResult(json);
		}
		HttpClient.OnRequestListener<String> listener = new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				parserResult(response);
			}

			@Override
			protected void onError(VolleyError e) {
				mHandler.sendEmptyMessage(3047);
			}
		};
		request = HttpClient.loadData(url,null,this,listener);
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json ,LawyerFirmBanner.class);
	}

	private void parserResult(String json) {
		
		Message msg=new Message();
		try {

			JSONObject jObject = new JSONObject(json);
			String status = jObject.getString("status");
			msg.what = 3046;
			if ("200".equals(status)) {
				String contentjson = jObject.getString("list");
				msg.obj = paserJson(contentjson);
				// The whole envelope is cached, not only the list, so a cached replay passes
				// through the same status check as a live response.
				BasicUtils.saveJsontoLocal(mContext,json,key);
			} else{
				msg.what = 3047;
			}

		} catch (JSONException e) {
			// This path returns early with an empty 3047, so obj is null and the shared
			// sendMessage below is skipped.
			mHandler.sendEmptyMessage(3047);
			e.printStackTrace();
			return;
		}
		mHandler.sendMessage(msg);
	}
}
