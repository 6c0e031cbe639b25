/*
 * Applies for a coupon with no parameters and reports the outcome. A "200" result sends what 0
 * with obj set to the response's apply flag. Any other result, or unparseable JSON, sends -1. A
 * transport error sends 4, so receivers can tell network failures apart.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.utils.Constants;

public class CouponAskParser extends BaseParserInterface {

	private Handler mHandler;

	public CouponAskParser(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/couponAsk/apply";
		request = HttpClient.loadData(url, null, CouponAskParser.this, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject object = JSON.parseObject(json);
					String result = object.getString("result");
					Message message = Message.obtain();
					if ("200".equals(result)) {
						message.what = 0;
						// obj holds the apply flag as a Boolean object, not a primitive, so
						// receivers must cast it accordingly.
						message.obj = object.getBoolean("apply");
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
