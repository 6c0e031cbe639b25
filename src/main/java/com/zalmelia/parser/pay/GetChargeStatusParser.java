/*
 * Asks the payment-query endpoint for the state of one charge and turns the answer into a Handler
 * message code. The order number is always sent, and front_status only when it is non-empty. The
 * listener maps the reply's status to what and sends exactly one message per response, or 3099
 * when the request itself fails.
 */
package com.zalmelia.parser.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChargeStatusParser extends BaseParserInterface {

	private Handler mHandler;
	private String order_no;
	private String front_status;

	public GetChargeStatusParser(Handler mHandler, String order_no,String status) {
		this.mHandler = mHandler;
		this.order_no = order_no;
		this.front_status = status;
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/yilvpay/payInfoQuery";
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_no", order_no);
		if (!TextUtils.isEmpty(front_status)) {
			params.put("front_status", front_status);
		}

		request = HttpClient.loadData(url, params, this,
				new HttpClient.OnRequestListener<String>() {
					@Override
					public void onSuccess(String json) {
						Message msg = new Message();
						try {
							JSONObject jsonRes = new JSONObject(json);
							// Both result and status are read before either is checked, so a reply
							// that lacks status goes to the catch block even when result is not
							// "200".
							String result = jsonRes.getString("result");
							String status = jsonRes.getString("status");
							// 3097 is the fallback: a non-"200" result or an unrecognised status
							// keeps it, so FAIL maps to the same code as those cases.
							msg.what = 3097;
							if ("200".equals(result)) {
								if ("FAIL".equals(status)) {
									msg.what = 3097;
								} else if ("NOTPAY".equals(status)) {
									msg.what = 3041;
								} else if ("SUCCESS".equals(status)) {
									msg.what = 3096;
								}else if ("USERPAYING".equals(status)) { // 支付中
									msg.what = 3098;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						mHandler.sendMessage(msg);
					}

					@Override
					protected void onError(VolleyError error) {
						mHandler.sendEmptyMessage(3099);

					}
				});
	}

	@Override
	public Object paserJson(String flag) {
		return null;
	}

	
}
