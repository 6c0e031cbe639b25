/*
 * Requests the lawyers' activating coupons with an empty parameter map and reports them to the
 * Handler. The success callback passes the raw body to parseResult, which sends the message
 * itself; its returned list is not used by the callback. A "200" result gives what 3067 with the
 * parsed coupons. Any other result, a network error or a JSON failure gives 3068. paserJson is not
 * part of this flow and returns null.
 */
package com.zalmelia.parser.coupon;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Coupon;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLawyersActivatingCouponParser extends BaseParserInterface {
	private Handler mHandler;

	public GetLawyersActivatingCouponParser(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/coupon/getLawyersActivatingCoupon";
		HashMap<String, String> map = new HashMap<String, String>();
		request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3068);
			}

			@Override
			public void onSuccess(String json) {
				parseResult(json);
			}

		});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

	private List<Coupon> parseResult(String json) {
		List<Coupon> couponList = null;
		try {
			JSONObject jo = new JSONObject(json);
			String result = jo.getString("result");
			// obtainMessage binds the message to mHandler, so the plain sendMessage below
			// dispatches to it.
			Message message = mHandler.obtainMessage();
			if ("200".equals(result)) {
				String data = jo.getString("data");
				// An empty "data" string leaves couponList null, yet the message is still 3067, so
				// receivers can get a success with a null obj.
				if (!TextUtils.isEmpty(data)) {
					couponList = JSON.parseArray(data, Coupon.class);
				}
				message.what = 3067;
				message.obj = couponList;
			} else {
				message.what = 3068;
			}
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(3068);
			e.printStackTrace();
		}
		return couponList;
	}
}
