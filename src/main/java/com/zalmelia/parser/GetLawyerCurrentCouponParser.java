/*
 * Asks the server for a phone number's valid coupon statistics. setPhone must be called before
 * getNetJson, or the "phone" parameter is null. The reply is parsed with fastjson rather than
 * org.json. On "200", the "data" array becomes a List of ValidityCoupon posted with what 0. Other
 * statuses, parse errors and network errors post -1.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.ValidityCoupon;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取手机号码的优惠券
 */
public class GetLawyerCurrentCouponParser extends BaseParserInterface {

	private Handler mHandler;

	private java.lang.String phone;

	public GetLawyerCurrentCouponParser(Handler handler) {
		mHandler = handler;
	}

	public void setPhone(java.lang.String phone) {
		this.phone = phone;
	}

	@Override
	public void getNetJson() {
		java.lang.String url = Constants.SERVICE_URL + "/coupon/getValidityCouponStatistics";
		Map<java.lang.String, java.lang.String> par = new HashMap<java.lang.String, java.lang.String>();
		par.put("phone", phone);
		request = HttpClient.loadData(url, par, this, new HttpClient.OnRequestListener<java.lang.String>() {

			@Override
			public void onSuccess(java.lang.String result) {
				try {
					JSONObject object = JSON.parseObject(result);
					java.lang.String status = object.getString("result");
					// Message.obtain takes a message from the platform pool instead of allocating
					// one, unlike the other parsers.
					Message message = Message.obtain();
					// Only "200" sends a payload. Every other status goes straight to -1 without
					// touching "data".
					if ("200".equals(status)) {
						message.what = 0;// 获取成功
						message.obj = paserJson(object.getString("data"));
						mHandler.sendMessage(message);
					} else {
                        mHandler.sendEmptyMessage(-1);
                    }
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

	@Override
	public Object paserJson(java.lang.String value) {
		return JSON.parseArray(value, ValidityCoupon.class);
	}

}
