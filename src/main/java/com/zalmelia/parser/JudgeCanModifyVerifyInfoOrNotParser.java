/*
 * Asks the server whether the current user may change their verification details and passes the
 * answer to a Handler. The request carries no parameters. On result "200" the Handler gets what
 * 3036, with isModify in arg1, identifyStatus in arg2 and verifyScore as obj. Any other result, a
 * parse failure or a network error arrives as -1.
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

public class JudgeCanModifyVerifyInfoOrNotParser extends BaseParserInterface {

	private Handler mHandler;

	public JudgeCanModifyVerifyInfoOrNotParser(Handler aHandler) {
		mHandler = aHandler;
	}

	@Override
	public void getNetJson() {

		String url = Constants.SERVICE_URL
				+ "/user/judgeCanModifyVerifyInfoOrNot";
		Map<String, String> param = new HashMap<String, String>();
		request = HttpClient.loadData(url, param, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String t) {
						Message msg = new Message();
						try {
							JSONObject jo = new JSONObject(t);
							String result = jo
									.getString("result");
							msg.what = -1;
							if ("200".equals(result)) {
								// All three keys are required; any missing one throws and -1 is sent.
								int status = jo
												.getInt("isModify");
								int identifyStatus = jo
										.getInt("identifyStatus");
								msg.what = 3036;
								// The two ints pass through unchanged; for example, isModify 1 and
								// identifyStatus 2 arrive as arg1 1 and arg2 2.
								msg.arg1 = status;
								msg.arg2 = identifyStatus;
								Map<String, String> map = new HashMap<String, String>();
								String verifyScore = jo
										.getString("verifyScore");
								map.put("verifyScore",
										verifyScore);
								msg.obj = verifyScore;
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(-1);
						}
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(-1);
					}
				});
	}

	@Override
	public Object paserJson(String result) {
		return null;
	}
}
