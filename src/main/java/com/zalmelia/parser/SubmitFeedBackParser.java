/*
 * Posts user feedback text and a phone number to the submitFeedback endpoint and tells the
 * caller's Handler the outcome. The Volley listener sends what 0 when the response's "result" is
 * "200". It sends -1 for any other result, for a body that is not JSON or lacks "result", and for
 * a network error. paserJson returns null.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitFeedBackParser extends BaseParserInterface {
	private Handler mHandler;// 回调的句柄
	private String mContent;
	private String phone ;
	public SubmitFeedBackParser(Handler handler, String content, String phone) {
		this.mHandler = handler;
		this.mContent = content;
		this.phone = phone ;
	}
	  public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", mContent);
		params.put("phone",phone) ;
		request = HttpClient.loadData(Constants.SERVICE_URL + "/feedback/submitFeedback", params,this,new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String data) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					String result = jsonObject.getString("result") ;
					Message message = new Message() ;
					// Defaulting to -1 means only the exact string "200" counts as success, e.g.
					// "201" or "500" both report failure.
					message.what = -1 ;
					if("200".equals(result)){
						message.what = 0 ;
					}
					mHandler.sendMessage(message) ;
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(-1);
					e.printStackTrace();
				}
				
			}
			@Override
			protected void onError(VolleyError arg0) {
				mHandler.sendEmptyMessage(-1);
			}
		});

	}



	@Override
	public Object paserJson(String json) {
		return null;
	}

}
