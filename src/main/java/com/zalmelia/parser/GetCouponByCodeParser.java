/*
 * Redeems a coupon code by posting it to /couponUser/add and turns the server's result code into a
 * Handler message. A 200 result posts 3067. A 303 result (coupon already claimed) posts 31303.
 * Results 301, 302, 304 and 305 post 3068 with a Chinese explanation in obj. Result 306, any
 * unlisted code, malformed JSON and network errors post 3068 with no text.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCouponByCodeParser extends BaseParserInterface {

	private Handler mHandler;
	private String   code;
	public GetCouponByCodeParser(Handler handler,String code) {
		this.mHandler = handler;
		this.code     = code;
	}
	
	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/couponUser/add";
		Map<String, String> param=new HashMap<>();
		param.put("code", code);
		request = HttpClient.loadData(url, param, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				Message message = new Message();
				JSONObject json;
				try {
					json = new JSONObject(response);
					String result = json.getString("result");
					// 3068 is preset so that result codes not matched below still produce a
					// failure message.
					message.what = 3068;
					if("200".equals(result)) {
						message.what = 3067;
						}
					else if("301".equals(result)){
						message.what = 3068;
						message.obj  = "用户为空";
					   }
					else if("302".equals(result)){
						message.what = 3068;
						message.obj  = "用编号不正确";
					   }
					else if("303".equals(result)){
						// This is the only case with a what value other than 3067 or 3068, which
						// lets the caller handle an already-claimed coupon apart from other
						// failures.
						message.what = 31303;
						message.obj  = "该优惠券已领取过";
					   }
					else if("304".equals(result)){
						message.what = 3068;
						message.obj  = "该优惠券已领空";
					   }
					else if("305".equals(result)){
						message.what = 3068;
						message.obj  = "统计记录为空";
					   }
					else if("306".equals(result)){
						message.what = 3068;
					   }

					// Exactly one message is sent per response, whichever branch ran.
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(3068);
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(VolleyError volleyError) {
				mHandler.sendEmptyMessage(3068);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

}
