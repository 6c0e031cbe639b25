/*
 * Asks the server to verify an SMS code for a phone number and reports the outcome through the
 * Handler. A passed check sends what 3092. A server-side rejection sends 3093 with a user-facing
 * text in obj, chosen by result code. Malformed JSON or a network error sends 3068 with no obj, so
 * the caller can tell a failed exchange from a refused code.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSVerifyCode extends BaseParserInterface{

	public SMSVerifyCode(Handler handler,String phoneNum, String code) {
		mHandler = handler;
		this.phoneNum = phoneNum;
		this.code = code;
	}
	private Handler mHandler;
	private String phoneNum;
	private String code;
	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/sms/verifyCode";
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("phone", phoneNum);
		paramsMap.put("code",code);
		request = HttpClient.loadData(url,
				paramsMap,
				this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject perResultObject = new JSONObject(response);
							String result = perResultObject.getString("result");
							Message msg = new Message();
							// Starts as the rejection code so each non-200 branch below only has
							// to set obj; for example "406" keeps 3093 and carries the wrong-code
							// text.
							msg.what = 3093;
							if (result.equals("200")) {
								msg.what = 3092;

							} else if("301".equals(result)){
								msg.obj = "手机号错误";
							}else if("302".equals(result)){
								msg.obj = "验证码不能为空";
							}else if("405".equals(result)){
								msg.obj = "还未获取验证码";
							}else if("406".equals(result)){
								msg.obj = "验证码错误";
							}else if("407".equals(result)){
								msg.obj = "验证码超时失效";
							}else {
								msg.obj = "系统异常，请稍后重试";
							}

							mHandler.sendMessage(msg);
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
	public Object paserJson(String response) {
		return null;
	}

}
