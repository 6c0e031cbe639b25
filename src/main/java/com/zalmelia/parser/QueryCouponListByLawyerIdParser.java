/*
 * Fetches the coupon list for a lawyer and delivers it to a Handler as a List of Coupon.
 * getNetJson sends lawyerId when present. Every outcome is turned into a message code. 3067
 * carries the list. 3068 covers a non-200 result, a parse error or a network error.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Coupon;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCouponListByLawyerIdParser extends BaseParserInterface {

	private Handler mHandler;
	private Context mContext;
	private String lawyerId;
	
	public QueryCouponListByLawyerIdParser(Handler mHandler,
			 String lawyerId) {
		this.mHandler = mHandler;
		this.lawyerId = lawyerId;
	}

	@Override
	public void getNetJson() {
		// With lawyerId empty, the request carries no parameters at all.
		Map map=new HashMap<String,String>();
		if (!TextUtils.isEmpty(lawyerId)) {
			map.put("lawyerId", lawyerId);
		}
		request = HttpClient.loadData(Constants.SERVICE_URL + "/couponUser/queryCouponListByLawyerId"
		        , map, this, new HttpClient.OnRequestListener<String>() {
		            public void onSuccess(String t) {
		                // The return value of parseResult is ignored here; the Handler message is
		                // the only output.
		                parseResult(t);
		            }
		
		            @Override
		            protected void onError(VolleyError error) {
		            	mHandler.sendEmptyMessage(3068);
		            }
		        });
	}
	
	/**
	 * 解析返回结果
	 */
	private List<Coupon> parseResult(String t) {
		List<Coupon> dataList = null;
		try {
		    // 获取json对象
		    JSONObject json = new JSONObject(t);
		
		    // 解析返回值
		    String result = json.getString("result");
		
		    // obtainMessage ties the message to mHandler; it is sent on both the 200 path and the
		    // non-200 path.
		    Message msg = mHandler.obtainMessage();
		    // 为200时：查询成功，其他：查询失败
		    if ("200".equals(result)) {
		        String data = json.getString("data");
		        
		        // An empty data field still reports success as 3067 with a null list in obj, so
		        // receivers must handle null.
		        if (!TextUtils.isEmpty(data)) {
		            dataList =JSON.parseArray(data, Coupon.class);
		        }
		        msg.what = 3067;
		        msg.obj = dataList;
		
		    } else {
		        msg.what = 3068;
		    }
		    mHandler.sendMessage(msg);
		} catch (JSONException e) {
		    // A reply without result or data fields throws in org.json and is reported as 3068.
		    mHandler.sendEmptyMessage(3068);
		    e.printStackTrace();
		}
		return dataList;
	}
	@Override
	public Object paserJson(String json) {
		return null;
	}

}
