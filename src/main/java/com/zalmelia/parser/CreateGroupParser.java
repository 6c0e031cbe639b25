/*
 * Sends a create-group request with the name, type and description passed to the constructor, then
 * reports the outcome to the caller's Handler as one Message. After getNetJson is called, the
 * listener reads the "result" field of the JSON response. A "200" result sends what 3070 with the
 * new group id in obj. Any other result sends what -1 with a fixed display text in obj, and a
 * network error sends an empty -1 message.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupParser extends BaseParserInterface {
	private String groupName;
	private String groupType;
	private String desc;
	private Handler mHandler;

	public CreateGroupParser(Handler mHandler, String groupName,
			String groupType, String desc) {
		this.mHandler = mHandler;
		this.groupName = groupName;
		this.groupType = groupType;
		this.desc = desc;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/group/createGroup";
		Map<String, String> params = new HashMap<>();
		params.put("name", groupName);
		params.put("groupType", groupType);
		params.put("description", desc);
		request = HttpClient.loadData(url, params, this,
				new OnRequestListener<String>() {

					@Override
					public void onSuccess(String t) {
						try {
							JSONObject jb = new JSONObject(t);
							String result = jb.getString("result");
							Message message = new Message();
							// Starts at -1 so every branch except "200" reports failure; the 412
							// case and the generic case differ only in the text placed in obj.
							message.what = -1;
							if ("200".equals(result)) {
								message.what = 3070;
								message.obj = jb.getString("groupId");
							} else if ("412".equals(result)) {
								message.obj = "您最多可创建5个社群";
							} else {
								message.obj = "服务器忙,请稍后重试";
							}
							mHandler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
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
		return null;
	}

}
