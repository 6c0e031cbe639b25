/*
 * Fetches one consultation by id and posts one result per reply to the Handler. It posts 3040 with
 * a Consultation on success, and 30421 with a text message when the server answers "404". Network
 * and parse failures post 3042, and any other outcome posts -1. Nothing is cached.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Consultation;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConsultDetailParser extends BaseParserInterface {

	private Handler mHandler;

	private Context mContext;

	private String id;

	/**
	 * Created fresh in each getNetJson call and filled in later by the callback.
	 */
	private Message message;

	public GetConsultDetailParser(Handler mHandler, Context mContext, String id) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.id = id;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		// A null or empty id is left out, so the request goes out without an "id".
		if (!TextUtils.isEmpty(id)) {
			params.put("id", id);
		}
		String url = Constants.SERVICE_URL + "/consultation/getConsultationById";
		message = new Message();
		request = HttpClient.loadData(url, params, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					String result = obj.getString("result");
					// This default covers results other than 200 and 404, and an empty
					// "consultation"; the branches below overwrite it.
					message.what = -1;
					if ("200".equals(result)) {
						String consultationStr = obj.getString("consultation");
						if (!TextUtils.isEmpty(consultationStr)) {
							Consultation consultation = (Consultation) paserJson(consultationStr);
							message.what = 3040;
							message.obj = consultation;
						}
					} else if ("404".equals(result)) {
						message.what = 30421;
						// obj carries a user-facing text, not a model object, for this code.
						message.obj = "该条咨询不存在";
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(3042);
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(VolleyError volleyError) {
				mHandler.sendEmptyMessage(3042);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return com.alibaba.fastjson.JSON.parseObject(json, Consultation.class);
	}

	private void parseResult(String json, int what) {

	}
}
