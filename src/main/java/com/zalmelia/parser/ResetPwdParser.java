/*
 * Sends a phone number and new password to the password reset endpoint and reports success as
 * Message.what 0 and every other outcome as -1 through the Handler.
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

public class ResetPwdParser extends BaseParserInterface {

	private String mPhone;
	private Handler mHandler;
	private String mPassword;

	public ResetPwdParser(String phone, String password, Handler handler) {
		mPassword = password;
		mPhone = phone;
		mHandler = handler;
	}
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/user/resetPwd";
		Map paramsMap = new HashMap();

		paramsMap.put("phone", mPhone);
		paramsMap.put("password", mPassword);
		request = HttpClient.loadData(url,
				paramsMap,
				this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String response) {

						try {
							JSONObject perResultObject = new JSONObject(response);
							// org.json's getString throws JSONException when "result" is absent,
							// so a response without that key falls into the catch and still yields
							// -1.
							String result = perResultObject.getString("result");
							Message msg = new Message();
							// Defaulting to -1 before the comparison means any result other than
							// "200" needs no else branch.
							msg.what = -1;
							if (result.equals("200")) {
								msg.what = 0;
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							mHandler.sendEmptyMessage(-1);
							e.printStackTrace();
						}
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}
				});

	}
	public Object paserJson(String response) {
		return null;
	}
}
