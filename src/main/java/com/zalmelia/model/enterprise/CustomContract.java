/*
 * Serializable form data for a contract customisation request: document name, expected time,
 * contact email and description, set and read through plain accessors with no validation.
 */
package com.zalmelia.model.enterprise;

import java.io.Serializable;

/**
 * 企业服务：合同定制
 */
public class CustomContract implements Serializable {

    private String documentName;
    /**
     * A primitive long, so an expected time that was never set reads as 0 rather than null; this
     * class does not fix its unit.
     */
    private long expectTime;
    private String email;
    private String description;

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public long getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(long expectTime) {
        this.expectTime = expectTime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
