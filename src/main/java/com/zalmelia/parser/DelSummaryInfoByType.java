/*
 * Deletes one section of a lawyer summary. The integer type picks the endpoint: 1 for the profile
 * delete, 2 for career and 3 for experience. Only the current user's token is sent, so the request
 * names no record id. The Handler receives what 3067 when the result is "200" and 3068 in every
 * other case, including an unparseable body and a network error.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DelSummaryInfoByType extends BaseParserInterface {
	private Handler mHandler;
	private int mType;
	public DelSummaryInfoByType(int type,Handler handler) {
		mHandler = handler;
		mType =type;
	}
	/**
	 * Changes the type used by the next getNetJson call; the URL is chosen only when the request
	 * is built.
	 */
	public void setmType(int type) {
		this.mType = type;
	}
	@Override
	public void getNetJson() {
		String url = "";
		if(mType==1){
			url = Constants.SERVICE_URL+"/lawyerSummary/delProfileById";
		}else if(mType ==2){
			url = Constants.SERVICE_URL+"/lawyerSummary/delCareerById";
		}else if(mType ==3){
			url = Constants.SERVICE_URL+"/lawyerSummary/delExperienceById";
		}
		Map<String, String> params = new HashMap<>();
		params.put("token", Constants.mUserInfo.getToken());
		request = HttpClient.loadData(url, params, this, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String t) {
				try {
					Message message = new  Message();
					JSONObject jsonObject = new JSONObject(t);
					String result = jsonObject.getString("result");
					message.what = 3068;
					if("200".equals(result)){
						message.what = 3067;
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(3068);
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(3068);
			}
		});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

}
