/*
 * Removes blacklist entries in one batch request, passing the ids string unchanged as the "ids"
 * parameter. A "200" result sends what 3034 to the Handler. Any other result, and a network error,
 * send 3035.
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

public class DeleteBlackUserParser extends BaseParserInterface{
	private Handler mHandler;
	/**
	 * Sent exactly as given, so any joining of several ids into this one string happens before the
	 * constructor is called.
	 */
	private String ids;
	public DeleteBlackUserParser(Handler mHandler, String ids) {
		this.mHandler = mHandler;
		this.ids = ids;
	}
	@Override
	public void getNetJson() {
		Map<String, String> map = new  HashMap<>();
		map.put("ids", ids);
		request = HttpClient.loadData(Constants.SERVICE_URL+"/blacklist/batchDelete", map, this, new  OnRequestListener<String>() {

			@Override
			public void onSuccess(String t) {
				try {
					Message m = new Message();
					String result = new JSONObject(t).getString("result");
					m.what = 3035;
					if("200".equals(result)){
						m.what = 3034;
					}
					mHandler.sendMessage(m);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3035);		
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

}
