/*
 * Drives one step of a one-to-one consultation request: the applicant applying to a lawyer, the
 * receiver agreeing or rejecting, or the applicant cancelling. Before calling getNetJson, the
 * caller sets the step and either the lawyer id (for applying) or arid (for the other steps).
 * getNetJson uses the step to pick the endpoint and the parameter. The Handler gets what 0 for a
 * "200" result and -1 otherwise.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultParser extends BaseParserInterface {
	public static final int STEP_APPLYFOR = 1;// 申请人申请
	public static final int STEP_AGREE = 2;// 接受人同意
	public static final int STEP_REJECT = 3;// 接受人拒绝
	public static final int STEP_CANCEL = 4;// 申请人取消

	private Handler mHandler;
	private String lawyerId;
	private String arid;
	private int step;

	public ConsultParser(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getStep() {
		return step;
	}

	public void setArid(String arid) {
		this.arid = arid;
	}

	public void setLawyerId(String lawyerId) {
		this.lawyerId = lawyerId;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL;
		Map<String, String> params = new HashMap<String, String>();
		// The step is read again when the response arrives, so changing it between getNetJson and
		// the reply changes how the reply is handled.
		switch (step) {
		case STEP_APPLYFOR:
			url += "/one2one/apply121";
			params.put("lawyerId", lawyerId);
			break;
		case STEP_AGREE:
			url += "/one2one/agreeApply";
			params.put("arid", arid);
			break;
		case STEP_REJECT:
			url += "/one2one/disagreeApply";
			params.put("arid", arid);
			break;
		case STEP_CANCEL:
			url += "/one2one/cancelApply";
			params.put("arid", arid);
			break;
		}
		request = HttpClient.loadData(url, params, ConsultParser.this, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String json) {

				Message message = new Message();
				try {
					JSONObject jsonObject = new JSONObject(json);
					String result = jsonObject.getString("result");
					message.what = -1;
					if ("200".equals(result)) {
						if (step == STEP_APPLYFOR) {
							message.what = 0;
							// Only the apply step hands back the whole response, parsed with
							// fastjson into obj. The other steps send what 0 with a null obj.
							message.obj = JSON.parseObject(json);

						} else {
							message.what = 0;
						}
					} else {
						// 提交申请失败
						message.what = -1;
					}
				} catch (JSONException e) {
					// Returns here so that a parse failure sends exactly one message.
					mHandler.sendEmptyMessage(-1);
					e.printStackTrace();
					return;
				}
				mHandler.sendMessage(message);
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
