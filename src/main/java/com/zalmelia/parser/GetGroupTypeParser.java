/*
 * Loads all group types, replaying the cached response before fetching a fresh one. Both copies go
 * through parserResult, which stores the parsed list in BasicUtils.mGroupTypeList and posts it to
 * the handler. Cached data is posted with 30840, server data with 3084, and any failure with
 * 30841. A successful server reply then overwrites the cache.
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
import com.zalmelia.model.GroupType;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 获取组类型 的 解析器
 */
public class GetGroupTypeParser extends BaseParserInterface {

	private Handler mHandler;
	private Context mContext;

	public GetGroupTypeParser(Handler handler) {
		mHandler = handler;
		mContext = ZalmeliaApplication.context;
	}

	@Override
	public void getNetJson() {
		// Deliver the cached copy first, then refresh from the server
		java.lang.String jsonString = BasicUtils.readJsonFromLocal(mContext,
				"/groupType/getAllGroupTypes");
		// Cached data uses code 30840, distinct from 3084, so the handler can redraw once the
		// server copy arrives.
		if (jsonString != null)
			parserResult(jsonString, 30840);

		java.lang.String url = Constants.SERVICE_URL + "/groupType/getAllGroupTypes";
		request = HttpClient.loadData(url, null, this,
				new HttpClient.OnRequestListener<java.lang.String>() {

					@Override
					public void onSuccess(java.lang.String result) {
						parserResult(result, 3084);
						// Saved after parsing, so the next call's cached replay shows this
						// response.
						BasicUtils.saveJsontoLocal(mContext, result,
								"/groupType/getAllGroupTypes");
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(30841);
					}
				});
	}

	/**
	 * 解析服务器返回的数据
	 * 
	 * @param result
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private void parserResult(java.lang.String result, int msg) {
		try {
			JSONObject object = new JSONObject(result);
			java.lang.String status = object.getString("result");
			Message message = new Message();
			// The message starts with the caller's code. Unlike the expert parser, a non-"200"
			// status is also posted here, as 30841 from the else branch.
			message.what = msg;
			if ("200".equals(status)) {
				java.lang.String list = object.getString("list");
				// A missing "list" throws and posts 30841. An empty one posts the success code
				// with obj null and leaves the global list unchanged.
				if (!TextUtils.isEmpty(list)) {
					List<GroupType> mList = (List<GroupType>) paserJson(list);
					message.obj = mList;
					BasicUtils.mGroupTypeList = mList;
				}
			} else {
				message.what = 30841;
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(30841);
		}
	}

	@Override
	public Object paserJson(java.lang.String value) {
		return JSON.parseArray(value, GroupType.class);
	}

}
