/*
 * Posts a multipay promotion request for one order and tells a Handler the outcome, with what 0 on
 * success or -1 otherwise. orderType picks the endpoint: 14 uses the
 * LAWYERFEE_PROMOTE_MULTIPAY_REQUEST constant, and any other value uses the newdeleg path under
 * the service URL. The result field of the reply decides the outcome. On failure the server's msg,
 * when present, is carried in obj.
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
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class PromoteMultipayParser  extends BaseParserInterface   {
	private Handler mHandler;
	private String userId;
	private String lawyerId;
	private String orderNo;
	private int orderType;
	
	public PromoteMultipayParser(Handler mHandler,String userId,String lawyerId,String orderNo,int orderType){
		this.mHandler = mHandler;
		this.userId = userId;
		this.lawyerId = lawyerId;
		this.orderNo = orderNo;
		this.orderType = orderType;
	}
	
	@Override
	public void getNetJson() {
		String url = "";
		// Only the exact value 14 selects the constant URL.
		if (this.orderType==14) {
			url = Constants.LAWYERFEE_PROMOTE_MULTIPAY_REQUEST ;
		}else {
			url = Constants.SERVICE_URL + "/newdeleg/promoteMultipayRequest";
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lawyerId", lawyerId);
		map.put("orderNo", orderNo);
		request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {
			
			@Override
			public void onSuccess(String t) {
				// The Message is created before parsing so that the catch can still send it, with
				// what -1 and a null obj.
				Message msg = new Message();
				try {
					JSONObject json = JSON.parseObject(t);
					String result = json.getString("result");
					if ("200".equals(result)) {
						msg.what = 0;
					}else {
						msg.what = -1;
						String message = json.getString("msg");
						// An empty or missing msg leaves obj null, so the Handler must cope with a
						// failure that has no text.
						if (!TextUtils.isEmpty(message)) {
							msg.obj = message;
						}
					}
				} catch (JSONException e) {
					msg.what = -1;
					e.printStackTrace();
				}
				mHandler.sendMessage(msg);
			}
			
			@Override
			protected void onError(VolleyError error) {
				// Network errors send an empty -1, the same what as a rejected reply.
				mHandler.sendEmptyMessage(-1);
			}
		});

	}

	@Override
	public Object paserJson(String json) {
		return null;
	}
}
