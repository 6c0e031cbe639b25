/*
 * Fetches one page of the user's coupons filtered by status and delivers it to the Handler. A
 * "200" result is sent as what 0, with the "data" array parsed into a List of CouponUser in obj. A
 * network error, any other result or a JSON parse failure is sent as an empty message with what
 * -1. Status and page come from setters called before getNetJson. cPage starts at 1 and is never
 * advanced here, so the caller sets each later page.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.CouponUser;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class UserCouponListParser extends BaseParserInterface {
	private Handler mHandler;
	private int status;
	/**
	 * Page numbering starts at 1; the value is sent unchanged as "cpage".
	 */
	private int cPage = 1;
	public static final int pageSize = 10;

	public UserCouponListParser(Handler handler) {
		mHandler = handler;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setcPage(int cPage) {
		this.cPage = cPage;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		// If setStatus is never called, the field's default 0 is sent as "0".
		params.put("status", String.valueOf(status));
		params.put("cpage", String.valueOf(cPage));
		params.put("pageSize", String.valueOf(pageSize));
		String url = Constants.SERVICE_URL + "/couponUser/queryCouponsList";
		request = HttpClient.loadData(url, params, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}

					@Override
					public void onSuccess(String json) {
						try {
							JSONObject jo = JSON.parseObject(json);
							String result = jo.getString("result");
							Message msg = Message.obtain();
							if ("200".equals(result)) {
								msg.what = 0;
								// paserJson is this class's own fastjson parseArray into
								// CouponUser, so the Handler receives that list as obj.
								msg.obj = paserJson(jo.getString("data"));
								mHandler.sendMessage(msg);
							} else {
								mHandler.sendEmptyMessage(-1);
							}
						} catch (JSONException e) {
							mHandler.sendEmptyMessage(-1);
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json, CouponUser.class);
	}
}
