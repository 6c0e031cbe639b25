/*
 * Posts a request to the base service URL with userId, targetId and type and reads the "result"
 * field of the JSON reply. On "200" it sets what 0 and a null obj on a message that was created
 * before the request was made.
 */
package com.zalmelia.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestParser extends BaseParserInterface {
	
	private Context mContext ;
	private Handler mHandler ;
	
	public TestParser(Context context, Handler handler) {
		this.mContext = context ;
		this.mHandler = handler ;
	}

	  public void getNetJson() {
		Map<String , String > params = new HashMap<String, String>() ;
		// All three parameters are sent as empty strings rather than being left out.
		params.put("userId", "") ;
		params.put("targetId", "") ;
		params.put("type", "") ;
		
		
		String url = Constants.SERVICE_URL;
		// Declared final so the anonymous listener can write to it; a new message is made on each
		// getNetJson call.
		final Message message = new Message() ;
		
		
		request = HttpClient.loadData(url, params,this,new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String data) {
				try {
					JSONObject jObject = new JSONObject(data) ;
					String result = jObject.getString("result") ;
					if("200".equals(result)){
					 message.what = 0 ;
					 message.obj = null ;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			protected void onError(VolleyError arg0) {
				
				 
			}
		});
		
	}

	@Override
	  public Object paserJson(String json){
		
		return null;
	}

}
