/*
 * Submits a reminder about a consultation reply, sending the five constructor values as form
 * parameters, and signals the result through the Handler. getNetJson is the only entry point. The
 * listener maps the server's result field to Message.what: "200" gives 0, "303" gives 3056, and
 * any other code, malformed JSON or a Volley error gives -1.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class RemindParser extends BaseParserInterface {

	private Handler mHandler;
	private String reasonType;
	private String content;
	private String replyId;
	private String remindederId;
	private String consulId;
	public RemindParser(Handler handler,String consulId,String replyId,String reasonType,String content,String remindederId) {
		this.mHandler = handler;
		this.consulId = consulId;
		this.replyId = replyId;
		this.reasonType = reasonType;
		this.content = content;
		this.remindederId = remindederId;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/remind/addRemind";


		Map<String,String> paramsMap = new HashMap<String,String>();

		paramsMap.put("consulId", consulId);
		paramsMap.put("replyId", replyId);
		paramsMap.put("reasonType", reasonType);
		paramsMap.put("content", content);
		// Every value is put unconditionally, unlike SearchLawerListParser, which skips empty
		// filters, so a null argument still lands in the map.
		paramsMap.put("remindederId", remindederId);

		request = HttpClient.loadData(url,
				paramsMap,
				this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String response) {
						Message msg = new Message();

						try {
							JSONObject resultObject = JSON.parseObject(response);
							String result = resultObject.getString("result");
							if ("200".equals(result)) {
								msg.what = 0;

							} else if ("303".equals(result)) {
								// A separate code lets the caller tell the "303" answer apart from
								// a generic failure; other non-200 codes all collapse into -1.
								msg.what = 3056;

							}else {
								msg.what = -1;
							}
						} catch (JSONException e) {
							msg.what = -1;
							e.printStackTrace();
						}

						// Sent once per response, so the handler sees a single Message per request
						// on the success path.
						mHandler.sendMessage(msg);
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}
				});
	}

	@Override
	public Object paserJson(String response) {
		return null;
	}

}
