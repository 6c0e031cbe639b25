/*
 * Tells the server which competitive plan was picked, identified by compid, and passes the order
 * number the server returns back through the Handler. On a "200" result carrying a non-empty
 * data.orderNo the caller gets what 0 with that order number as a String in obj. Any other
 * outcome, including a parse failure or network error, gives what -1 with no obj.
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
import com.zalmelia.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 委托方挑中方案
 * 
 */
public class SelectCompetitivePlanParser extends BaseParserInterface {
	private Handler mHandler;

	private String compid;

	public SelectCompetitivePlanParser(Handler handler, String compid) {
		mHandler = handler;
		this.compid = compid;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/newdeleg/selectCompetitivePlan";

		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("compid", compid);
		
		request = HttpClient.loadData(url,
				paramsMap,
				this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String response) {
						Message msg = new Message();

						try {
							JSONObject resultObject = JSON.parseObject(response);
							String result = resultObject.getString("result");
							if ("200".equals(result)) {
								msg.what = 0;
								// A missing "data" object returns null from fastjson, and is then
								// treated the same as a missing orderNo.
								JSONObject dataObject = resultObject
										.getJSONObject("data");

								String tempOrderNo = dataObject == null ? null : dataObject.getString("orderNo");
								// what ends as 0 only when an order number passes this check, so a
								// caller receiving 0 finds the order number in obj.
								if (StringUtils.isEmpty(tempOrderNo)) {
									msg.what = -1;
								} else {
									msg.obj = tempOrderNo;
								}
							} else {
								msg.what = -1;
							}
						} catch (JSONException e) {
							msg.what = -1;
							e.printStackTrace();
						}

						// The Message is built before parsing, so exactly one is sent whichever
						// branch ran.
						mHandler.sendMessage(msg);
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}
				});
	}

	@Override
	public Object paserJson(String response) {
		return null;
	}

}
