/*
 * Deletes a dynamic entry by id, sends the caller's status value with it and reports the outcome
 * to the Handler. A "200" result sends what 100051 and any other result sends 100050. An
 * unparseable body or a network error sends -1, so the handler can tell a server refusal apart
 * from a transport or parse failure.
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

public class DeleteCommentParser extends BaseParserInterface {

	private String id;
	private String status;
	private Handler mHandler;

	public DeleteCommentParser(String id, String status, Handler mHandler) {
		this.id = id;
		this.status = status;
		this.mHandler = mHandler;
	}

	@Override
	public void getNetJson() {

		Map<String, String> map = new HashMap<>();

		map.put("id", id);
		map.put("status", status);

		String  url = Constants.SERVICE_URL + "/dynamic/deleteDynamicById";
		
		request = HttpClient.loadData(url,
				map, this, new OnRequestListener<String>() {

					@Override
					public void onSuccess(String t) {
						Message m = new Message();
						try {
							String result = new JSONObject(t)
									.getString("result");
							// Set before the comparison so a non-200 result still sends a message.
							m.what = 100050;
							if ("200"
									.equals(result)) {
								m.what = 100051;
							}
							mHandler.sendMessage(m);
						} catch (JSONException e) {
							mHandler.sendEmptyMessage(-1);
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
