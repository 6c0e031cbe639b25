/*
 * Carries the status of a pending request: a result stage string, an expired flag, a display
 * message, order details, prices kept as strings and two wait durations in seconds. Every accessor
 * stores or returns its field unchanged with no validation, so status codes and amounts are only
 * as good as what the caller put in.
 */
package com.zalmelia.model;

import java.io.Serializable;

public class ApplyStatusBean implements Serializable {

	private String result;// (String,可选)：查询结果，可选值：waiting_for_the_lawyer：等待律师，waiting_for_payment：等待付款，unproceed：未付款过期,
							// waiting_for_the_lawyer2：第二次等待律师，
							// completed_the_lawyer：律师接单完成，unproceed_noLawyerJoin：律师未接单过期
	private boolean bUnproceed; //(bulean):true:未付款过期或律师未接单过期
	private String msg; // 等待过程中显示的信息(String,可选)
	private String orderNo; // (String,可选)：订单编号 ,
	private int orderStatus; // (int,可选)：订单状态,1待付款(已付款的话下次返回该字段为-1)
	private String orderType; // (String,可选)：订单类型
	/**
	 * Amount kept as text, so callers must parse it before any arithmetic.
	 */
	private String money;// 所需支付金额
	private String zx_price;// 急速问答价格
	/**
	 * Separate from orderStatus, and no code here keeps the two in step.
	 */
	private int status;// 订单状态（1-未支付；13-问答未开始；3-进行中；5-已完成；7-已关闭；9-退款中；10-已退款）
	private String appointid;// 硬币预约返回的
	private long restSeconds;// 等待时长，单位秒
	/**
	 * Like restSeconds, a primitive that reads 0 when never set, which a caller cannot tell apart
	 * from an explicit zero.
	 */
	private long waitTimeoutSeconds;// 最大等待时长超过该值会弹框提示用户继续等待

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	/**
	 * Reads the same bUnproceed field as isbUnproceed below; there is one value behind both, and
	 * setbUnproceed is its only setter.
	 */
	public boolean isBUnproceed() {
		return bUnproceed;
	}

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isbUnproceed() {
		return bUnproceed;
	}

	public void setbUnproceed(boolean bUnproceed) {
		this.bUnproceed = bUnproceed;
	}

	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}

	public String getZx_price() {
		return zx_price;
	}

	public void setZx_price(String zx_price) {
		this.zx_price = zx_price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAppointid() {
		return appointid;
	}
	public void setAppointid(String appointid) {
		this.appointid = appointid;
	}
	public long getRestSeconds() {
		return restSeconds;
	}
	public void setRestSeconds(long restSeconds) {
		this.restSeconds = restSeconds;
	}
	public long getWaitTimeoutSeconds() {
		return waitTimeoutSeconds;
	}
	public void setWaitTimeoutSeconds(long waitTimeoutSeconds) {
		this.waitTimeoutSeconds = waitTimeoutSeconds;
	}

}
