/*
 * Asks the server for a lawyer's unfinished 121 order and posts the raw reply to a Handler.
 * Parsing uses fastjson's JSONObject, not org.json. A "200" result posts what 0 with the whole
 * parsed object as obj for the receiver to read. Other result codes and malformed JSON post -1,
 * and network failures post 4.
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
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取未完成的121订单
 */
public class GetUnfinished121OrderParser extends BaseParserInterface {

	private Handler mHandler;
	private String lawyerId;

	public GetUnfinished121OrderParser(Handler handler, String lawyerId) {
		this.mHandler = handler;
		this.lawyerId = lawyerId;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/order/getUnfinished121Order";
		Map<String, String> map = new HashMap<String, String>();
		// Without a lawyerId the request goes out with no parameters.
		if (!TextUtils.isEmpty(lawyerId)) {
			map.put("lawyerId", lawyerId);
		}
		request = HttpClient.loadData(url, map, this, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObj = JSON.parseObject(result);
					// fastjson returns null for a missing key rather than throwing, so a reply
					// without "result" fails the "200" test and posts -1.
					String msg = jsonObj.getString("result");
					Message message = new Message();
					message.what = -1;
					if ("200".equals(msg)) {
						message.what = 0;
						message.obj = jsonObj;
					} else {
						message.what = -1;
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
				}
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(4);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

}
