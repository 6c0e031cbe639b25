/*
 * Rejects one multipay plan by its multiid and reports the outcome to a Handler: what 0 for a 200
 * result, or -1 otherwise. orderType 14 selects the LAWYERFEE_REJECT_MULTIPAY_PLAN constant; other
 * types use the newdeleg path under the service URL. No message text is passed on, so obj is
 * always null.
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

public class RejectMultipayPlanParser  extends BaseParserInterface   {
	private Handler mHandler;
	private String multiid;
	private int orderType;
	
	public RejectMultipayPlanParser(Handler mHandler,String multiid,int orderType){
		this.mHandler = mHandler;
		this.multiid = multiid;
		this.orderType = orderType;
	}
	
	@Override
	public void getNetJson() {
		String url = "";
		if (this.orderType==14) {
			url = Constants. LAWYERFEE_REJECT_MULTIPAY_PLAN ;
		}else {
			url = Constants. SERVICE_URL + "/newdeleg/rejectMultipayPlan";
		}
		Map<String, String> map = new HashMap<String, String>();
		// multiid is the only parameter and is put without an emptiness check.
		map.put("multiid", multiid);
		request = HttpClient.loadData(url, map, this, new HttpClient.OnRequestListener<String>() {
			
			@Override
			public void onSuccess(String t) {
				Message msg = new Message();
				try {
					JSONObject json = JSON.parseObject(t);
					String result = json.getString("result");
					if ("200".equals(result)) {
						msg.what = 0;
					}else {
						msg.what = -1;
					}
				} catch (JSONException e) {
					// A malformed body, a non-200 result and a network error all look the same to
					// the Handler.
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
