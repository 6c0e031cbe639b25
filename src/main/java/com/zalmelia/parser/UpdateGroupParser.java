/*
 * Sends edited group details to the modifyGroupInfo endpoint and maps the server's result code to
 * Handler messages. getNetJson adds only the fields the GroupEntity holds and posts them through
 * the Volley HttpClient. The listener sends 3067 for "200", or 3068 with a user-facing error text
 * in obj for other codes. A body that is not JSON or lacks "result", or a network error, gives an
 * empty 3068. paserJson passes the raw JSON to fastjson's generic parse.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.GroupEntity;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * java ClassName:UpdateGroupParser function: update group info
 * 
 */
public class UpdateGroupParser extends BaseParserInterface {
	private Handler mHandler;
	private Context mContext;
	private GroupEntity group;

	public UpdateGroupParser(Context context, GroupEntity group, Handler handler) {
		this.mHandler = handler;
		this.mContext = context;
		this.group = group;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		// A group id of 0 or below counts as unset and is not sent.
		if (group.getGroupId() > 0) {
			params.put("groupId", String.valueOf(group.getGroupId()));
		}
		// A null or empty name or description is left out, so a blank value never overwrites the
		// one on the server.
		if (!TextUtils.isEmpty(group.getGroupName())) {
			params.put("name", group.getGroupName());
		}

		if (!TextUtils.isEmpty(group.getDescription())) {
			params.put("description", group.getDescription());
		}
		String url = Constants.SERVICE_URL + "/group/modifyGroupInfo";
		// Final so the anonymous listener can fill it in; one message is made per request.
		final Message message = new Message();

		request = HttpClient.loadData(url, params, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String data) {
						try {
							JSONObject jObject = new JSONObject(data);
							String result = jObject.getString("result");
							// 3068 is the default and only "200" changes it to 3067. Codes 400,
							// 401 and 404 get their own text, and any other code, e.g. "500", gets
							// the generic system-error text.
							message.what = 3068;
							if ("200".equals(result)) {
								message.what = 3067;
							}else if("400".equals(result)){
								message.obj = "群组不存在" ;
							}else if ("401".equals(result)) {
								message.obj = "你不是群主，无权修改群信息" ;
							}else if ("404".equals(result)) {
								message.obj = "当前用户不存在" ;
							}else{
								message.obj = "系统异常" ;
							}
							mHandler.sendMessage(message);
						} catch (JSONException e) {
							mHandler.sendEmptyMessage(3068);
							e.printStackTrace();
						}
					}

					@Override
					protected void onError(VolleyError arg0) {
						mHandler.sendEmptyMessage(3068);
					}
				});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, Object.class);
	}
}
