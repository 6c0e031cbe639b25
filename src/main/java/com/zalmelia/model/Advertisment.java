/*
 * Serializable holder whose public fields callers set directly; nothing here checks that any start
 * value precedes its end value.
 */
package com.zalmelia.model;

import java.io.Serializable;

public class Advertisment implements Serializable {
    public int adSite;
	public String linkUrl;
	public String imgUrl;
	public String adName;
	public int jumper;
	public String id;
	public String roles;
	public long puttingStart;
	public long puttingEnd;
	public long expiryStart;
	public long expiryEnd;
	public String remark;
	public String experts;
}
