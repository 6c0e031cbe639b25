/*
 * Posts a new reward consultation and reports the outcome to a Handler. The callers fill in
 * content, price, extendPrice, bUrgent, expert, sourceId and sourceType through the setters before
 * calling getNetJson, because the parameter map is built from the fields at that moment. The map
 * is posted to "/rewardConsul/addRewardConsul". A "200" result with non-empty "data" is parsed
 * into a RewardConsultBean and sent as what 3067; every other outcome is sent as 3068.
 */
package com.zalmelia.parser.graborder;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加悬赏咨询
 */

public class AddRewardConsulParser extends BaseParserInterface {
	private Handler handler;
	private String expert;
	private String content;
	private String price;
	private String extendPrice;
	private String bUrgent;
	private String sourceId;
	private String sourceType;

	
	public AddRewardConsulParser(Handler handler) {
		this.handler = handler;
	}

	@Override
	public Object paserJson(String json) {
		return JSON.parseObject(json, RewardConsultBean.class);
	}

	@Override
	public void getNetJson() {
		Map<String, String> params=new HashMap<>();
		// These four fields are sent even when null, unlike expert, sourceId and sourceType,
		// which are dropped when empty.
		params.put("content", this.content);
		params.put("price", this.price);
		params.put("extendPrice", this.extendPrice);
		params.put("bUrgent", this.bUrgent);
		if(!TextUtils.isEmpty(this.expert)){
			params.put("expert", this.expert);
		}
		if(!TextUtils.isEmpty(this.sourceId)){
			params.put("sourceId", this.sourceId);
		}
		if(!TextUtils.isEmpty(this.sourceType)){
			params.put("sourceType", this.sourceType);
		}
		request=HttpClient.loadData(Constants.SERVICE_URL
				+ "/rewardConsul/addRewardConsul", params, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String result) {
						// Created outside the try block so that it is still sent after a
						// JSONException.
						Message msg=new Message();
						try {
							JSONObject jsonObject=new JSONObject(result);
							String resultString=jsonObject.getString("result");
							// The default is 3068, so non-200 results and a "200" reply with empty
							// "data" both reach the handler as 3068 with a null obj.
							msg.what=3068;
							if("200".equals(resultString)){
								String dataString=jsonObject.getString("data");
								if(!TextUtils.isEmpty(dataString)){
									RewardConsultBean rconsult=(RewardConsultBean)paserJson(dataString);
									msg.what=3067;
									msg.obj=rconsult;
								}
							}
						} catch (JSONException e) {
							// Execution then falls through to the send below, so the handler also
							// receives msg after this empty 3068.
							handler.sendEmptyMessage(3068);
							e.printStackTrace();
						}
						handler.sendMessage(msg);
					}

					@Override
					protected void onError(VolleyError e) {
						// A network error gives the same 3068 as a rejected request, with no error
						// text attached.
						handler.sendEmptyMessage(3068);
					}
		});

	}


	/**
	 * The callbacks read this field when the response arrives, so calling setHandler before then
	 * sends the result to the new handler.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getExpert() {
		return expert;
	}

	public void setExpert(String expert) {
		this.expert = expert;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getExtendPrice() {
		return extendPrice;
	}

	public void setExtendPrice(String extendPrice) {
		this.extendPrice = extendPrice;
	}

	public String getbUrgent() {
		return bUrgent;
	}

	public void setbUrgent(String bUrgent) {
		this.bUrgent = bUrgent;
	}


	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
}
