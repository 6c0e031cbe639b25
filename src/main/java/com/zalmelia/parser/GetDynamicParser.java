/*
 * Fetches a single dynamic by its id, sent as parameter tid, and posts it to a Handler. A 200
 * result with a non-empty dynamic field posts 3028 with a Dynamic object in obj. A 404 result
 * posts 3026404 with a deleted notice in obj. Other results, malformed JSON and network errors
 * post -1.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Dynamic;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDynamicParser extends BaseParserInterface {
	
	private Handler mHandler;
	private Message message;
	private Context mContext;
	private String mId;
	
	public GetDynamicParser(Handler handler,Context context,String id)
	{
		this.mHandler = handler;
		this.mContext = context;
		this.mId = id;
	}
	
	@Override
	public void getNetJson() {
		Map<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(mId)) {
			mHandler.sendEmptyMessage(-1);
		}
			
		map.put("tid", mId);
		String url = Constants.SERVICE_URL + "/dynamic/getDynamicById";
		// The Message is created here, before the request, and filled in by the success callback;
		// each getNetJson call creates a fresh one.
		message = new Message();
		request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {
			
			@Override
			public void onSuccess(String response) {
				
				JSONObject json;
				try {
					json = new JSONObject(response);
					String result = json.getString("result");
					// -1 is preset, so a 200 result with an empty dynamic field, or any code other
					// than 200 or 404, posts a failure.
					message.what = -1;
					if ("200".equals(result)) {
						String data = json.getString("dynamic");
						if (!TextUtils.isEmpty(data)) {
							Dynamic dynamic = (Dynamic) paserJson(data);
							message.what = 3028;
							message.obj = dynamic;
						}
					}else if("404".equals(result))
					{
						message.obj = "该动态已被删除";
						message.what = 3026404;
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
		// Parses one object rather than a list, matching the single record in the dynamic field.
		return JSON.parseObject(json, Dynamic.class);
	}
}
