/*
 * Asks the server for the praise count of one target, identified by type and targetId, and posts
 * the result to a Handler. A 200 result with a non-empty count posts what 0, with the count as a
 * String in obj. Any other result, malformed JSON or a network error posts -1. paserJson is not
 * used by this flow and returns null.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCountPraiseParser extends BaseParserInterface {
	
	private Handler mHandler;
	private String type;
	private String targetId;
	
	/**
	 * The parameter order is type, handler, targetId; both strings are sent as request parameters
	 * unchanged.
	 */
	public GetCountPraiseParser(String type, Handler handler, String targetId) {
		this.mHandler = handler;
		this.type = type;
		this.targetId = targetId;
	}
	
	@Override
	public void getNetJson() {
		Map<String,String> map = new HashMap<String,String>();
		map.put("type", type);
		map.put("targetId", targetId);
		request = HttpClient.loadData(Constants.SERVICE_URL + "/praise/countPraise", 
				map, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				JSONObject json;
				try {
					Message message = new Message();
					json = new JSONObject(response);
					String result = json.getString("result");
					// -1 is preset so that every path that finds no count still notifies the
					// handler.
					message.what = -1;
					if("200".equals(result)) {
						String countData = json.getString("count");
						if (!TextUtils.isEmpty(countData)) {
							message.what = 0;
							message.obj = countData;
						}
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(-1);
					e.printStackTrace();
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
		return null;
	}

}
