/*
 * Sends a consultation built from a Consultation object, and reports either the new id or a
 * refusal to a Handler. Only the content and expert are read from the object, and each is added
 * only when it is non-empty. A "200" result sends what 0 with the response's "id" as obj. "303"
 * sends 3068, with the server's "msg" text as obj when that text is non-empty. Other results send
 * -1, and parse or network errors send an empty -1.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.Consultation;
import com.zalmelia.utils.Constants;

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddConsultationParser  extends BaseParserInterface{
	private Handler mHandler;
	private Consultation consultation;
	/**
	 * A new Message replaces this field on each success callback before it is sent.
	 */
	private Message message;

	public AddConsultationParser(Consultation consultation, Handler mHandler) {
		this.mHandler = mHandler;
		this.consultation = consultation;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		// The consultation passed in must not be null, because its getters are called right away.
		if (!TextUtils.isEmpty(consultation.getContent())) {
			params.put("content", consultation.getContent()); //咨询内容
		}
		if (!TextUtils.isEmpty(consultation.getExpert())) {
			params.put("expert", consultation.getExpert()); //咨询专家
		}
		request = HttpClient.loadData(Constants.SERVICE_URL + "/consultation/addConsultation", params, this,
				new HttpClient.OnRequestListener<String>() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String result = object.getString("result");
							message = new Message();
							message.what = -1;
							if ("200".equals(result)) {
								// org.json's getString throws when "id" is missing, which lands in
								// the catch and reports -1 instead of 0.
								message.obj = object.getString("id");
								message.what = 0;
							} else if ("303".equals(result)) {
								message.what = 3068;
								// In the same way, a "303" reply without "msg" throws here and is
								// reported as -1, not 3068.
								String msg = object.getString("msg");
								if (!TextUtils.isEmpty(msg)) {
									message.obj = msg;
								}
							}
							mHandler.sendMessage(message);
						} catch (JSONException e) {
							mHandler.sendEmptyMessage(-1);
							e.printStackTrace();
						}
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
