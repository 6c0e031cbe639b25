/*
 * Holds one record of five values, a creation Date and four Strings, each with a plain getter and
 * setter that store input as given.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 律师积分明细
 */
public class ScoreDetail implements Serializable {

    private Date createTime;
    /**
     * num is a String, so any arithmetic on it needs parsing first, and a null or non-numeric
     * value is not rejected here.
     */
    private String num;
    private String remark;
    private String remark1;
    private String remark2;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

}
