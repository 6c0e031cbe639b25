/*
 * Sends a background image URL to the editBackgroundUrlById endpoint and reports the outcome to
 * the supplied Handler, what 3067 for a "200" result and 3068 otherwise. No object comes back, and
 * paserJson returns null.
 */
package com.zalmelia.parser.topic;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditBackgroundUrlByIdParser extends BaseParserInterface {
	private String bgurl;
	private Handler handler;

	public EditBackgroundUrlByIdParser(String bgurl, Handler handler) {
		this.bgurl = bgurl;
		this.handler = handler;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL
				+ "/lawyerSummary/editBackgroundUrlById";
		Map<String, String> map = new HashMap<String, String>();
		// Only null is filtered here, so an empty string is still sent as "bgurl", unlike the
		// isEmpty checks in the other parsers.
		if (bgurl != null) {
			map.put("bgurl", bgurl);
		}
		request = HttpClient.loadData(url, map, this,
				new HttpClient.OnRequestListener<String>() {
					@Override
					public void onSuccess(String json) {
						Message msg = new Message();
						try {
							JSONObject jsonObject = new JSONObject(json);
							String results = jsonObject.getString("result");
							msg.what = 3068;
							if ("200".equals(results)) {
								msg.what = 3067;
							}
						} catch (JSONException e) {
							// On unreadable JSON the empty 3068 message is sent and the method
							// returns, so the prepared msg below is not sent as well.
							handler.sendEmptyMessage(3068);
							e.printStackTrace();
							return;
						}
						handler.sendMessage(msg);
					}

					@Override
					protected void onError(VolleyError error) {
						handler.sendEmptyMessage(3068);
					}
				});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

}
