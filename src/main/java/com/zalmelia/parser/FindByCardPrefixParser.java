/*
 * Looks up a bank name from a card-number prefix and passes it to the Handler. A "200" result
 * sends what 3067 with the bank name string in obj. Any other result, and a network error, send
 * 3068 with no payload. Every success callback writes the raw response to the error log under the
 * TAG constant.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindByCardPrefixParser extends BaseParserInterface {
	protected static final String TAG = "FindByCardPrefixParser";
	private String cardPrefix;
	private Handler mHandler;

	public FindByCardPrefixParser(Handler mHandler, String cardPrefix) {
		this.cardPrefix = cardPrefix;
		this.mHandler = mHandler;
	}

	@Override
	public void getNetJson() {
		Map<String, String> map = new HashMap<>();
		map.put("cardPrefix", cardPrefix);
		request = HttpClient.loadData(Constants.SERVICE_URL + "/bank/findByCardPrefix", map, this,
				new OnRequestListener<String>() {

					@Override
					public void onSuccess(String t) {
						Log.e(TAG, "onSuccess t:" + t);
						Message msg = new Message();
						try {
							JSONObject json = new JSONObject(t);
							String result = json.getString("result");
							// Defaults to the failure code; obj stays null unless the result is
							// "200", so the handler should read obj only for 3067.
							msg.what = 3068;
							if ("200".equals(result)) {
								msg.what = 3067;
								msg.obj = json.getString("bankName");
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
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
