/*
 * Posts a rejection for a multi-pay order, choosing between two endpoints by order type, and
 * reports the outcome to the caller's Handler instead of returning it. The caller builds the
 * parser with the ids and calls getNetJson. It then waits for a Message whose what is 0 when the
 * server's result field is "200". Any other result code, a parse failure or a network error gives
 * -1.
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

public class RejectMultipayRequestParser extends BaseParserInterface {
	private Handler mHandler;

	private String userId;
	private String lawyerId;
	private String orderNo;

    /**
     * 订单模式，14时走律师费接口
     */
    private int orderType;

	public RejectMultipayRequestParser(Handler handler, String userId,
			String lawyerId, String orderNo,int orderType) {
		mHandler = handler;
		this.userId = userId;
		this.lawyerId = lawyerId;
		this.orderNo = orderNo;
        this.orderType = orderType;
	}

	@Override
	public void getNetJson() {
        String url;
        // The same three parameters go to either endpoint; only the URL changes, and orderType
        // itself is never sent.
        if (orderType == 14) {
            url = Constants.LAWYERFEE_REJECT_MULTIPAY_REQUEST;
        } else {
            url = Constants.SERVICE_URL + "/newdeleg/rejectMultipayRequest";
        }

		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("userId", userId);
		paramsMap.put("lawyerId", lawyerId);
		paramsMap.put("orderNo", orderNo);

		request = HttpClient.loadData(url,
				paramsMap,
				this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String response) {
						// The Message is created before parsing, so exactly one is sent whichever
						// branch below runs.
						Message msg = new Message();

						try {
							JSONObject resultObject = JSON.parseObject(response);
							String result = resultObject.getString("result");
							if ("200".equals(result)) {
								msg.what = 0;

							} else {
								msg.what = -1;
							}
						} catch (JSONException e) {
							msg.what = -1;
							e.printStackTrace();
						}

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
		// Always returns null; the listener above reads the response inline, so nothing here is
		// needed for the request to work.
		return null;
	}

}
