/*
 * Sends a lawyer's refusal of a consultation order to the server and reports the outcome to a
 * caller-supplied Handler. getNetJson builds the request from the order number. On success the
 * listener marks the order with status -7, posts it on the default EventBus and stores the new
 * status in the local database before messaging the Handler. Every failure path sends what -1.
 */
package com.zalmelia.parser.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.db.DBManager;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Order;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 拒绝咨询
 */
public class RejectConsultParser extends BaseParserInterface{
	private Handler mHandler;
	private Order orderInfo;

	private String url;

	/**
	 * 拒绝咨询逻辑
	 * @param handler
	 * @param orderInfo
	 */
	public RejectConsultParser(Handler handler,  Order orderInfo) {
		this.mHandler = handler;
		this.orderInfo = orderInfo;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();

		url = Constants.SERVICE_URL + "/order/lawyerDisagree"; // 通知律师拒绝参数

		// An empty order number is left out of the request rather than sent as a blank value.
		if (!TextUtils.isEmpty(orderInfo.getOrderNo()))
			params.put("orderNo", orderInfo.getOrderNo());

		request = HttpClient.loadData(url, params, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String result = json.getString("result");
							Message msg = new Message();
							msg.what = -1;
							// Only result "200" counts as success; any other code yields what -1
							// with a fixed error text in obj.
							if ("200".equals(result)) {
								msg.what = 0; // 请求成功
								// The status is changed before the EventBus post and the database
								// write, so subscribers and the stored row both see -7.
								orderInfo.setStatus(-7);
								msg.obj = orderInfo.getOrderNo();
								EventBus.getDefault().post(orderInfo);
								DBManager.instance().updateOrderMsgStatus(orderInfo.getOrderNo(), orderInfo.getStatus());
							} else {
								msg.obj = "数据异常，请稍后重试！"; // 请求失败
								msg.what = -1;
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(-1);
						}

					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);

					}
				});

	}

	@Override
	public Object paserJson(String content) {
		return null;
	}

}
