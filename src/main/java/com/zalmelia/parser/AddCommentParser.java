/*
 * Posts a new comment and hands the created comment back to the caller's Handler. The constructor
 * captures the type, target id, notify-target user, parent id, content and handler, and getNetJson
 * puts all five values into the request map. On a "200" result, the "comment" field of the
 * response is turned into a Comment through paserJson and sent with what 10004. Any other result
 * sends -1 with no object, and parse errors and network errors send an empty -1 message.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Comment;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentParser extends BaseParserInterface {
	private String type; // 评论关联的类型
	private String targetId; // 评论目标id
	private String toUserId; // 通知目标
	private String parentId; // 父级id
	private String content; // 评论内容
	private Handler mHandler;

	public AddCommentParser(String type, String targetId, String toUserId,
                            String parentId, String content, Handler mHandler) {
		this.type = type;
		this.targetId = targetId;
		this.toUserId = toUserId;
		this.parentId = parentId;
		this.content = content;
		this.mHandler = mHandler;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("targetId", targetId);
		params.put("toUserId", toUserId);
		params.put("parentId", parentId);
		params.put("content", content);
		request = HttpClient.loadData(Constants.SERVICE_URL + "/comment/addComment", params, this,
				new HttpClient.OnRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				try {
					JSONObject json = new JSONObject(response);
					String result = json.getString("result");
					msg.what = -1;
					if ("200".equals(result)) {
						// getString yields the nested comment as JSON text, which paserJson then
						// maps onto Comment by field name.
						String jsonComment = json.getString("comment");
						msg.obj = (Comment) paserJson(jsonComment);
						msg.what = 10004;
					} 
					// The message is sent for every parsed result, so a non-"200" answer still
					// reaches the handler as -1 with a null obj.
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing "result" or "comment" key, or a body that is not JSON, ends here,
					// and the handler gets -1, the same as for a network failure.
					mHandler.sendEmptyMessage(-1);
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
		// Called from onSuccess with the comment text; fastjson fills a new Comment from the
		// matching JSON fields.
		return JSON.parseObject(json, Comment.class);
	}

}
