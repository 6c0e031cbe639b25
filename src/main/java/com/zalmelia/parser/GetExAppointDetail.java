/*
 * Fetches the detail of one expert appointment by exId and posts it to a Handler as an Appoint.
 * Parsing uses fastjson throughout, so a malformed response raises fastjson's JSONException, which
 * is caught and mapped to 3068. A 200 result with non-empty data posts 3067 with the Appoint in
 * obj. Any other result, a parse failure or a network error posts 3068.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Appoint;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class GetExAppointDetail extends BaseParserInterface {
	private Handler mHandler;
	private String exId;
	private String appointONo;
	
	public GetExAppointDetail(Handler handler, String exId, String appointONo) {
		this.mHandler = handler;
		this.exId     = exId;
		this.appointONo = appointONo;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/expertAppoint/getExAppointDetail";
		Map<String, String> param=new HashMap<>();
		param.put("exId", exId);
		request = HttpClient.loadData(url, param, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				Message message = new Message();
				JSONObject json;
				try {
					json = JSON.parseObject(response);
					String result = json.getString("result");
					if("200".equals(result)) {
						// fastjson's getString returns null for a missing key rather than
						// throwing, so an absent data field falls through to the emptiness check.
						String data = json .getString("data");
						// A 200 result with empty data leaves what at Message's default of 0 and
						// obj null.
						if (!TextUtils.isEmpty(data)) {
							message.obj = (Appoint) paserJson(data);
							message.what = 3067;
						}
					}else {
						message.what = 3068;
					}
				} catch (JSONException e) {
					message.what = 3068;
					e.printStackTrace();
				}
				// The message is sent once, after the try, so the success path and the
				// caught-exception path share one send.
				mHandler.sendMessage(message);
			}
			

			@Override
			protected void onError(VolleyError volleyError) {
				mHandler.sendEmptyMessage(3068);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, Appoint.class);
	}

}
