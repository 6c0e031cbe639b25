/*
 * Follows the same cache-then-network flow as the first coin lookup, but against getCoinNumV2 and
 * with no parameters. A cached reply is posted as 3029, and the fresh reply is posted as 3030 and
 * then cached under the path plus token. parserResult checks the envelope with org.json and hands
 * the "info" text to paserJson, which maps it to a MyCoinNum with fastjson. That object becomes
 * the message obj.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.MyCoinNum;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取用户的币数信息（V2接口）
 * 
 */
public class GetCoinNumV2Parser extends BaseParserInterface {

	private Handler mHandler;

	private Context mContext;

	public GetCoinNumV2Parser(Handler mHandler) {
		this.mHandler = mHandler;
		this.mContext = ZalmeliaApplication.context;
	}

	@Override
	public void getNetJson() {
		String json = BasicUtils.readJsonFromLocal(mContext, "/coin/getCoinNumV2" + Constants.mUserInfo.getToken());
		if (json != null) {
			parserResult(json, 3029);
		}

		String url = Constants.SERVICE_URL + "/coin/getCoinNumV2";
		// Passes null for the parameter map, so no query values are sent.
		request = HttpClient.loadData(url, null, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				parserResult(response, 3030);
				BasicUtils.saveJsontoLocal(mContext, response, "/coin/getCoinNumV2" + Constants.mUserInfo.getToken());
			}

			@Override
			protected void onError(VolleyError volleyError) {
				mHandler.sendEmptyMessage(-1);
			}
		});
	}

	private void parserResult(String json, int what) {
		try {
			JSONObject jobj = new JSONObject(json);
			String result = jobj.getString("result");
			Message msg = new Message();
			msg.what = -1;
			if ("200".equals(result)) {
				msg.what = what;
				// "info" must be present, or getString throws and -1 is posted instead.
				String info = jobj.getString("info");
				msg.obj = paserJson(info);
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

	@Override
	public MyCoinNum paserJson(String json) {
		// fastjson fills MyCoinNum by matching JSON field names to its properties.
		return JSON.parseObject(json, MyCoinNum.class);
	}

}
