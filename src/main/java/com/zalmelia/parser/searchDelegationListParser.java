/*
 * Searches delegations with paging and optional filters, showing a cached first page before the
 * network result arrives. Only non-empty filters are put in the request map. For page 1, unless
 * ignoreCache is set, JSON stored under the endpoint path plus map.toString() is parsed at once
 * and sent as 3069. Then the network response is parsed and sent as 3067. Both paths go through
 * parserResult, which sends -1 for a non-200 result, empty data or bad JSON. Each success callback
 * advances mCpage, and a page-1 response overwrites the cache entry.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Comment;
import com.zalmelia.model.Delegation;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class searchDelegationListParser extends BaseParserInterface {
	/**
	 * Not read inside this class.
	 */
	public static final String AROUND_LAWYER_LIST = "searchDelegationListParser";
	private String lawyerType;
	private Handler mHandler;
	private Message message;
	private int mCpage;// 当前页
	private int mPageSize;// 分页大小
	private Context mContext;// 上下文

	private String type;// 分类
	private String province;// 省
	private String city;// 市
	private String orderType;// 排列方式
	private String status;// 委托状态
	private String keyWords;// 关键字
	private String isNearest;// 是否离我最近
	private String btype;
	/**
	 * When true, the page-1 cache read is skipped, but the network response for page 1 is still
	 * saved.
	 */
	public boolean ignoreCache;

	public searchDelegationListParser(Handler handler, Context context,
			String type, String btype, String province, String city,
			String orderType, String status, String keyWords, String isNearest) {
		mHandler = handler;
		mContext = context;
		// Every new parser starts at page 1 with 20 items per page; only the page can be changed
		// afterwards, through setCpage.
		this.mCpage = 1;
		this.mPageSize = 20;

		this.type = type;
		this.province = province;
		this.city = city;
		this.orderType = orderType;
		this.status = status;
		this.keyWords = keyWords;
		this.isNearest = isNearest;
		this.btype = btype;
	}

	public void setCpage(int cPage) {
		this.mCpage = cPage;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/newdeleg/searchDelegations";
		final Map<String, String> map = new HashMap<String, String>();
		map.put("cpage", String.valueOf(mCpage));
		map.put("pageSize", String.valueOf(mPageSize));
		if (!TextUtils.isEmpty(type)) {
			map.put("type", type);
		}
		if (!TextUtils.isEmpty(province)) {
			map.put("province", province);
		}
		if (!TextUtils.isEmpty(city)) {
			map.put("city", city);
		}
		if (!TextUtils.isEmpty(orderType)) {
			map.put("orderType", orderType);
		}
		if (!TextUtils.isEmpty(status)) {
			map.put("status", status);
		}
		if (!TextUtils.isEmpty(keyWords)) {
			map.put("keyWords", keyWords);
		}
		if (!TextUtils.isEmpty(isNearest)) {
			map.put("isNearest", isNearest);
		}
		if (!TextUtils.isEmpty(btype)) {
			map.put("btype", btype);
		}
		// 首页先显示本地缓存
		if (mCpage == 1 && !ignoreCache) {
			// The key joins the path with every request parameter, so each combination of filters
			// and page size has its own cache entry.
			String cacheData = BasicUtils.readJsonFromLocal(mContext,
					"/newdeleg/searchDelegations" + map.toString());
			if (cacheData != null) {
				// This is sent before the request is issued, so for page 1 the Handler can get two
				// messages: 3069 from the cache, then 3067 or -1 from the network.
				parserResult(cacheData, 3069);
			}
		}
		request = HttpClient.loadData(url, map, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					protected void onError(VolleyError error) {
						// mCpage is left unchanged here, so calling getNetJson again retries the
						// same page.
						mHandler.sendEmptyMessage(-1);
					}

					@Override
					public void onSuccess(String json) {
						// 获取成功
						parserResult(json, 3067);
						// mCpage still holds the page just requested, because the increment comes
						// after this check.
						if (mCpage == 1) {
							BasicUtils.saveJsontoLocal(mContext, json,
									"/newdeleg/searchDelegations"
											+ map.toString());
						}
						// Runs after every success callback, whatever parserResult reported, so
						// the next call asks for the following page.
						mCpage++;
					}

				});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json, Comment.class);
	}

	private void parserResult(String json, int returnResultCode) {
		try {
			JSONObject jo = new JSONObject(json);
			String result = jo.getString("result");
			// A fresh message for every parse, stored in the field. It defaults to -1, so a
			// non-200 result or an empty "data" string reports failure.
			message = new Message();
			message.what = -1;
			if ("200".equals(result)) {
				String data = jo.getString("data");
				if (!TextUtils.isEmpty(data)) {
					List<Delegation> delegationList = JSON.parseArray(data,
							Delegation.class);
					// The caller's code tells the cached result (3069) apart from the network
					// result (3067), while the parsing stays shared.
					message.what = returnResultCode;
					message.obj = delegationList;
				}
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			// org.json throws when the "result" key is missing or the body is not an object, so
			// both cases report -1.
			mHandler.sendEmptyMessage(-1);
		}
	}
}
