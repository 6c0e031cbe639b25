/*
 * Opens a red packet by posting its rbid to the openRedBag endpoint. The handler gets 3059 when
 * result is "200" and 3060 in every other case, including network and JSON errors. No packet data
 * is passed on: the message's obj is always null.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.RedBag;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenRedPacketParser extends BaseParserInterface {

	private Handler mHandler;
	private String rbid;
	
	/**
	 * rbid is fixed at construction, so each packet needs its own parser instance.
	 */
	public OpenRedPacketParser(Handler mHandler ,String rbid){
		this.mHandler= mHandler;
		this.rbid=rbid;
	}
	
	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL+"/redBag/openRedBag";
		Map<String, String> map = new HashMap<String, String>();
		map.put("rbid", rbid);
		HttpClient.OnRequestListener<String> listener = new HttpClient.OnRequestListener<String>() {
			
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String result = jsonObject.getString("result");
					Message msg=new Message();
					// This default is overwritten in both branches below, so it only matters if
					// the branches change.
					msg.what=3060;
					if("200".equals(result)){
						msg.what=3059;
					}else{
						msg.what=3060;
					}
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(3060);
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3060);
				
			}
		};
		request=HttpClient.loadData(url, map, this, listener);	
	}

	@Override
	public Object paserJson(String json) {
		// Maps an array to RedBag objects, but getNetJson's listener never calls it.
		return JSON.parseArray(json,RedBag.class);
	}

}
