/*
 * Reports a view of a competitor entry to the server and passes the "orderNo" from the reply back
 * to a Handler. The constructor takes the handler and five string ids, and getNetJson sends all
 * five, then parses the reply with fastjson. Only a "200" result that also carries a "data" object
 * sends what 0, with data's "orderNo" as obj. Every other outcome sends -1.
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

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

public class AddCompetitorViewParser extends BaseParserInterface {
	private String delgId; // 需求id
	private String competitorId; // 竞单信息id
	private String compId; // 交易公司ID
	private String userId; // 竞单人id
	private String publisherId; // 需求发布人id
	private Handler mHandler;

	public AddCompetitorViewParser(Handler mHandler, String delgId, String compId, String userId,String publisherId,String competitorId) {
		this.mHandler = mHandler;
		this.delgId = delgId;
		this.compId = compId;
		this.userId = userId;
		this.publisherId = publisherId;
		this.competitorId = competitorId;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/newdeleg/addCompetitorViewInfo";
		Map<String, String> params = new HashMap<String, String>();
		// delgId is already a String, so String.valueOf returns it unchanged, or the text "null"
		// when it is null.
		params.put("delgId", String.valueOf(delgId)); // 需求id
		params.put("competitorId", competitorId); // 竞单信息id
		params.put("compId", compId); // 交易公司id
		params.put("userId", userId); // 竞单人id
		params.put("publisherId", publisherId); // 需求发布人id
		request = HttpClient.loadData(url, params, this,
				new HttpClient.OnRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				try {
					JSONObject object = JSON.parseObject(response);
					String result = object.getString("result");
					msg.what = -1;
					if ("200".equals(result)) {
						// what is set to 0 before the data check so that the check can set it back
						// to -1; a success therefore needs both a "200" result and a data object.
						msg.what = 0;
						// A missing "data" object yields null here and is reported as a failure.
						JSONObject data=object.getJSONObject("data");
						if (data != null) {
							// fastjson returns null when data has no "orderNo" key, and the
							// message then carries what 0 with a null obj, so the handler must
							// allow for that.
							String orderNo=data.getString("orderNo");
							msg.obj = orderNo;
						} else {
							msg.what = -1;
						}
					} else {
						msg.what = -1;
					}
				} catch (JSONException e) {
					// fastjson throws this for a body that is not valid JSON, and the message
					// still goes out with -1.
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
