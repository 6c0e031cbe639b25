/*
 * Loads the replies for the consultation given by tId one page at a time and posts them to a
 * Handler. On page 1, getNetJson first posts the locally cached reply as 3044 and then requests
 * the page from the server. The server reply goes through parserResult as 3043, page 1 is saved to
 * the cache, and mCpage moves on only when the page held replies. Failures post 3045, and setCpage
 * and setPageSize change the next request.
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
import com.zalmelia.model.Replis;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReplisListParser extends BaseParserInterface {

	private Handler mHandler;
	/**
	 * Next page to request, starting at 1; each non-empty server page advances it, so repeated
	 * getNetJson calls walk forward through the list.
	 */
	private int mCpage;
	private int mPageSize;
	private Message message;
	private Context mContext;
	private String tId;

	public GetReplisListParser(Handler handler, Context context, String tId) {
		this.mHandler = handler;
		mCpage = 1;
		mPageSize = 10;
		mContext = context;
		this.tId = tId;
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
			// The cache key is the endpoint path plus tId, so each consultation keeps its own
			// first page.
			String result = BasicUtils.readJsonFromLocal(mContext, "/reply/getReplyListByConsultationId" + tId);
			if (result != null) {
				parserResult(result, 3044);
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		String url = Constants.SERVICE_URL + "/reply/getReplyListByConsultationId";
		map.put("cpage", String.valueOf(mCpage));
		map.put("pageSize", String.valueOf(mPageSize));
		map.put("consultationId", tId);
		request = HttpClient.loadData(url, map, this, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String result) {
				List<Replis> list = parserResult(result, 3043);
				// This check runs before mCpage is advanced below; if the two steps were reversed,
				// page 1 would never be saved. Example: with mCpage 1 and ten replies, the page is
				// saved, then mCpage becomes 2 and the next call asks for cpage=2 with no cache
				// read.
				if (mCpage == 1) {
					BasicUtils.saveJsontoLocal(mContext, result, "/reply/getReplyListByConsultationId" + tId);
				}
				if (list != null && list.size() > 0) {
					mCpage = mCpage + 1;
				}
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3045);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json, Replis.class);
	}

	/**
	 * Posts one message per call: type with the reply list when "result" is "200" and "replys" is
	 * non-empty, otherwise 3045. Returns the list, or null, so the caller can decide whether to
	 * advance the page.
	 */
	private List<Replis> parserResult(String result, int type) {
		List<Replis> list = null;
		try {
			JSONObject object = new JSONObject(result);
			String msg = object.getString("result");
			message = new Message();
			message.what = 3045;
			if ("200".equals(msg)) {
				String info = object.getString("replys");
				if (!TextUtils.isEmpty(info)) {
					list = (List<Replis>) paserJson(info);
					message.what = type;
					message.obj = list;
				}
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(3045);
			e.printStackTrace();
		}
		return list;
	}

}
