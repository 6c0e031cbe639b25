/*
 * Carries the fields of a payment-initialisation request, with amount holding the decimal price
 * string; the two-argument constructor leaves money unset.
 */
package com.zalmelia.parser.pay;

import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

public class PaymentRequest {
	public String amount;
	public String order_no;
	public String money;
	public String sign;
	public String channel;

	public PaymentRequest(String order_no, String price, String money) {
		super();
		this.amount = price;
		this.order_no = order_no;
		this.money = money;
	}

	public PaymentRequest(String order_no, String price) {
		super();
		this.amount = price;
		this.order_no = order_no;
	}

	/**
	 * The signature is the MD5 of order number, price, money and the pay key concatenated in that
	 * order.
	 */
	public static String getSign(String order_no, String price, String money) {
		return BasicUtils.MD5(order_no + price + money + Constants.PAY_KEY);
	}

}
