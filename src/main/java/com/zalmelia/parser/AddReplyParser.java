/*
 * Posts a lawyer's reply to a consultation and reports the outcome to the caller's Handler as a
 * message code. The constructor stores the three form values and the handler. getNetJson sends
 * them to the reply endpoint and keeps the returned request so cancelRequest can stop it.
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

public class AddReplyParser extends BaseParserInterface
{
	private Handler mHandler;
	private String consultationId;
	private String content;
	private String lawyerId;
	/**
	 * The three values are sent as form parameters exactly as given, and none of them is checked
	 * here.
	 */
	public AddReplyParser(Handler handler, String consulationId,String content,String lawyerId)
	{
		this.consultationId = consulationId;
		this.content = content;
		this.mHandler = handler;
		this.lawyerId = lawyerId;
	}

	@Override
	public void getNetJson()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("consultationId",this.consultationId);
		params.put("content", this.content);
		params.put("lawyerId", this.lawyerId);
		this.request = HttpClient.loadData(Constants.SERVICE_URL + "/reply/addReply", params,
				this, new HttpClient.OnRequestListener<String>()
				{
					@Override
					public void onSuccess(String result)
					{
						Message msg = new Message();
						try
						{
							JSONObject obj = new JSONObject(result);
							String code = obj.getString("result");
							// what starts at the failure code 3050 and changes to 3049 only when
							// the result field is "200". onError sends the same 3050, so server
							// refusals and network errors look alike to the handler. A body that
							// fails to parse sends no message at all.
							msg.what = 3050;
							if("200".equals(code))
								msg.what = 3049;
							mHandler.sendMessage(msg);
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					protected void onError(VolleyError e)
					{
						mHandler.sendEmptyMessage(3050);
					}

				});

	}

	@Override
	public Object paserJson(String json)
	{
		return null;
	}
}
