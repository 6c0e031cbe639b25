/*
 * Loads the expert list. getNetJson first replays any locally cached copy of the endpoint's
 * response and then requests a fresh one from the server. Both copies go through parserResult. On
 * a "200" result, the "list" array becomes Expert objects via paserJson, is stored in
 * BasicUtils.mExpert, and is posted to the handler. Cached data is posted with what 9, server data
 * with what 4, and failures with 5.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Expert;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGoodAtTypeParser extends BaseParserInterface {

	private Context mContext;
	private Handler mHandler;

	public GetGoodAtTypeParser(Handler handler) {
		mHandler = handler;
		mContext = ZalmeliaApplication.context;
	}

	@Override
	public void getNetJson() {
		// Deliver the cached copy first, then refresh from the server
		java.lang.String jsonString = BasicUtils.readJsonFromLocal(mContext,
				"/expert/getAllExperts");
		// The cached JSON is parsed with code 9 so the handler can tell it apart from the later
		// server copy, which uses 4.
		if (jsonString != null)
			parserResult(jsonString, 9);

		java.lang.String url = Constants.SERVICE_URL + "/expert/getAllExperts";

		request = HttpClient.loadData(url, null, this, new HttpClient.OnRequestListener<java.lang.String>() {

			@Override
			public void onSuccess(java.lang.String result) {
				parserResult(result, 4);
				// The cache is overwritten only after the fresh response has been parsed and
				// dispatched, so the next call replays this response.
				BasicUtils.saveJsontoLocal(mContext, result,
						"/expert/getAllExperts");
			}

			@Override
			protected void onError(VolleyError error) {
				// A network failure posts 5 and leaves the cached copy untouched.
				mHandler.sendEmptyMessage(5);
			}
		});
	}

	private void parserResult(java.lang.String result, int msg) {
		try {
			JSONObject object = new JSONObject(result);
			java.lang.String status = object.getString("result");
			Message message = new Message();
			message.what = 5;
			// No message is sent for a status other than "200": the 5 set above is only posted
			// from inside this branch.
			if ("200".equals(status)) {
				message.what = msg;
				// If "list" is absent, getString throws JSONException, which posts 5. An empty
				// string leaves obj null but still posts msg.
				java.lang.String str = object.getString("list");
				if (!TextUtils.isEmpty(str)) {
					// The cast holds because paserJson returns a fastjson List of Expert.
					List<Expert> list = (List<Expert>) paserJson(str);
					message.obj = list;
					BasicUtils.mExpert = list;
				}
				mHandler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(5);
		}
	}

	@Override
	public Object paserJson(java.lang.String value) {
		return JSON.parseArray(value, Expert.class);
	}

}
