/*
 * Serializable form data for a registration request that holds the applicant name, phone and
 * remark as strings; the phone is plain text with no format check.
 */
package com.zalmelia.model.enterprise;

import java.io.Serializable;

/**
 * 企业服务：软件著作权登记
 */
public class SoftwareCopyright implements Serializable {

    private String applyName;
    private String applyTel;
    private String remark;

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyTel() {
        return applyTel;
    }

    public void setApplyTel(String applyTel) {
        this.applyTel = applyTel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
