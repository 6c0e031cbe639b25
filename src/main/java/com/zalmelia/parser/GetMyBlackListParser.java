/*
 * Pages through a user's blacklist and posts each page to the Handler as a list of BlackList.
 * getNetJson replays cached page 1 with 3012 and then requests the current page; a fresh list
 * posts 3010, a bad or empty result 3011, and a network error -1. mCpage moves forward after each
 * non-empty page, so repeated calls walk through the pages. Only page 1 is cached, keyed by
 * userName.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.BlackList;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的黑名单列表
 * 
 */
public class GetMyBlackListParser extends BaseParserInterface {
	private Handler mHandler;
	/**
	 * Next page to request; starts at 1 and is advanced by the success callback, so a caller calls
	 * setCpage(1) to start over.
	 */
	private int mCpage;
	private int mPageSize;
	private Context mContext;
	/**
	 * Replaced on every parse and used only for the message just sent.
	 */
	private Message message;
	private String userName;

	public GetMyBlackListParser(Handler mHandler, Context mContext, String userName) {
		super();
		this.mHandler = mHandler;
		this.mCpage = 1;
		this.mPageSize = 10;
		this.mContext = mContext;
		this.userName = userName;
	}

	public void setCpage(int cpage) {
		this.mCpage = cpage;
	}

	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}

	@Override
	public void getNetJson() {
		// Only the first page is cached, so later pages always come from the server.
		if (mCpage == 1) {
			String cacheJson = BasicUtils.readJsonFromLocal(mContext, "/blacklist/getMyBlackList" + userName);
			if (cacheJson != null) {
				parserResult(cacheJson, 3012);
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("cpage", String.valueOf(mCpage));
		params.put("pageSize", String.valueOf(mPageSize));
		// String.valueOf turns a null userName into the text "null".
		params.put("userName", String.valueOf(userName));
		String url = Constants.SERVICE_URL + "/blacklist/getMyBlackList";
		this.request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {
			@Override
			public void onSuccess(String json) {
				List<BlackList> blackLists = parserResult(json, 3010);
				if (mCpage == 1) {
					BasicUtils.saveJsontoLocal(mContext, json, "/blacklist/getMyBlackList" + userName);
				}
				// Advances only on a non-empty page, e.g. page 2 returns 10 items and the next
				// call asks for page 3; an empty or failed page leaves mCpage unchanged.
				if (blackLists != null && blackLists.size() > 0) {
					mCpage = mCpage + 1;
				}
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(-1);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json, BlackList.class);
	}

	/**
	 * The message starts at 3011 and takes the given what only when result is "200" and "list" is
	 * non-empty; returns the parsed list, or null in every other case.
	 */
	private List<BlackList> parserResult(String json, int what) {
		List<BlackList> blackLists = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("result");
			message = new Message();
			message.what = 3011;
			if ("200".equals(result)) {
				String blackListInfoStr = jsonObject.getString("list");
				if (!TextUtils.isEmpty(blackListInfoStr)) {
					blackLists = (List<BlackList>) paserJson(blackListInfoStr);
					message.what = what;
					message.obj = blackLists;
				}
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(3011);
			e.printStackTrace();
		}
		return blackLists;
	}

}
