/*
 * Serializable holder of public order fields with no accessors; its numbers read as 0 until
 * assigned.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 双方透明交易的订单详情
 */
public class MultipayDetail implements Serializable {
    public int tid;
    public String orderNo;
    public long competitorUid;
    public long publisherUid;
    public int amount;
    public long createTime;
    public long processTime;
    public int states;
    public int balance;
}
