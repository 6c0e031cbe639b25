/*
 * Pages through coin transaction records, with optional date and coin type filters, and posts each
 * page to the Handler as a list of CoinRecord. Callers set the filters and then call getNetJson,
 * which builds the parameters, replays cached page 1 with 3032 and queries uri. A fresh list posts
 * 3033, a bad or empty result 3031 and a network error -1, and mCpage moves forward after each
 * non-empty page. The cache key joins uri, the text of the parameter map and the user's token, so
 * each filter set and each user gets its own page-1 cache.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.CoinRecord;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取币交易记录
 * 
 */
public class GetMyCoinRecordsParser extends BaseParserInterface {

	private Handler mHandler;

	private int mCpage;
	private int mPageSize;
	private Context mContext;
	private java.lang.String searchTpye;
	private String coinType;
	private String date;
	private String beginTime;
	private String endTime;

	/**
	 * Path appended to SERVICE_URL; the two-argument constructor fixes it to the records endpoint,
	 * the three-argument one takes any path whose response has the same shape.
	 */
	private String uri;
	private Message message;

	public GetMyCoinRecordsParser(Handler mHandler, Context mContext) {
		super();
		this.mHandler = mHandler;
		this.mCpage = 1;
		this.mPageSize = 10;
		this.mContext = mContext;
		this.uri = "/coin/getMyCoinRecords";
	}

	public GetMyCoinRecordsParser(Handler mHandler, Context mContext, String uri) {
		super();
		this.mHandler = mHandler;
		this.mCpage = 1;
		this.mPageSize = 10;
		this.mContext = mContext;
		this.uri = uri;
	}

	public java.lang.String getSearchTpye() {
		return searchTpye;
	}

	public void setSearchTpye(java.lang.String searchTpye) {
		this.searchTpye = searchTpye;
	}

	public String getCoinType() {
		return coinType;
	}

	public void setCoinType(String coinType) {
		this.coinType = coinType;
	}

	public void setCpage(int cpage) {
		this.mCpage = cpage;
	}

	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	@Override
	public void getNetJson() {
		// Final because the success callback reuses the map to rebuild the cache key.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("cpage", String.valueOf(mCpage));
		params.put("pageSize", String.valueOf(mPageSize));
		if (!TextUtils.isEmpty(date)) {
			// The date filter goes out as "dateStr".
			params.put("dateStr", String.valueOf(date));
		}
		// Begin and end times go out as bdate and edate only when set and not equal to the fixed
		// date string compared here; that value is left out of the request.
		if (!TextUtils.isEmpty(getBeginTime()) && !getBeginTime().equals("2015-08-20")) {
			params.put("bdate", getBeginTime());
		}
		if (!TextUtils.isEmpty(getEndTime()) && !getEndTime().equals("2015-08-20")) {
			params.put("edate", getEndTime());
		}
		if (!TextUtils.isEmpty(coinType)) {
			params.put("coinType", coinType);
		}
		// searchType is always put in the map, even when it is null.
		params.put("searchType", getSearchTpye());

		String url = Constants.SERVICE_URL + uri;
		if (mCpage == 1) {
			// Needs Constants.mUserInfo to be set, since its token is part of the key; the same
			// key is rebuilt from the same map when saving.
			String cacheJson = BasicUtils.readJsonFromLocal(mContext,
					uri + params.toString() + Constants.mUserInfo.getToken());
			if (cacheJson != null) {
				parserResult(cacheJson, 3032);
			}
		}
		this.request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {
			@Override
			public void onSuccess(String json) {
				List<CoinRecord> coinRecord = parserResult(json, 3033);
				// Reads mCpage when the response arrives, so only a response for page 1 replaces
				// the cached copy.
				if (mCpage == 1) {
					BasicUtils
							.saveJsontoLocal(mContext, json, uri + params.toString() + Constants.mUserInfo.getToken());
				}
				// Advances only on a non-empty page; an empty or failed page leaves mCpage
				// unchanged, so the next call asks for the same page.
				if (coinRecord != null && coinRecord.size() > 0) {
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
		return JSON.parseArray(json, CoinRecord.class);
	}

	/**
	 * The message starts at 3031 and takes the given what only when result is "200" and "list" is
	 * non-empty; returns the parsed list, or null otherwise.
	 */
	private List<CoinRecord> parserResult(String json, int what) {
		List<CoinRecord> coinRecord = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("result");
			message = new Message();
			message.what = 3031;
			if ("200".equals(result)) {
				String coinInfoStr = jsonObject.getString("list");
				if (!TextUtils.isEmpty(coinInfoStr)) {
					coinRecord = (List<CoinRecord>) paserJson(coinInfoStr);
					message.what = what;
					message.obj = coinRecord;
				}
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(3031);
			e.printStackTrace();
		}
		return coinRecord;
	}
}
