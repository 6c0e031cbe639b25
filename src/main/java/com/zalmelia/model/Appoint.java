/*
 * Serializable holder for an appointment record, storing topic id, order number, appointer id and
 * remark as strings behind plain accessors with no checks.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 硬币预约专家
 */
public class Appoint implements Serializable {

	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	/**
	 * Declared below its accessors; field order has no effect in Java, so it behaves like the
	 * other fields.
	 */
	private String topicId;
	private String orderNo;
	private String appointerId;
	private String remark;

	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getAppointerId() {
		return appointerId;
	}
	public void setAppointerId(String appointerId) {
		this.appointerId = appointerId;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
