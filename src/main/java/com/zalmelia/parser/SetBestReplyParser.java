/*
 * Marks a reply as the best one for a consultation by posting the reply, consultation and lawyer
 * ids to the server's setBestReply endpoint, and reports the outcome through the caller's Handler.
 * getNetJson first clears any queued 3055 and sends a fresh 3055, so only one is pending. The
 * Volley listener then sends 3053 when the JSON "result" is "200", and 3054 for other results or a
 * network error.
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

public class SetBestReplyParser extends BaseParserInterface {
	private Handler mHandler ;
	private String replyId ;
	private String consultationId ;
	private String lawyerId ;
	/**
	 * The argument order is lawyerId before consultationId, which differs from the field order, so
	 * callers must pass them in that order.
	 */
	public SetBestReplyParser(Handler handler,String replyId,String lawyerId, String consultationId) {
		this.mHandler = handler ;
		this.replyId = replyId ;
		this.consultationId = consultationId;
		this.lawyerId = lawyerId ;
	}
	  public void getNetJson() {
		mHandler.removeMessages(3055) ;
		mHandler.sendEmptyMessage(3055);
		Map<String, String> params = new HashMap<String, String>() ;
		params.put("replyId", replyId) ;
		params.put("consultationId", consultationId) ;
		params.put("lawyerId", lawyerId) ;
		request = HttpClient.loadData(Constants.SERVICE_URL+"/reply/setBestReply", params, this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String data) {
				Message message = new Message() ;
				try {
					JSONObject jsonObject = new JSONObject(data);
					String result = jsonObject.getString("result") ;
					// 3054 is set before the check, so every parsed result other than the exact
					// string "200" reports failure, e.g. "500".
					message.what = 3054 ;
					if("200".equals(result)){
						message.what = 3053 ;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mHandler.sendMessage(message) ;
			}

			@Override
			protected void onError(VolleyError arg0) {
				mHandler.sendEmptyMessage(3054) ;
			}
		}) ;
	}

	@Override
	  public Object paserJson(String json){
		
		return null;
	}

}
