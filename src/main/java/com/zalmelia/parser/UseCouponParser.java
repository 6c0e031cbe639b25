/*
 * Sends a coupon code to the use-coupon endpoint and reports success through the default EventBus
 * rather than a Handler. Call setCode before getNetJson, because the request parameters are built
 * from the field at the moment of the call. When the response has result "200", the listener reads
 * the flags from it. Nothing is posted on a network error, on another result code or on malformed
 * JSON.
 */
package com.zalmelia.parser;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.event.CouponEvent;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class UseCouponParser extends BaseParserInterface {
	private String code;

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		String url = Constants.SERVICE_URL + "/couponUser/useCoupon";
		request = HttpClient.loadData(url, params, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					protected void onError(VolleyError error) {
						error.fillInStackTrace();
					}

					@Override
					public void onSuccess(String json) {
						try {
							JSONObject jo = JSON.parseObject(json);
							String result = jo.getString("result");
							Message msg = Message.obtain();
							// fastjson's getString converts any value to its string form, so a
							// numeric 200 in the response also matches here.
							if ("200".equals(result)) {
								// The event fires only when result is "200" and hasBeenUsed is
								// true. A missing hasBeenUsed field yields null here, which is
								// treated as not used.
								if (Boolean.TRUE.equals(jo.getBoolean("hasBeenUsed"))) {
									EventBus.getDefault().post(
											new CouponEvent(CouponEvent.Event.USE_SUCCESS));
								}
							}
						} catch (JSONException e) {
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
