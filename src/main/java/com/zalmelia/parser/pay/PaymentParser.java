/*
 * Asks the server to initialise a payment for an order through Alipay, UnionPay or WeChat and
 * hands the outcome to a Handler. getNetJson sends the channel, the amount in hundredths, the
 * order number, money and an optional coupon code. The listener then either deserialises the
 * channel-specific payload from the charge's exp field with fastjson, or maps the status or error
 * result to a message code. showMsg is a separate helper that shows a dialog on the given
 * Activity.
 */
package com.zalmelia.parser.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.PayCoupon;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.pay.alipay.AliPayModel;
import com.zalmelia.pay.uppay.UppayModel;
import com.zalmelia.pay.wx.WxModel;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝、微信或者银联支付
 */
public class PaymentParser extends BaseParserInterface {
	protected static final String TAG = "PaymentParser";

	public static final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * These channel names are compared with the channel returned in the charge to choose which
	 * model class exp is parsed into.
	 */
	public static final String CHANNEL_ALIPAY = "alipay";
	public static final String CHANNEL_UPACP = "upacp";
	public static final String CHANNEL_WECHAT = "wx";

	private Activity context;
	private Handler handler;
	private PaymentRequest paymentRequest;
	private PayCoupon coupon;

	public PaymentParser(Activity context, PaymentRequest paymentRequest,
			PayCoupon coupon, Handler handler) {
		this.context = context;
		this.paymentRequest = paymentRequest;
		this.handler = handler;
		this.coupon = coupon;
	}

	/**
	 * Builds the body from the title followed by each non-empty extra line, each after a newline,
	 * so the title appears both as the dialog title and as the first line of the message.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}

		AlertDialog dialog = new AlertDialog(context).builder().setTitle(title)
				.setMsg(str).setPositiveButton("OK", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
		dialog.show();
	}

	/**
	 * Holds the status strings the server reports; getNetJson compares against the same literals
	 * rather than these constants.
	 */
	public class PayResult {
		public static final String SUCCESS = "SUCCESS";
		public static final String FAIL = "FAIL";
		public static final String CENCEL = "CANCEL";
		public static final String NOTPAY = "NOTPAY";
		public static final String USERPAYING = "USERPAYING";
	}

	@Override
	public void getNetJson() {
		String url = Constants.SERVICE_URL + "/yilvpay/initPayInfo";
		Map<String, String> params = new HashMap<String, String>();
		// The decimal amount string becomes an integer number of hundredths, e.g. "12.34" gives
		// 1234 and "9.9" gives 990 after rounding.
		int respamount = Math.round((Float.parseFloat(paymentRequest.amount))
				* 100);

		params.put("channel", paymentRequest.channel);
		params.put("amount", String.valueOf(respamount));
		params.put("order_no", paymentRequest.order_no);
		params.put("money", paymentRequest.money);

		if (coupon != null && !TextUtils.isEmpty(coupon.getCode())) {
			params.put("couponCode", coupon.getCode());
		}

		request = HttpClient.loadData(url, params, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					protected void onSuccess(String json) {
						try {
							JSONObject jsonObj = new JSONObject(json);
							String result = jsonObj.getString("result");
							Message msg = new Message();
							// 3095 stays when result is 400, 401 or 402, or when a "200" reply has
							// a status outside the handled set; the server's msg travels in obj
							// only for the error codes.
							msg.what = 3095;

							if ("200".equals(result)) {
								String charge = jsonObj.getString("charge");

								if (null != charge) {
									JSONObject jsonObject = new JSONObject(
											charge);
									String backChannel = jsonObject
											.getString("channel");
									String status = jsonObject
											.getString("status");

									// FAIL and NOTPAY are both treated as payable and produce what
									// 3094 with the parsed payment model; an unrecognised channel
									// leaves obj null but still sets 3094.
									if ("FAIL".equals(status)
											|| "NOTPAY"
													.equals(status)) {
										String exp = jsonObject
												.getString("exp");

										if (CHANNEL_UPACP.equals(backChannel)) {
											UppayModel uppayModel = JSON
													.parseObject(
															exp,
															UppayModel.class);
											msg.obj = uppayModel;
										} else if (CHANNEL_WECHAT
												.equals(backChannel)) {
											WxModel wxModel = JSON
													.parseObject(exp,
															WxModel.class);
											msg.obj = wxModel;
										} else if (CHANNEL_ALIPAY
												.equals(backChannel)) {
											AliPayModel aliPayModel = JSON
													.parseObject(
															exp,
															AliPayModel.class);
											msg.obj = aliPayModel;
										}
										msg.what = 3094;
									} else if ("SUCCESS"
											.equals(status)) {
										msg.what = 3096;
									} else if ("USERPAYING"
											.equals(status)) {
										msg.what = 3098;
									}
								}
							} else if ("400".equals(result)) {
								msg.obj = jsonObj.getString("msg");
							} else if ("401".equals(result)) {
								msg.obj = jsonObj.getString("msg");
							} else if ("402".equals(result)) {
								msg.obj = jsonObj.getString("msg");
							} else if ("406".equals(result)) {
								msg.obj = jsonObj.getString("msg");
								// 406 and 407 are set apart from other results through arg1, with
								// 407 reported under the success code 3096 together with the
								// server's msg.
								msg.arg1 = 406;
								msg.what = 3097;
							} else if ("407".equals(result)) {
								msg.arg1 = 407;
								msg.obj = jsonObj.getString("msg");
								msg.what = 3096;
							} else {
								msg.what = 3097;
								msg.obj = jsonObj.getString("msg");
							}

							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed reply and a network error both send the bare code -1,
							// distinct from the 3094 to 3098 codes used for parsed replies.
							handler.sendEmptyMessage(-1);
						}
					}

					@Override
					protected void onError(VolleyError error) {
						System.out.println(error);
						handler.sendEmptyMessage(-1);
					}

				});
	}

	@Override
	public Object paserJson(String content) {
		return null;
	}

}
