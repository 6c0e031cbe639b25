/*
 * Fetches a lawyer's summary for an id from the server and posts it to the Handler as a
 * SummaryInfo. getNetJson sends the request, parseResult turns the response into one Message, and
 * paserJson maps the "data" text with fastjson. A "200" result posts 3067; any other result code,
 * a bad JSON body or a network error posts 3068. The raw response is written to local storage
 * under the full URL plus the id; nothing in this class reads that cache.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.SummaryInfo;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取律师简况
 * 
 */

public class GetLawyerSummaryInfoParser extends BaseParserInterface {
	private static final String TAG = "GetLawyerSummary";
	private Handler mHandler;
	private String lawyerId;
	private Context context;

	public GetLawyerSummaryInfoParser(Context mContext,Handler mHandler, String lawyerId) {
		super();
		this.mHandler = mHandler;
		this.lawyerId = lawyerId;
		this.context = mContext;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/lawyerSummary/getLawyerSummaryInfo";
		// The key is the full service URL with the id appended; an empty id leaves just the bare
		// URL.
		final String cahceKey = url + lawyerId;
		Map<String, String> params = new HashMap<String, String>();
		// An empty or null id sends no lawyerId parameter at all.
		if (!TextUtils.isEmpty(lawyerId)) {
			params.put("lawyerId", lawyerId);
		}
		this.request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {
			@Override
			public void onSuccess(String json) {
				// Saved after parsing, whatever the result code was.
				parseResult(json, 3067);
				BasicUtils.saveJsontoLocal(context, json, cahceKey);
			}

			@Override
			protected void onError(VolleyError error) {
				// Only logs and posts a bare 3068, with no message text in obj.
				Log.e(TAG, error.toString());
				mHandler.sendEmptyMessage(3068);
			}
		});
	}

	/**
	 * On "200" the what is the given code even when "data" is empty and obj stays null; other
	 * results post 3068 with a message string in obj.
	 */
	private void parseResult(String json, int what) {
		try {
			JSONObject itemObject = new JSONObject(json);
			String result = itemObject.getString("result");
			Message msg = new Message();
			msg.what = 3068;
			if ("200".equals(result)) {
				msg.what = what;
				String data = itemObject.getString("data");
				if (!TextUtils.isEmpty(data)) {
					msg.obj = paserJson(data);
				}
			} else if ("300".equals(result)) {
				msg.obj = "律师ID错误";
			} else if ("500".equals(result)) {
				msg.obj = "后台错误，请稍后重试";
			} else {
				msg.obj = "未知错误，请稍后重试";
			}
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3068);
		}
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, SummaryInfo.class);
	}

}
