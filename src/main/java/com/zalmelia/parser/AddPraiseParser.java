/*
 * Posts a praise for a target id of a given type. Unlike the other senders here, it takes no
 * Handler, so its outcome is not passed back to any caller. The success callback parses the
 * "result" code, and the error callback does nothing.
 */
package com.zalmelia.parser;

import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPraiseParser extends BaseParserInterface {
	private String targetId; // 点赞对象id
	private String type; // 点赞类型
	public AddPraiseParser(String targetId, String type) {
		this.targetId = targetId;
		this.type = type;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		// Both values come straight from the constructor and are put into the map unchecked, null
		// included.
		params.put("targetId", targetId);
		params.put("type", type);
		request = HttpClient.loadData(Constants.SERVICE_URL + "/praise/addPraise", params, this,
				new HttpClient.OnRequestListener<String>() {
					@Override
					public void onSuccess(String response) {
						try {
							// org.json throws for a body that is not JSON or that lacks "result",
							// and the exception is only printed.
							JSONObject json = new JSONObject(response);
							String result = json.getString("result");
							Message msg = new Message();
							msg.what = -1;
							if ("200".equals(result)) {
								msg.what = 10003;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					protected void onError(VolleyError error) {
					}
				});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

}
