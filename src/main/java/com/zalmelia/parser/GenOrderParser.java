/*
 * Submits an order request built from an Order object plus two optional resource values, and
 * reports the outcome to the Handler. Call setOrderResource and setResourceId before getNetJson,
 * because the map is assembled only then. A field is added only when it carries a value: numbers
 * when nonzero or positive, objects when not null, strings when not empty. On a "200" result the
 * handler receives what 0 with either the whole response or just the order number. Other results
 * send -1 and a network error sends 4.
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
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.Order;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class GenOrderParser extends BaseParserInterface {

	private Handler mHandler;
	private Order order;
	private String orderResource;
	private String resourceId;

	public GenOrderParser(Handler mHandler, Order order) {
		this.mHandler = mHandler;
		this.order = order;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/one2one/apply121";
		Map<String, String> map = new HashMap<String, String>();
		// A zero order type is treated as unset and left out of the request.
		if (order.getOrderType() != 0) {
			map.put("orderType", String.valueOf(order.getOrderType()));
		}
		// Lat and lon are checked against null rather than zero, so a real coordinate of 0.0 is
		// still sent.
		if (order.getLat() != null) {
			map.put("lat", String.valueOf(order.getLat()));
		}
		if (order.getLon() != null) {
			map.put("lon", String.valueOf(order.getLon()));
		}
		// hasAudio, reqTime and isDirectional110 are sent only when positive, so both zero and
		// negative values are dropped.
		if (order.getHasAudio() > 0) {
			map.put("hasAudio", String.valueOf(order.getHasAudio()));
		}
		if (order.getReqTime() > 0) {
			map.put("reqTime", String.valueOf(order.getReqTime()));
		}
		if (!TextUtils.isEmpty(order.getRequirePlace())) {
			map.put("requirePlace", order.getRequirePlace());
		}
		if (!TextUtils.isEmpty(order.getProblemType())) {
			map.put("problemType", order.getProblemType());
		}
		if (!TextUtils.isEmpty(order.getAudioPath())) {
			map.put("audioPath", order.getAudioPath());
		}
		if (!TextUtils.isEmpty(order.getDescription())) {
			map.put("description", order.getDescription());
		}
		if (order.getIsDirectional110() > 0) {
			map.put("isDirectional110", String.valueOf(order.getIsDirectional110()));
		}
		if (!TextUtils.isEmpty(order.getProblemType())) {
			map.put("problemType", order.getProblemType());
		}
		if (!TextUtils.isEmpty(order.getAudioPlaySeconds())) {
			map.put("audioPlaySeconds", order.getAudioPlaySeconds());
		}
		if (!TextUtils.isEmpty(orderResource)) {
			map.put("orderResource", orderResource);
		}
		if (!TextUtils.isEmpty(resourceId)) {
			map.put("resourceId", resourceId);
		}
		if (order.getLawyerId() != 0) {
			map.put("lawyerId", String.valueOf(order.getLawyerId()));
		}
		if (!TextUtils.isEmpty(order.getOrderContent())) {
			map.put("content", order.getOrderContent());
		}

		request = HttpClient.loadData(url, map, this, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = JSON.parseObject(t);
					String result = json.getString("result");
					Message msg = new Message();
					msg.what = -1;
					if ("200".equals(result)) {
						msg.what = 0;
						// For order type 2 the parsed JSONObject is passed whole and the handler
						// must cast obj to it; every other type receives the orderNo string.
						if (order != null && order.getOrderType() == 2) {
							msg.obj = json;
						} else {
							msg.obj = json.getString("orderNo");
						}
					} else {
						msg.what = -1;
					}
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(VolleyError error) {
				// Network errors arrive as what 4, distinct from the -1 sent for a non-200 result.
				mHandler.sendEmptyMessage(4);
			}
		});
	}

	public String getOrderResource() {
		return orderResource;
	}

	public void setOrderResource(String orderResource) {
		this.orderResource = orderResource;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}
}
