/*
 * Looks up the coupons usable to pay a given order and delivers them to a Handler as a List of
 * PayCoupon. The constructor derives every query field from the Order and from
 * Constants.mUserInfo, and getNetJson sends only the non-empty ones. parseResult turns the reply
 * into 3067 with the list, or 3068 on a failed or unparseable reply. A network error sends 3039.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Order;
import com.zalmelia.model.PayCoupon;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryValidCouponsParser extends BaseParserInterface {

	private Handler mHandler;
	private Context mContext;
	private Order order;
	private String bizType;
	private String lawyerId;
	private String expenditure;
	private String roleId;
	/**
	 * Static and rewritten by every constructor: 5 for orders of type 3 and 2 for all others.
	 * getNetJson sends whatever value the field holds when it runs.
	 */
	private static String COUPONTYPE = "2";
	
	public QueryValidCouponsParser(Handler mHandler,
			Context mContext, Order order ) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.order = order;
		if (order.getOrderType() == 3) {	//会议的订单
			COUPONTYPE = "5";
		}else {	//其他
			COUPONTYPE = "2";
		}
		// The numeric order fields become request strings here; a lawyer id of 0, for example,
		// becomes "0".
		this.bizType = String.valueOf(order.getOrderType());
		this.lawyerId = String.valueOf(order.getLawyerId());
		this.expenditure = String.valueOf(order.getMoney());
		// roleId stays null when no user info is loaded, and is then left out of the request.
		if (Constants.mUserInfo != null) {
			this.roleId = String.valueOf(Constants.mUserInfo.getRoleId());
		}
	}

	@Override
	public void getNetJson() {
		Map map=new HashMap<String,String>();
		map.put("couponType", COUPONTYPE);
		if (!TextUtils.isEmpty(bizType)) {
			map.put("bizType", bizType);
		}
		// A lawyerId of "0" is treated as no lawyer and is left out.
		if (!TextUtils.isEmpty(lawyerId) && !("0".equals(lawyerId))) {
			map.put("lawyerId", lawyerId);
		}
		if (!TextUtils.isEmpty(expenditure)) {
			map.put("expenditure", expenditure);
		}
		if (!TextUtils.isEmpty(roleId)) {
			map.put("roleId", roleId);
		}
		request = HttpClient.loadData(Constants.SERVICE_URL + "/couponUser/queryValidCoupons"
		        , map, this, new HttpClient.OnRequestListener<String>() {
		            public void onSuccess(String t) {
		                parseResult(t);
		            }
		
		            @Override
		            protected void onError(VolleyError error) {
		            	// A network failure is reported as 3039, a different code from the 3068
		            	// used for a failed reply.
		            	mHandler.sendEmptyMessage(3039);
		            }
		        });
	}
	
	/**
	 * 解析返回结果
	 */
	private List<PayCoupon> parseResult(String t) {
		List<PayCoupon> dataList = null;
		try {
		    // 获取json对象
		    JSONObject json = new JSONObject(t);
		
		    // 解析返回值
		    String result = json.getString("result");
		
		    Message msg = mHandler.obtainMessage();
		    // 为200时：查询成功，其他：查询失败
		    if ("200".equals(result)) {
		        String data = json.getString("data");
		        
		        // An empty data field still reports 3067, with a null list in obj.
		        if (!TextUtils.isEmpty(data)) {
		            dataList =JSON.parseArray(data, PayCoupon.class);
		        }
		        msg.what = 3067;
		        msg.obj = dataList;
		
		    } else {
		        msg.what = 3068;
		    }
		    mHandler.sendMessage(msg);
		} catch (JSONException e) {
		    // A missing result or data field throws in org.json and ends here as 3068.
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
