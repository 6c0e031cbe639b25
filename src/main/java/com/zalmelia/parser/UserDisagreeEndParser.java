/*
 * Asks the server to end an order in disagreement and reports the outcome to the Handler as a bare
 * message code. A "200" result gives what 3054. Every other result, a network error or an
 * unparsable body gives 3055. setOrderNo must be called before getNetJson, because the order
 * number is read when the request map is built.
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

public class UserDisagreeEndParser extends BaseParserInterface {
	private Handler mHandler;
	private String orderNo;

	public UserDisagreeEndParser(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/order/useDisagreeEnd";
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderNo", orderNo);
		request = HttpClient.loadData(url, map, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(3055);
					}

					@Override
					public void onSuccess(String json) {
						try {
							// org.json throws JSONException when the "result" key is absent, so a
							// response without it takes the catch path and reports 3055.
							JSONObject jo = new JSONObject(json);
							String result = jo.getString("result");
							Message msg = new Message();
							// 3055 is the default, so any result other than "200" reports failure;
							// only the match below switches the message to 3054.
							msg.what = 3055;
							if ("200".equals(result)) {
								msg.what = 3054;
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							mHandler.sendEmptyMessage(3055);
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

}
