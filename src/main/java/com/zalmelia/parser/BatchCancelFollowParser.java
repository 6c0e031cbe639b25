/*
 * Asks the server to cancel following for a batch of ids in one request and reports the outcome to
 * the caller's Handler. getNetJson posts the ids, and the success callback turns the response's
 * result field into message what 0 for "200" and -1 for anything else. A transport error also
 * sends -1. The pending request is kept so cancelRequest can abort it.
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

public class BatchCancelFollowParser extends BaseParserInterface {
	private Handler mHandler;
	private String ids;

	public BatchCancelFollowParser(Handler mHandler, String ids) {
		this.mHandler = mHandler;
		this.ids = ids;
	}

	@Override
	public void getNetJson() {
		Map<String, String> params = new HashMap<String, String>();
		// The ids go to the server as one string, exactly as given to the constructor, under a
		// single key.
		params.put("ids", ids);
		request = HttpClient.loadData(Constants.SERVICE_URL + "/follow/batchCancelFollow", params, BatchCancelFollowParser.this, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String json) {

				Message message = new Message();
				try {
					JSONObject jsonObject = new JSONObject(json);
					String result = jsonObject.getString("result");
					// Starts as failure, so any result other than "200", such as "500", leaves
					// what at -1.
					message.what = -1;
					if ("200".equals(result)) {
						message.what = 0;
					}
					mHandler.sendMessage(message);

				} catch (JSONException e) {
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

	@Override
	public void cancelRequest() {
		// The request is null until getNetJson has run, so cancelling before then does nothing.
		if(request!=null){
			request.cancel();
		}
	}
}
