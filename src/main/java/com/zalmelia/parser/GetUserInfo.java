/*
 * Fetches one user's profile from the server and reports it to the caller's Handler as a single
 * Message. The constructor fixes the Handler, the lookup key and the find type. getNetJson uses
 * the find type to choose the endpoint and the parameter. The response callback sends what 0 with
 * a User on result "200", and what -1 for any other result, adding a not-found text as obj on
 * "404".
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.config.AppConfig;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.User;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfo extends BaseParserInterface {

	private Handler mHandler;
	private String mUserKey;
	private int mFindType;

	public GetUserInfo(Handler handler, String key, int findType) {
		this.mHandler = handler;
		this.mUserKey = key;
		this.mFindType = findType;
	}

	@Override
	public void getNetJson() {
		String url;
		Map<String, String> map = new HashMap<>();
		String baseUrl = Constants.SERVICE_URL;
		// find type 1 looks the user up by phone, anything else by user id
		if (mFindType == 1) {
			map.put("phone", mUserKey);
			url = baseUrl + "/user/getUserInfoByPhone";
		} else {
			map.put("userId", mUserKey);
			url = baseUrl + "/user/getUserInfoByUserId";
		}

		request = HttpClient.loadData(url, map, this,
				new HttpClient.OnRequestListener<String>() {
					@Override
					public void onSuccess(String t) {
						Message msg = new Message();
						try {
							if (AppConfig.DEBUG) {
								Log.e("GetUserInfo", "res:" + t);
							}
							JSONObject jo = new JSONObject(t);
							String result = jo.getString("result");
							msg.what = -1;
							if ("200".equals(result)) {
								msg.what = 0;
								String info = jo.getString("info");

								// An empty info leaves obj null even though what is already 0, so
								// a receiver of what 0 must allow for a null user.
								if (!TextUtils.isEmpty(info)) {
									msg.obj = paserJson(info);
								}
							} else if ("404".equals(result)) {
								msg.obj = "用户不存在";
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(-1);
						}
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}
				});
	}

	@Override
	public Object paserJson(String result) {
		// fastjson maps the info object onto User by matching property names; properties absent
		// from the JSON keep their defaults.
		return JSON.parseObject(result, User.class);
	}
}
