/*
 * Deletes a consultation by id and reports the result to the Handler. A "200" result sends what
 * 3051. Any other result, unparseable JSON and a network error all send 3052, so the handler sees
 * one failure code whatever went wrong.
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

public class DeleteConsultByIdParser extends BaseParserInterface {

	private String id;
	private Handler mHandler;
	
	public DeleteConsultByIdParser(String id,Handler handler) {
		this.id = id;
		this.mHandler = handler;
	}
	
	@Override
	public void getNetJson() {
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		request = HttpClient.loadData(Constants.SERVICE_URL+"/consultation/deleteConsultationById", map, this, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String t) {
				// Created before the try and used only on the success path; the catch sends a
				// separate empty message instead.
				Message message = new Message();
				try {
					JSONObject jsonObject = new JSONObject(t);
					String result = jsonObject.getString("result");
					message.what = 3052;
					if("200".equals(result)){
						message.what = 3051;
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(3052);
					e.printStackTrace();
				}
			}
			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3052);
				
			}
		});
	}
	@Override
	public Object paserJson(String json) {
		return null;
	}

}
