/*
 * Pages through the logged-in user's available coupons. userId is added only when
 * Constants.mUserInfo is set, so without a user the request omits it. On a "200" result with a
 * parsable "data" object, its "content" array becomes a List of Coupon sent as 3067, and cPage
 * then advances, so repeated getNetJson calls walk forward page by page. Every other outcome sends
 * 3068 and leaves cPage where it was. setcPage lets the caller restart, for example at 1.
 */
package com.zalmelia.parser.coupon;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Coupon;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class GetLawyersAvailableCouponParser extends BaseParserInterface {
	private Handler mHandler;
	private int cPage = 1;

	public static final int pageSize = 10;

	public GetLawyersAvailableCouponParser(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public int getcPage() {
		return cPage;
	}

	public void setcPage(int cPage) {
		this.cPage = cPage;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		if (Constants.mUserInfo != null) {
			params.put("userId", String.valueOf(Constants.mUserInfo.getUserId()));
		}
		params.put("cpage", String.valueOf(cPage));
		params.put("pageSize", String.valueOf(pageSize));
		String url = Constants.SERVICE_URL + "/couponUser/getLawyersAvailableCoupon";
		request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3068);
			}

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jo = JSON.parseObject(response);
					String result = jo.getString("result");
					Message msg = Message.obtain();
					if ("200".equals(result)) {
						msg.what = 3067;
						// "data" is read as a string and parsed again into an object; when that
						// yields null, the branch below sends 3068 instead of a list.
						JSONObject data = JSON.parseObject(jo.getString("data"));
						if (data != null) {
							msg.obj = paserJson(data.getString("content"));
							mHandler.sendMessage(msg);
							// Advanced only after a delivered page. For example, page 1 succeeds,
							// cPage becomes 2, and the next call asks for cpage 2; a failed call
							// leaves the page unchanged, so calling again retries it.
							cPage++;
						} else {
							mHandler.sendEmptyMessage(3068);
						}
					} else {
						mHandler.sendEmptyMessage(3068);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(3068);
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json, Coupon.class);
	}
}
