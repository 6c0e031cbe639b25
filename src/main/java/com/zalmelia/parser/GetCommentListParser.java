/*
 * Pages through the comments or activity entries of one target. getNetJson sends the current page.
 * For page 1 it first replays a cached reply as what 3009, and the network reply is then posted as
 * 3008. The page counter moves on only after a non-empty page, so repeated calls walk forward one
 * page at a time. parserResult stores its Message in a field, sends it, and returns the parsed
 * list so that onSuccess can decide whether to advance.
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
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取更多留言或者动态列表
 * 
 */
public class GetCommentListParser extends BaseParserInterface {

	private Handler mHandler;

	private Context mContext;

	private String tId;

	private boolean isDynamic;

	/**
	 * A 1-based page number sent as "cpage"; it starts at 1 and is advanced in onSuccess.
	 */
	private int mCpage;
	private int mPageSize;

	private Message message;

	public GetCommentListParser(Handler mHandler, Context mContext, boolean isDynamic, String tId) {
		this.mHandler = mHandler;
		this.mCpage = 1;
		this.mPageSize = 10;
		this.mContext = mContext;
		this.isDynamic = isDynamic;
		this.tId = tId;
	}

	/**
	 * Setting 1 again restarts from the top and brings back the cached first-page replay.
	 */
	public void setCpage(int mCpage) {
		this.mCpage = mCpage;
	}

	public boolean isDynamic() {
		return isDynamic;
	}

	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}

	public void setPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}

	@Override
	public void getNetJson() {
		// Only the first page has a cache; later pages come from the network alone.
		if (mCpage == 1) {
			String json = BasicUtils.readJsonFromLocal(mContext, "/comment/getCommentListByTarget" + tId);
			if (json != null) {
				parserResult(json, 3009);
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("cpage", String.valueOf(mCpage));
		params.put("pageSize", String.valueOf(mPageSize));
		params.put("targetId", tId);
		// isDynamic true is sent as type 1 and false as type 0.
		params.put("type", String.valueOf(isDynamic ? 1 : 0));

		request = HttpClient.loadData(Constants.SERVICE_URL + "/comment/getCommentListByTarget", params, this,
				new HttpClient.OnRequestListener<String>() {
					@Override
					public void onSuccess(String response) {
						List<Comment> targets = parserResult(response, 3008);
						// Only page 1 of the non-dynamic list is written to the cache; dynamic
						// lists are never saved.
						if (!isDynamic) {
							if (mCpage == 1) {
								BasicUtils.saveJsontoLocal(mContext, response, "/comment/getCommentListByTarget" + tId);
							}
						}
						// Example: page 1 returns 10 comments, so mCpage becomes 2 and the next
						// getNetJson asks for cpage=2 and skips the cache. An empty or failed page
						// leaves mCpage unchanged, so the same page is requested again.
						if (targets != null && targets.size() > 0) {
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
		return JSON.parseArray(json, Comment.class);
	}

	private List<Comment> parserResult(String json, int what) {
		List<Comment> comments = null;
		try {
			JSONObject jobj = new JSONObject(json);
			String result = jobj.getString("result");
			message = new Message();
			message.what = -1;
			if ("200".equals(result)) {
				String str = jobj.getString("comments");
				// An empty "comments" value sends -1 and returns null, so the page counter stays
				// where it is.
				if (!TextUtils.isEmpty(str)) {
					comments = (List<Comment>) paserJson(str);
					message.what = what;
					message.obj = comments;
				}
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
		return comments;
	}

}
