/*
 * Fetches the coupons tied to one lawyer id and reports them to the Handler. The id is sent only
 * when it is non-empty. The success callback hands the raw body to parseResult, which sends the
 * message: 3067 with the parsed list on "200", and 3068 for another result or a JSON failure.
 * Network errors also send 3068. paserJson returns null and is not part of this flow.
 */
package com.zalmelia.parser.coupon;

import android.content.Context;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCouponListByLawyerIdParser extends BaseParserInterface {
	private Handler mHandler;
	private Context mContext;
	private String lawyerId;

	public QueryCouponListByLawyerIdParser(Handler handler, String lawyerId) {
		mHandler = handler;
		this.lawyerId = lawyerId;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/couponUser/queryCouponListByLawyerId";
		Map<String, String> map = new HashMap<String, String>();
		// TextUtils.isEmpty treats null and "" alike, so either one sends the request with no
		// lawyerId parameter.
		if (!TextUtils.isEmpty(lawyerId)) {
			map.put("lawyerId", lawyerId);
		}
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
			// Bound to mHandler by obtainMessage, so sendMessage below reaches it without setting
			// a target.
			Message message = mHandler.obtainMessage();
			if ("200".equals(result)) {
				String data = jo.getString("data");
				// When "data" is empty, couponList stays null but the message is still 3067, so
				// receivers must accept a null obj on success.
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
