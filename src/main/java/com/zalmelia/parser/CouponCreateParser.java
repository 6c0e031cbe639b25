/*
 * Creates a coupon for a phone number from values stored through the setters. getNetJson reads
 * those values when it builds the form, so they must be set before it is called. The phone is
 * always sent. quota, maxNum, type, bizs and minConsume are sent only when non-empty, so unset
 * ones are left out. A "200" result sends what 0, other results and unparseable JSON send -1, and
 * a transport error sends 4.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class CouponCreateParser extends BaseParserInterface {

	private String phone;
	private String quota;
	private String maxNum;
	private String type;
	private String minConsume;
	private String bizs;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Stores the value under minConsume, the key used in the request.
	 */
	public void setMinConsume(String mininum) {
		this.minConsume = mininum;
	}

	public void setBizs(String bizs) {
		this.bizs = bizs;
	}

	private Handler mHandler;

	public CouponCreateParser(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/coupon/create";
		Map<String, String> params = new HashMap<String, String>();
		// Added even when null, unlike the fields below, which are skipped when null or empty.
		params.put("phone", phone);
		if (!TextUtils.isEmpty(quota)) {
			params.put("quota", quota);
		}
		if (!TextUtils.isEmpty(maxNum)) {
			params.put("maxNum", maxNum);
		}
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}

		if (!TextUtils.isEmpty(bizs)) {
			params.put("bizs", bizs);
		}

		if (!TextUtils.isEmpty(minConsume)) {
			params.put("minConsume", minConsume);
		}

		request = HttpClient.loadData(url, params, CouponCreateParser.this, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject object = JSON.parseObject(json);
					String result = object.getString("result");
					Message message = Message.obtain();
					if ("200".equals(result)) {
						message.what = 0;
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
				mHandler.sendEmptyMessage(4);
			}

		});
	}

	@Override
	public Object paserJson(String paramString) {
		return null;
	}

}
