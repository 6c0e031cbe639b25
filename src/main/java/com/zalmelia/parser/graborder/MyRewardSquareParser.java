/*
 * Fetches one page of the current user's reward consultations from
 * "/rewardConsul/getMyRewardConsulList" and reports the result to a Handler. setPage must be
 * called before getNetJson, because the page is read when the parameters are built. The whole
 * reply is parsed into a RewardSquare. A result of 200 sends what 30582 with that object; any
 * other result, or a network error, sends an empty 30583. The raw JSON for page 1 is also saved
 * locally, using the request URL as the key.
 */
package com.zalmelia.parser.graborder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.RewardSquare;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;

public class MyRewardSquareParser extends BaseParserInterface {
	private String url;
	private Handler mHandler;
	private Message message;
	private Context context;
	/**
	 * The page number sent as "cpage"; it is 0 until setPage is called.
	 */
	private int mCpage;

	public MyRewardSquareParser(Handler handler, Context contex) {
		this.mHandler = handler;
		this.context = contex;
	}

	public void setPage(int count) {
		this.mCpage = count;
	}

	@Override
	public void getNetJson() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cpage", String.valueOf(mCpage));
		url = Constants.SERVICE_URL + "/rewardConsul/getMyRewardConsulList";
		HttpClient
				.loadData(
						url,
						params,
						this,
						new HttpClient.OnRequestListener<String>() {
							@Override
							protected void onSuccess(String result) {
								String json = result.toString();
								message = new Message();
								RewardSquare rewardSquare = paserJson(json);
								if (rewardSquare.getResult() == 200) {
									rewardSquare.getData()
											.toString();
									message.what = 30582;
									message.obj = rewardSquare;
									// Only the first page is saved locally, so later pages never
									// overwrite it.
									if (mCpage == 1) {
										BasicUtils.saveJsontoLocal(context,
												json, url);
									}
									mHandler.sendMessage(message);
								} else {
									mHandler.sendEmptyMessage(30583);
								}
							}

							@Override
							protected void onError(VolleyError e) {
								// A network failure gives the same empty 30583 as a non-200
								// result.
								mHandler.sendEmptyMessage(30583);
							}
						});

	}

	@Override
	public RewardSquare paserJson(String json) {
		RewardSquare rewardSquare = JSON.parseObject(json, RewardSquare.class);
		return rewardSquare;
	}

}
