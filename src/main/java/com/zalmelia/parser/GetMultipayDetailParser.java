/*
 * Requests the payment records for one order and posts them as a list of MultipayDetail. orderType
 * chooses the endpoint, and the response is read with fastjson. A "200" result posts 0 with the
 * list; any other result, a fastjson parse error or a network error posts -1.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.MultipayDetail;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取多次支付详情
 * 
 */
public class GetMultipayDetailParser extends BaseParserInterface {
	private Handler mHandler;
	private String orderNo;
	private String lawyerId;
	private String userId;
	private int orderType;

	public GetMultipayDetailParser(Handler mHandler,String userId,String lawyerId,String orderNo,int orderType) {
		super();
		this.mHandler = mHandler;
		this.userId=userId;
		this.lawyerId=lawyerId;
		this.orderNo=orderNo;
		this.orderType=orderType;
	}

	@Override
	public void getNetJson() {
		String url = "";
		// Type 14 uses its own constant URL and every other type uses the delegation path; the
		// parameters are the same either way.
		if (orderType == 14) {
			url = Constants.LAWYERFEE_GET_MULTIPAY_DETAIL;
		} else {
			url = Constants.SERVICE_URL + "/delegation/getMultipayDetail";
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lawyerId", lawyerId);
		params.put("orderNo", orderNo);
		
		this.request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {
			@Override
			public void onSuccess(String json) {
				Message msg=new Message();
				try {
					JSONObject itemObject = JSON.parseObject(json);
					String result = itemObject.getString("result");
					if("200".equals(result)){
						// The list sits at data.multipaylist as text, which paserJson turns into
						// MultipayDetail objects.
						msg.obj= paserJson(itemObject.getJSONObject("data").getString("multipaylist"));
						msg.what=0;
					}else{
						// A non-"200" result carries no object, so the Handler sees only -1.
						msg.what=-1;
					}
				} catch (JSONException e) {
					msg.what=-1;
					e.printStackTrace();
				}
				mHandler.sendMessage(msg);
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(-1);
			}
		});
	}
	@Override
	public Object paserJson(String json) {
		return JSON.parseArray(json,MultipayDetail.class);
	}
}
