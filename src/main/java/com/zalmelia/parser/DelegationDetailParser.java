/*
 * Fetches one page of a delegation's details and delivers it to a Handler as a Delegation object.
 * Call setCpage before getNetJson; the page size is fixed at 3. On a "200" result the listener
 * stores totalPage, parses the "data" field through paserJson and sends what 0 with that object.
 * Any other result, a null parse, a JSONException or a network error sends what -1.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.model.Delegation;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class DelegationDetailParser extends BaseParserInterface {

	private Handler mHandler;

	private String delgid;
	/**
	 * Defaults to 0 until setCpage is called and is sent as the cpage parameter.
	 */
	private int cpage;
	private String pageSize = 3 + "";
	private int totalPage;

	public DelegationDetailParser(Handler breifhandler, String delgid) {
		super();
		this.mHandler = breifhandler;
		this.delgid = delgid;
	}

	public void setCpage(int cpage) {
		this.cpage = cpage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL
				+ "/newdeleg/getDelegationDetail";

		Map<String, String> params = new HashMap<>();
		params.put("delgid", String.valueOf(delgid));
		params.put("cpage", String.valueOf(cpage));
		params.put("pageSize", pageSize + "");

		request = HttpClient.loadData(url, params, this,
				new OnRequestListener<String>() {

					@Override
					public void onSuccess(String t) {
						Message message = new Message();
						try {
							JSONObject json = JSON.parseObject(t);
							if (json != null) {
								String result = json.getString("result");
								if ("200".equals(result)) {
									// Updated before the message is sent, so a handler that calls
									// getTotalPage while handling what 0 sees the new count.
									totalPage = json.getInteger("totalPage");
									message.obj = paserJson(json
											.getString("data"));
									message.what = 0;
								} else {
									message.what = -1;
								}
							} else {
								message.what = -1;
							}

						} catch (JSONException e) {
							message.what = -1;
							e.printStackTrace();
						}
						mHandler.sendMessage(message);
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}
				});

	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, Delegation.class);
	}

}
