/*
 * Accepts a multi-payment plan identified by multiid and reports 0 on success or -1 on any failure
 * to a Handler. The URL depends on orderType, and the reply is read with fastjson.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class AgreeMultipayPlanParser extends BaseParserInterface {
	private int orderType;
	private String multiid;
	private Handler mHandler;
	
	public AgreeMultipayPlanParser(Handler handler, String multiid, int orderType){
		mHandler = handler;
		this.multiid = multiid;
		this.orderType = orderType;
		
	}
	@Override
	public void getNetJson() {
		String url = "";
		// orderType 14 selects the LAWYERFEE_AGREE_MULTIPAY_PLAN constant, and every other value
		// uses the newdeleg endpoint.
		if(orderType==14){
			url = Constants.LAWYERFEE_AGREE_MULTIPAY_PLAN;
		}else{
			url = Constants.SERVICE_URL + "/newdeleg/agreeMultipayPlan";
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("multiid", multiid);

		request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				try {
					// fastjson's getString returns null for an absent key, so a reply without
					// result falls to -1 instead of throwing. Malformed JSON throws fastjson's
					// JSONException, which also gives -1.
					JSONObject obj = JSON.parseObject(result);
					String code = obj.getString("result");
					if ("200".equals(code)) {
						msg.what = 0;
					} else {
						msg.what = -1;
					}
				} catch (JSONException e) {
					msg.what = -1;
					e.printStackTrace();
				}
				mHandler.sendMessage(msg);
			}

			@Override
			protected void onError(VolleyError e) {
				mHandler.sendEmptyMessage(-1);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}
	
}
