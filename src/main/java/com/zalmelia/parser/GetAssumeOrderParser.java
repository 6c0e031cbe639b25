/*
 * Asks the server for the order behind one order number and posts the outcome to the Handler: what
 * 0 with an Order as obj when the result is "200", otherwise -1. getNetJson sends the request, and
 * paserJson turns the reply's "data" text into the Order and tags it with the requested number.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Order;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 获得我要承接委托的委托单信息
 *
 */
public class GetAssumeOrderParser extends BaseParserInterface {

	private Handler mHandler;

	/**
	 * Sent as the "compONo" request parameter and later copied onto the parsed Order.
	 */
	private String compONo;

	public GetAssumeOrderParser(Handler handler, String compONo) {
		this.mHandler = handler;
		this.compONo = compONo;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/newdeleg/getAssumeOrderByCompONo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("compONo", compONo);
		request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String json) {
				// Exactly one message leaves onSuccess, because every branch, including the catch,
				// sets what before sendMessage runs.
				Message msg = new Message();
				try {
					JSONObject jsonObject = JSON.parseObject(json);
					String result = jsonObject.getString("result");
					if ("200".equals(result)) {
						// A "data" value that parses to null makes paserJson throw
						// JSONException, so what -1 is sent.
						msg.obj = paserJson(jsonObject.getString("data"));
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
			protected void onError(VolleyError volleyError) {
				// Network failures share -1 with non-200 replies and parse errors, so the handler
				// cannot tell these cases apart.
				mHandler.sendEmptyMessage(-1);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		Order order = JSON.parseObject(json, Order.class);
		if (order == null) {
			throw new JSONException("no order data");
		}
		// Overwrites any order number parsed from the reply with the one this request was made
		// for.
		order.setComptiveOrderNo(compONo);
		return order;
	}

}
