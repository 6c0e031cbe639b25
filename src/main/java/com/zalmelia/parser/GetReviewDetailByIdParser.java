/*
 * Fetches the review attached to one order and posts it to a Handler, showing a cached copy first.
 * getNetJson reads the cached reply and, if present, posts it through parserResult as 3069, then
 * asks the server. The server reply is posted as 3067 and written back under the same cache key.
 * Server and parse failures post 3068.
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
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.ReviewDetail;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReviewDetailByIdParser extends BaseParserInterface {

	private Handler mHandler;
	private Context mContext;
	private String orderNo;

	public GetReviewDetailByIdParser(Handler handler, String orderNo) {
		this.mHandler = handler;
		// The cache uses the application-wide context held by ZalmeliaApplication, not one
		// supplied by the caller.
		this.mContext = ZalmeliaApplication.context;
		this.orderNo = orderNo;
	}

	@Override
	public void getNetJson() {
		// The cache key uses the user token and orderNo, so each order has its own cached entry
		// per user, and Constants.mUserInfo must be set.
		String result = BasicUtils.readJsonFromLocal(mContext, "/review/getReviewByOrderNo" + orderNo + Constants.mUserInfo.getToken());
		if (!TextUtils.isEmpty(result)) {
			parserResult(result, 3069);
		}
		Map<String, String> map = new HashMap<String, String>();
		String url = Constants.SERVICE_URL + "/review/getReviewByOrderNo";
		// With an empty orderNo the parameter is left out entirely rather than sent blank.
		if(!TextUtils.isEmpty(orderNo)){
			map.put("orderNo", orderNo);
		}
		request = HttpClient.loadData(url, map, this, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String result) {
				parserResult(result, 3067);
				// The reply is saved whatever its result code, so a cached non-200 reply is later
				// replayed through parserResult and posts 3068 before the live request returns.
				BasicUtils.saveJsontoLocal(mContext, result, "/review/getReviewByOrderNo" + orderNo + Constants.mUserInfo.getToken());
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3068);
			}
		});
	}

	/**
	 * A non-200 result, a JSON error or a network failure is reported as 3068.
	 */
	private void parserResult(String result, int type) {
		try {
			JSONObject object = new JSONObject(result);
			String msg = object.getString("result");
			Message message = new Message();
			message.what = 3068;
			if ("200".equals(msg)) {
				// A "200" reply missing "info" throws here and ends in the catch.
				String info = object.getString("info");
				message.what = type;
				ReviewDetail detail = (ReviewDetail) paserJson(info);
				message.obj = detail;
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(3068);
			e.printStackTrace();
		}
	}

	@Override
	public Object paserJson(String json) {
		ReviewDetail reviewDetail = JSON.parseObject(json, ReviewDetail.class);
		return reviewDetail;
	}

}
