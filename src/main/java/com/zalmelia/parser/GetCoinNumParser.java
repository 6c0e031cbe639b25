/*
 * Loads a user's coin totals in two steps. A cached copy of the last reply, if one exists, is
 * parsed first and posted as what 3029. The endpoint is then requested, and its reply is posted as
 * 3030 and saved as the new cache. Both paths go through parserResult, which reads five top-level
 * fields into a Map<String,String> that becomes the message obj. getNetJson reads the token from
 * Constants.mUserInfo for the cache key, so a user must be set before it is called.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.config.AppConfig;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取用户的币数信息，先读本地缓存再请求网络
 * 
 */
public class GetCoinNumParser extends BaseParserInterface {

	private Handler mHandler;

	/**
	 * Optional filter that is sent as "coinType" only when non-empty, so it must be set before
	 * getNetJson to take effect.
	 */
	private String coinType;

	private Context mContext;

	public GetCoinNumParser(Handler mHandler) {
		this.mHandler = mHandler;
		this.mContext = ZalmeliaApplication.context;
	}

	@Override
	public void getNetJson() {
		// The key is the path followed by the token, so each token keeps its own cached reply.
		String json = BasicUtils.readJsonFromLocal(mContext, "/coin/getCoinNum" + Constants.mUserInfo.getToken());
		if (AppConfig.DEBUG && json != null) {
			Log.e("http cache", json);
		}
		if (json != null) {
			parserResult(json, 3029);
		}

		String url = Constants.SERVICE_URL + "/coin/getCoinNum";
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(coinType)) {
			params.put("coinType", coinType);
		}
		request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				parserResult(response, 3030);
				// Saved after parsing, so the next call's 3029 step replays this reply.
				BasicUtils.saveJsontoLocal(mContext, response, "/coin/getCoinNum" + Constants.mUserInfo.getToken());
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
			// Starts at -1 and takes the caller's what only when the result is "200".
			msg.what = -1;
			if ("200".equals(result)) {
				msg.what = what;
				Map<String, String> data = new HashMap<String, String>();
				// org.json's getString throws JSONException if any of the five keys is missing, so
				// an incomplete reply posts -1 instead of a partial map.
				String myCoinNum = jobj.getString("myCoinNum");
				data.put("myCoinNum", myCoinNum);
				String myIncome = jobj.getString("myIncome");
				data.put("myIncome", myIncome);
				String myUcoinNum = jobj.getString("myUcoinNum");
				data.put("myUcoinNum", myUcoinNum);
				String myuIncome = jobj.getString("myuIncome");
				data.put("myuIncome", myuIncome);
				String myTotalCoinNum = jobj.getString("myTotalCoinNum");
				data.put("myTotalCoinNum", myTotalCoinNum);
				msg.obj = data;
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

	public String getCoinType() {
		return coinType;
	}

	public void setCoinType(String coinType) {
		this.coinType = coinType;
	}

}
