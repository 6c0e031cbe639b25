/*
 * Asks the server for a multipay plan for an order and an amount, and passes the reply to a
 * Handler. orderType 14 selects the LAWYERFEE_PROMOTE_MULTIPAY_PLAN constant; other types use the
 * newdeleg path under the service URL. On result 200 the raw data string goes out in obj with what
 * 0. On any other result the server's msg goes out with what -1.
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

public class PromoteMultipayPlanParser  extends BaseParserInterface   {
	private Handler mHandler;
	private String userId;
	private String lawyerId;
	private String orderNo;
	private String money;
	private int orderType;
	
	public PromoteMultipayPlanParser(Handler mHandler,String userId,String lawyerId,String orderNo,String money,int orderType){
		this.mHandler = mHandler;
		this.userId = userId;
		this.lawyerId = lawyerId;
		this.orderNo = orderNo;
		this.money = money;
		this.orderType = orderType;
	}
	
	@Override
	public void getNetJson() {
		String url = "";
		
		if (this.orderType==14) {
			url = Constants.LAWYERFEE_PROMOTE_MULTIPAY_PLAN;
		}else {
			url = Constants. SERVICE_URL + "/newdeleg/promoteMultipayPlan";	
		}
		Map<String, String> map = new HashMap<String, String>();
		// All four parameters are put as given, with no emptiness check.
		map.put("userId", userId);
		map.put("lawyerId", lawyerId);
		map.put("orderNo", orderNo);
		map.put("money", money);
		request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {
			
			@Override
			public void onSuccess(String t) {
				Message msg = new Message();
				try {
					JSONObject json = JSON.parseObject(t);
					String result = json.getString("result");
					if ("200".equals(result)) {
						msg.what = 0;
						// data is forwarded as an undecoded string; decoding it is left to the
						// Handler.
						msg.obj = json.getString("data");
					}else {
						msg.what = -1;
						// obj is null here if the reply has no msg.
						msg.obj = json.getString("msg");
					}
				} catch (JSONException e) {
					// fastjson's JSONException is unchecked; catching it covers a malformed body,
					// and obj stays null.
					msg.what = -1;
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
		return null;
	}
}
