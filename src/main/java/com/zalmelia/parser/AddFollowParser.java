/*
 * Asks the server to follow the user with the given id, and reports refusals to a Handler. A "200"
 * result returns without sending a message. Other parsed results send -1, with obj set to a reason
 * for "404" and "412", and network errors send an empty -1.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFollowParser extends BaseParserInterface {
	private String followedId; // 被关注用户id
	private Handler mHandler;

	public AddFollowParser(Handler mHandler, String followedId) {
		this.mHandler = mHandler;
		this.followedId = followedId;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("followedId", followedId); // 被关注用户id
		request = HttpClient.loadData(Constants.SERVICE_URL + "/follow/addFollow", params, this,
				new HttpClient.OnRequestListener<String>() {
					@Override
					public void onSuccess(String response) {
						Message msg = new Message();
						try {
							JSONObject json = new JSONObject(response);
							String result = json.getString("result");
							// -1 stands for every refusal, so the handler can tell "404" from
							// "412" only by obj, and an unlisted code arrives with a null obj.
							msg.what = -1;
							if ("200".equals(result)) {
								// On success the callback returns here, so the handler receives
								// messages only about failures.
								return;
							} else if ("404".equals(result)) { // 被关注用户不存在
								msg.obj = "被关注用户不存在";
							} else if ("412".equals(result)) { // 已关注
								msg.obj = "改用户已关注";
							}
							mHandler.sendMessage(msg);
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
