/*
 * Loads one lawyer's dynamics page by page and posts them to a Handler, keeping a per-lawyer local
 * cache of the first page. For page 1, getNetJson parses any cached response and posts it as 3006,
 * then requests the server. The live result posts as 3005 and, on page 1, replaces the cache.
 * parseResult handles both and posts -1 when the result is not 200, the dynamics field is empty or
 * the JSON is malformed; network errors also post -1.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Dynamic;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDynamicListByLawyerIdParser extends BaseParserInterface {
	private Handler mHandler;
	private Message message;
	private int mCpage;
	private int mPageSize;
	private Context mContext;
	/** 律师id*/
	private String lawyerId; 
	
	public GetDynamicListByLawyerIdParser(Handler handler, Context context,String lawyerId) {
		this.mHandler = handler;
		this.mCpage = 1;
		this.mPageSize = 10;
		this.mContext = context;
		this.lawyerId = lawyerId;
	}

	public void setCpage(int page) {
		this.mCpage = page;
	}
	
	/**
	 * Returns the lawyer id used for both the request and the cache key; setMyDynamic replaces it.
	 */
	public String isMyDynamic() {
		return lawyerId;
	}

	public void setMyDynamic(String lawyerId) {
		this.lawyerId = lawyerId;
	}

	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}

	@Override
	public void getNetJson() {
		// 先从本地获取，然后刷新本地
		if (mCpage == 1) {
			// 读取本地的信息
			String current_key = "/dynamic/getDynamicListByLawyerId";

			// The cache key is the endpoint path with the lawyer id appended; for example, id 42
			// reads "/dynamic/getDynamicListByLawyerId42", matching the key written in onSuccess.
			String json = BasicUtils.readJsonFromLocal(mContext, current_key + lawyerId);
			if (json != null) {
				parseResult(json, 3006);
			}
		}

		String url = Constants.SERVICE_URL + "/dynamic/getDynamicListByLawyerId";
		Map<String,String> map = new HashMap<String,String>();
		// String.valueOf turns a null lawyerId into the text "null" instead of leaving the
		// parameter out.
		map.put("lawyerId", String.valueOf(lawyerId));
		map.put("cpage", String.valueOf(mCpage));
		map.put("pageSize", String.valueOf(mPageSize));


		
		request = HttpClient.loadData(url, map, this,
				new HttpClient.OnRequestListener<String>() {
					public void onSuccess(String response) {

						List<Dynamic> datas = parseResult(response,
								3005);
						//在刷新列表数据的时候修改对应的本地的缓存数据
						if (mCpage == 1) {
							// This key must match the one read in getNetJson; only page 1 is
							// stored, as raw response text.
							String current_key = "/dynamic/getDynamicListByLawyerId" + lawyerId;
							BasicUtils.saveJsontoLocal(mContext, response,
									current_key);

						}
						// The page advances only after a non-empty result. For example, 10 items
						// on page 1 make the next call ask for page 2, while an empty page is
						// requested again.
						if (datas != null && datas.size() > 0) {
							// 将对应的page改变
							mCpage = mCpage + 1;
						}

					}

					@Override
					protected void onError(VolleyError volleyError) {
						mHandler.sendEmptyMessage(-1);
					}
				});

	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json, Dynamic.class);
	}

	/**
	 * Expects a "result" code and a "dynamics" JSON array string. It posts one message and returns
	 * the parsed list, or null on any failure.
	 */
	private List<Dynamic> parseResult(String response, int what) {
		JSONObject json;
		List<Dynamic> datas = null;
		try {
			json = new JSONObject(response);
			String result = json.getString("result");
			message = new Message();
			message.what = -1;
			if ("200".equals(result)) {
				String data = json.getString("dynamics");
				if (!TextUtils.isEmpty(data)) {
					datas = (List<Dynamic>) paserJson(data);
					message.what = what;
					message.obj = datas;
				}
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
		return datas;
	}
}
