/*
 * Fetches one comment by id along with its replies, and posts a Comment whose child list is filled
 * from the reply's "childComments" array. Nothing is cached: there is one request and one handler
 * message per reply, what 0 on success and -1 otherwise.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Comment;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取评论详细信息
 * 
 */
public class GetCommentDetailParser extends BaseParserInterface {

	private Handler mHandler;

	/**
	 * Sent as the "cid" request parameter.
	 */
	private String cid;

	public GetCommentDetailParser(Handler mHandler, String cid) {
		this.mHandler = mHandler;
		this.cid = cid;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", cid);
		request = HttpClient.loadData(Constants.SERVICE_URL + "/comment/getCommentById", params, this,
				new HttpClient.OnRequestListener<String>() {
					@Override
					public void onSuccess(String response) {
						// 0 is the success code, and parserResult falls back to -1 by itself for
						// every other case.
						parserResult(response, 0);
					}

					@Override
					protected void onError(VolleyError volleyError) {
						mHandler.sendEmptyMessage(-1);
					}
				});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, Comment.class);
	}

	private void parserResult(String json, int what) {
		try {
			JSONObject jobj = new JSONObject(json);
			String result = jobj.getString("result");
			Message msg = new Message();
			msg.what = -1;
			if ("200".equals(result)) {
				String commentJson = jobj.getString("comment");
				// An empty "comment" leaves what at -1, so the handler gets a failure message even
				// though the result was "200".
				if (!TextUtils.isEmpty(commentJson)) {
					Comment c = (Comment) paserJson(commentJson);
					// Read with org.json's getString, so a reply without "childComments" throws
					// JSONException and posts -1 rather than a comment with no children.
					String childCommentStr = jobj.getString("childComments");
					List<Comment> childs = JSON.parseArray(childCommentStr, Comment.class);
					c.setChildComments(childs);
					msg.what = what;
					msg.obj = c;
				}
			}
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

}
