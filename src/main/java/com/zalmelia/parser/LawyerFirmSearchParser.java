/*
 * Searches lawyers one page at a time, with optional keyword, location, set-meal type and nearest
 * filters set before getNetJson. On page 1, unless ignoreCache is set, the cached first page is
 * sent to the handler as 3049. The network result then follows as 3048. Failures send 3050. After
 * every response that reaches onSuccess, mCpage advances, so the next getNetJson call fetches the
 * following page without the caller touching it. Only page-1 responses are written to the cache.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.LawyerFirm;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerFirmSearchParser extends BaseParserInterface {

	private Handler mHandler;
	private Context mContext;
	private String key;

	/**
	 * When true, the cached first page is not replayed, so only the network result reaches the
	 * handler.
	 */
	public boolean ignoreCache;
	
	public int getIsNearest() {
		return isNearest;
	}

	public void setIsNearest(int isNearest) {
		this.isNearest = isNearest;
	}

	public LawyerFirmSearchParser(Context ctx, Handler handler){
		mHandler=handler;
		mContext=ctx;
	}
	private int mCpage;
	
	private String keyword;
	
	private String location;
	
	private String type;
	
	private int isNearest;

	/**
	 * Fixed at 20 results per page, and no setter changes it.
	 */
	private int mPageSize=20 ;
	
	public void setCpage(int cpage){
		mCpage=cpage;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLocation(String location) {
		this.location = location;
	}


	public void setType(String type) {
		this.type = type;
	}
	@Override
	public void getNetJson() {
		
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("cpage", String.valueOf(mCpage));
		params.put("pageSize", String.valueOf(mPageSize));
		if(!TextUtils.isEmpty(keyword)){
			params.put("keyword", keyword);
		}
		if(!TextUtils.isEmpty(location)){
			params.put("location", location);
		}
		if(!TextUtils.isEmpty(type)){
			// The type value is sent under the parameter name setMealId.
			params.put("setMealId", type);
		}
		if(Constants.mUserInfo!=null){
			params.put("currentUserId", Constants.mUserInfo.getUserId());
		}
		// isNearest defaults to 0, so the parameter is always sent unless a caller sets a negative
		// value.
		if (isNearest >=0){
			params.put("isNearest",String.valueOf(isNearest));
		}
		String url=Constants.MICRO_SERVICE_URL+"/user/searchMsLawyerAjax";
		key = "/user/searchMsLawyerAjax";
		if(mCpage == 1 && !ignoreCache){
			String json = BasicUtils.readJsonFromLocal(mContext, key);
			if (json != null) {
				parserResult(json, 3049);
			}
		}
		HttpClient.OnRequestListener<String> listener= new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				parserResult(response , 3048);
				// The page advances after parserResult, so a page-1 response still sees mCpage ==
				// 1 when it decides whether to cache. It also advances on non-200 statuses.
				mCpage++;
			}

			@Override
			protected void onError(VolleyError e) {
				mHandler.sendEmptyMessage(3050);
			}
		};
		request=HttpClient.loadData(url,params, this,listener);
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json,LawyerFirm.class);
	}

	private void parserResult(String json,int successCode) {	
		Message msg=new Message();
		try {
			JSONObject jObject = new JSONObject(json);
			String status = jObject.getString("status");
			msg.what = successCode;
			if ("200".equals(status)) {
				String contentjson = jObject.getString("list");
				msg.obj = paserJson(contentjson);
				// Example: a call with mCpage 1 caches its response, and mCpage becomes 2
				// afterwards; the next call with mCpage 2 neither reads nor writes the cache.
				if(mCpage == 1){
					BasicUtils.saveJsontoLocal(mContext,json,key);
				}
			} else{
				msg.what = 3050;
			}
		} catch (JSONException e) {
			// Unlike the other failure paths, the message still goes out through the shared
			// sendMessage, with what 3050 and obj null.
			msg.what = 3050;
			e.printStackTrace();
		}
		mHandler.sendMessage(msg);
	}
}
