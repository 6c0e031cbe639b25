/*
 * Either fetches the consultation price list for a medal level or changes the lawyer's
 * consultation price, depending on type. getNetJson stores the success and error message codes in
 * fields that the callbacks read later: 3042 and 3043 for a fetch, 3044 and 3045 for a change. On
 * success obj is the parsed fastjson object. On failure obj is a message string when one is known.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zalmelia.db.DBManager;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.http.volley.HttpClient.OnRequestListener;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class ConsultationPriceParser extends BaseParserInterface {
	public static final int TYPE_GET = 1;// 获取
	public static final int TYPE_MODIFY = 2;// 修改

	private Handler mHandler;
	/**
	 * Set in getNetJson and read by the callbacks, so the codes always belong to the most recent
	 * call.
	 */
	private int code;
	private int errorCode;

	private String medal;
	private String price;
	private int type;

	public ConsultationPriceParser(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void getNetJson() {
		String url = null;
		Map<String, String> params = new HashMap<String, String>();
		switch (type) {
		case TYPE_GET:
			params.put("medal", medal);
			url = Constants.SERVICE_URL + "/lcp/getConsultationPriceListByMedal";
			code = 3042;
			errorCode = 3043;
			break;
		case TYPE_MODIFY:
			params.put("price", price);
			url = Constants.SERVICE_URL + "/lcp/modifyConsultationPrice";
			code = 3044;
			errorCode = 3045;
			break;
		}
		request = HttpClient.loadData(url, params, ConsultationPriceParser.this, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String json) {

				Message message = new Message();
				try {
					JSONObject jsonObject = JSON.parseObject(json);
					String result = jsonObject.getString("result");
					message.what = code;
					if ("200".equals(result)) {
						message.obj = jsonObject;
						// The price field is kept across calls, so a price set for an earlier
						// change is applied to the shared user again after a later successful
						// fetch.
						if (!TextUtils.isEmpty(price)) {
							Constants.mUserInfo.setPrice(Float.valueOf(price));
							DBManager.instance().insertOrReplaceUser(Constants.mUserInfo);
						}

					} else {
						message.what = errorCode;

						// 412 and 406 get fixed messages. Any other code uses the server's msg
						// field, and obj stays null if that field is empty.
						if (result.equals("412")) {
							message.obj = "距离上次修改时间不足3个月";
						} else if (result.equals("406")) {
							message.obj = "该律师等级不能修改咨询价格";
						} else {
							if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
								message.obj = jsonObject.getString("msg");
							}
						}
					}
				} catch (Exception ex) {
					// Catches any exception, including a NumberFormatException from Float.valueOf
					// for a price such as "abc"; this reports errorCode even though the server
					// returned "200".
					mHandler.sendEmptyMessage(errorCode);
					ex.printStackTrace();
					return;
				}
				mHandler.sendMessage(message);
			}

			@Override
			protected void onError(VolleyError error) {
				mHandler.sendEmptyMessage(errorCode);
			}

		});
	}

	@Override
	public Object paserJson(String json) {
		return null;
	}
}
