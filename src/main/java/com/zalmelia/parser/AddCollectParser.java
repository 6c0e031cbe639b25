/*
 * Asks the server to add a collect entry for a target id of a given type, and reports the outcome
 * to the Handler passed at construction. The constructor fixes the handler, type and target id,
 * and getNetJson posts the type and target id. Each response path sends one message: 10011 when
 * the JSON "result" equals "200", and -1 on any other result, on a parse error or on a network
 * error.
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

public class AddCollectParser extends BaseParserInterface {
	private String targetId; // 收藏目标id
	private String type; // 收藏类型
	private Handler mHandler;
	public AddCollectParser(Handler mHandler, String type, String targetId) {
		this.mHandler = mHandler;
		this.type = type;
		this.targetId = targetId;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/collect/addCollect";
		Map<String, String> params = new HashMap<String, String>();
		params.put("targetId", targetId); // 收藏目标id
		params.put("type", type); // 收藏类型
		request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				try {
					JSONObject json = new JSONObject(response);
					String result = json.getString("result");
					// -1 is the default, so any other result code, such as "404", keeps the
					// failure value.
					msg.what = -1;
					if ("200".equals(result)) {
						msg.what = 10011;
					} 
				} catch (JSONException e) {
					// org.json throws for a body that is not JSON or lacks a "result" key, and the
					// message still goes out with -1, so the handler gets an answer.
					msg.what = -1;
					e.printStackTrace();
				}
				mHandler.sendMessage(msg);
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
