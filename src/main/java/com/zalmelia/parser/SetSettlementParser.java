/*
 * Sends the chosen settlement type to the setSettlementType endpoint and reports to a Handler. It
 * sends what 0 with an empty-string obj when the JSON result is "200", and -1 for any other
 * result, an unparsable body or a network error. setSettleMentType has to be called before
 * getNetJson, or the field's default of 0 is sent.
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

public class SetSettlementParser extends BaseParserInterface{
	private Handler mHandler ;
	/**
	 * Sent as its decimal string, e.g. 2 becomes "2"; it stays 0 until setSettleMentType sets it.
	 */
	private int settlementType ;
	public void setSettleMentType(int type){
		this.settlementType = type ;
	}
	public SetSettlementParser(Handler handler) {
		this.mHandler = handler ;
	}
	  public void getNetJson() {
		String url = Constants.SERVICE_URL + "/user/setSettlementType" ;
		Map<String, String> params = new HashMap<String, String>() ;
		params.put("settlementType", String.valueOf(settlementType)) ;
		request = HttpClient.loadData(url, params,this, new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String data) {
				Message message = new Message() ;
				try {
					JSONObject jsonObject = new JSONObject(data);
					if("200".equals(jsonObject.getString("result"))){
						message.what = 0 ;
						message.obj = "" ;
					}else {
						message.what = -1 ;
					}
				} catch (JSONException e) {
					// A parse failure reports -1 directly and returns, so the half-built message
					// is not sent as well.
					mHandler.sendEmptyMessage(-1);
					e.printStackTrace();
					return;
				}
				mHandler.sendMessage(message);
				
			}

			@Override
			protected void onError(VolleyError arg0) {
				mHandler.sendEmptyMessage(-1) ;
			}
		}) ;
	}

	@Override
	  public Object paserJson(String json){
		
		return null;
	}

}
