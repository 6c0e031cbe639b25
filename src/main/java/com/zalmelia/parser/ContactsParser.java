/*
 * Fetches one page of the user's followed users or followers from the server and reports the
 * outcome to the supplied Handler. getNetJson builds the cpage/pageSize parameters and picks the
 * endpoint from reqType. It then issues the request through HttpClient, and the callback parses
 * the "list" array via paserJson. The Handler receives what 3013 on result "200", or -1 on any
 * other result, a JSON error or a network error. Call setCpage before getNetJson to request a page
 * other than 1.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsParser extends BaseParserInterface {
	public static final int REQUEST_TYPE_ATTENTION = 1;// 获取我关注的用户
	public static final int REQUEST_TYPE_FANS = 2;// 获取粉丝
	private int mCpage;
	private int mPageSize;
	private Handler mHandler;

	private int reqType;

	/**
	 * Defaults to page 1 with 200 entries per page.
	 */
	public ContactsParser(Handler mHandler, int reqType) {

		this.mHandler = mHandler;
		this.mCpage = 1;
		this.mPageSize = 200;
		this.reqType = reqType;
	}

	public void setCpage(int mCpage) {
		this.mCpage = mCpage;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cpage", String.valueOf(mCpage));
		params.put("pageSize", String.valueOf(mPageSize));
		String url = Constants.SERVICE_URL;

		// Any reqType other than the two constants leaves url as the bare service URL.
		switch (reqType) {
		case REQUEST_TYPE_ATTENTION:
			url += "/follow/getMyFollowed";
			break;
		case REQUEST_TYPE_FANS:
			url += "/follow/getMyFollower";
			break;

		}
		request = HttpClient.loadData(url, params, ContactsParser.this, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String json) {

				try {
					JSONObject object = new JSONObject(json);
					String result = object.getString("result");
					Message message = new Message();
					// Stays -1 unless result equals "200".
					message.what = -1;
					if ("200".equals(result)) {
						message.what = 3013;
						String simpleUsergson = object.getString("list");
						// An empty "list" still sends 3013, but with a null obj.
						if (!TextUtils.isEmpty(simpleUsergson)) {
							message.obj = paserJson(simpleUsergson);
						}
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(-1);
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
	public Object paserJson(String gson) {
		List<ContactsEntity> list = JSON.parseArray(gson, ContactsEntity.class);
		return list;
	}

}
