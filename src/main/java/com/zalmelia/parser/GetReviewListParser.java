/*
 * Pages through the reviews of one lawyer and posts each page to a Handler. On page 1, getNetJson
 * first posts the cached reply as 3027 and then requests the page. The server reply is posted as
 * 3025 together with the total count, page 1 is saved to the cache, and mCpage advances only when
 * the page was non-empty. Failures post 3026.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.Review;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReviewListParser extends BaseParserInterface {

	private Handler mHandler;
	private int mCpage;
	private int mPageSize;
	private Message message;
	private Context mContext;
	private String lawyerId;

	public GetReviewListParser(Handler handler, Context context, String lawyerId) {
		this.mHandler = handler;
		mCpage = 1;
		mPageSize = 10;
		mContext = context;
		this.lawyerId = lawyerId;
	}

	public void setCpage(int cpage) {
		this.mCpage = cpage;
	}

	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}

	@Override
	public void getNetJson() {
		if (mCpage == 1) {
			// One cache entry per lawyerId, holding only the first page.
			String result = BasicUtils.readJsonFromLocal(mContext, "/review/getReviewsByLawyerId" + lawyerId);
			if (result != null) {
				parserResult(result, 3027);
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		String url = Constants.SERVICE_URL + "/review/getReviewsByLawyerId";
		map.put("cpage", String.valueOf(mCpage));
		map.put("pageSize", String.valueOf(mPageSize));
		map.put("lawyerId", String.valueOf(lawyerId));
		request = HttpClient.loadData(url, map, this, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String result) {
				List<Review> list = parserResult(result, 3025);
				// Tested before the increment below, so page 1 is still recognised and saved.
				if (mCpage == 1) {
					BasicUtils.saveJsontoLocal(mContext, result, "/review/getReviewsByLawyerId" + lawyerId);
				}
				// An empty page leaves mCpage unchanged, so the next call asks for the same page
				// again instead of moving past the end.
				if (list != null && list.size() > 0) {
					mCpage = mCpage + 1;
				}
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3026);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json, Review.class);
	}

	private List<Review> parserResult(String result, int type) {
		List<Review> list = null;
		try {
			JSONObject object = new JSONObject(result);
			String msg = object.getString("result");
			message = new Message();
			message.what = 3026;
			// Read before the result check, so a reply lacking totalCount throws and is reported
			// as 3026 even when result is "200".
			int totalCount = object.getInt("totalCount");
			if ("200".equals(msg)) {
				String info = object.getString("list");
				if (!TextUtils.isEmpty(info)) {
					list = (List<Review>) paserJson(info);
					message.what = type;
					message.obj = list;
					// arg1 carries the server's total number of reviews. For example, 23 with a
					// page size of 10 means three pages exist.
					message.arg1 = totalCount;
				}
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(3026);
			e.printStackTrace();
		}
		return list;
	}

}
