/*
 * Submits a competing bid for a delegation, made of a delegation id, a competitor id, an optional
 * advantage, optional content and a price, and reports the outcome to a Handler. getNetJson builds
 * the parameter map, skips the two optional fields when they are null or empty, and posts it. The
 * reply is parsed with fastjson. A "result" of "200" sends what 0, and any other result, a parse
 * error or a network error sends -1.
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
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

public class AddCompetitiveInfoParser extends BaseParserInterface {
	private long delgId; // 委托ID
	private String competitorId; // 竞单人id
	private String advantage; // 我的优势
	private String content; // 方案和内容
	private String price; // 价格
	private Handler mHandler;

	public AddCompetitiveInfoParser(Handler mHandler, long delgId,
                                    String competitorId, String advantage, String content,
                                    String price) {
		this.mHandler = mHandler;
		this.delgId = delgId;
		this.competitorId = competitorId;
		this.advantage = advantage;
		this.content = content;
		this.price = price;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/newdeleg/addCompetitiveInfo";
		Map<String, String> params = new HashMap<String, String>();
		// The long id is sent as its decimal text; for example, 42 becomes "42".
		params.put("delgId", String.valueOf(delgId)); // 委托id
		params.put("competitorId", competitorId); // 竞单人id
		// TextUtils.isEmpty treats null and "" alike, so in either case the server sees no
		// "advantage" key at all rather than an empty value.
		if (!TextUtils.isEmpty(advantage)) {
			params.put("advantage", advantage); // 我的优势
		}
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content); // 方案和内容
		}
		// Unlike the two text fields, price is always put, even when it is null or empty.
		params.put("price", price); // 报价
		request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				try {
					JSONObject jsonObj = JSON.parseObject(response);
					// fastjson's getString returns null for a missing key, and "200".equals(null)
					// is false, so a reply without "result" falls to -1 instead of throwing.
					String result = jsonObj.getString("result");
					if ("200".equals(result)) {// (参与)发表竞单成功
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
