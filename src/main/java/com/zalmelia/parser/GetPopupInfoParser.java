/*
 * Fetches the home-page popup from the server and reports it to a Handler. getNetJson sends the
 * request; the success callback reads the "result" code and, on "200" with non-empty "data", turns
 * that data into a HomeAdBean through paserJson and posts it as 3067. Every other outcome,
 * including network errors and malformed JSON, posts 3068.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.HomeAdBean;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPopupInfoParser extends BaseParserInterface {

	private Handler mHandler;
	private Message message;

	public GetPopupInfoParser(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void getNetJson() {
		Map<String, String> map = new HashMap<String, String>();
		String url = Constants.SERVICE_URL + "/homepop/getPopupInfo";
		// A fresh Message per call, since a Message handed to sendMessage belongs to the queue and
		// must not be sent again.
		message = new Message();
		request = HttpClient.loadData(url, map, this, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String msg = object.getString("result");
					message.what = 3068;
					if ("200".equals(msg)) {
						String info = object.getString("data");
						// A "200" reply with empty data keeps what at 3068 and posts no object.
						if(!TextUtils.isEmpty(info)){
							HomeAdBean adBean = (HomeAdBean) paserJson(info);
							message.what = 3067;
							message.obj = adBean;
						}
					} else {
						message.what = 3068;
					}
					if(mHandler != null){
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					// org.json throws here on malformed text, or when "result" or "data" is
					// missing, so those cases also report failure.
					if(mHandler != null){
						mHandler.sendEmptyMessage(3068);
					}
					e.printStackTrace();
				}

			}

			@Override
			protected void onError(VolleyError error) {
				if(mHandler != null){
					mHandler.sendEmptyMessage(3068);
				}
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, HomeAdBean.class);
	}

}
