/*
 * Asks the server to send an SMS verification code to the given phone number and reports the
 * outcome to a Handler. A "200" result posts 3090. Other results post 3091 with a user-facing
 * Chinese message in obj: "300" means a wrong phone number, "406" means requests are too frequent,
 * and anything else is a generic failure. Malformed JSON and network errors post 3068 with no
 * text.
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

public class GetSMSCode extends BaseParserInterface {

	private Handler mHandler;
	private String phoneNum;

	/**
	 * 获取短信验证码
	 */
	public GetSMSCode(Handler handler, String phoneNum) {
		this.mHandler = handler;
		this.phoneNum = phoneNum;
	}

	@Override
	public void getNetJson() {
		final String url = Constants.SERVICE_URL + "/sms/getCode";
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phoneNum);
		request = HttpClient.loadData(url, map, this, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String result) {
				Message message = new Message();
				try {
					JSONObject object = new JSONObject(result);
					String msg = object.getString("result");
					// Default failure code; only the "200" branch overrides it, so each other
					// branch just picks the obj text.
					message.what = 3091;
					if ("200".equals(msg)) {
						message.what = 3090;
					} else if ("300".equals(msg)) {
						message.obj = "手机号错误";
					} else if ("406".equals(msg)) {
						message.obj = "您的请求过于频繁";
					} else {
						message.obj = "验证码获取失败";
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(3068);
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3068);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

}
