/*
 * Fetches the signed-in user's unreceived red bags and coupons and posts them together to a
 * Handler. getNetJson sends the user's token. On a "200" result, the success callback parses
 * "redbagList" and "couponList" separately into one CouponAndRedBag and posts it as 3057. Parse
 * and network failures post 3058.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.Coupon;
import com.zalmelia.model.CouponAndRedBag;
import com.zalmelia.model.RedBag;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUnreceivedRedBagAndCouponParser extends BaseParserInterface {

	private Handler mHandler;
	private Context mContext;

	public GetUnreceivedRedBagAndCouponParser(Handler handler) {
		this.mHandler = handler;
		this.mContext = ZalmeliaApplication.context;
	}

	@Override
	public void getNetJson() {
		// With no user there is no token, so the call returns without sending a request or posting
		// any message.
		if(Constants.mUserInfo == null)
			return;
		Map<String, String> map = new HashMap<String, String>();
		String url = Constants.SERVICE_URL + "/user/getUnreceivedRedBagAndCoupon";
		map.put("token", Constants.mUserInfo.getToken());
		request = HttpClient.loadData(url, map, this, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String result) {

				try {
					JSONObject object = new JSONObject(result);
					String msg = object.getString("result");
					Message message = new Message();
					message.what = 3058;
					if ("200".equals(msg)) {
						// org.json's getString throws if either list key is absent, which ends in
						// 3058 from the catch.
						String respondRedBagList = object.getString("redbagList");
						CouponAndRedBag couponAndRedBag = new CouponAndRedBag();
						// An empty list string leaves that part of the CouponAndRedBag unset, so a
						// reply with coupons but no red bags still posts 3057.
						if(!TextUtils.isEmpty(respondRedBagList)){
							List<RedBag> redBagList = JSON.parseArray(respondRedBagList,RedBag.class);
							couponAndRedBag.setRedbagList(redBagList);
						}
						String respondCouponList = object.getString("couponList");
						if (!TextUtils.isEmpty(respondCouponList)) {
							List<Coupon> couponList = JSON.parseArray(respondCouponList, Coupon.class);
							couponAndRedBag.setCouponList(couponList);
						}
						message.what = 3057;
						message.obj = couponAndRedBag;
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {

					mHandler.sendEmptyMessage(3058);
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3058);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		// Returns its input unchanged.
		return json;
	}

}
