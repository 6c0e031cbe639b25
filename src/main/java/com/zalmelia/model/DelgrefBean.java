/*
 * Serializable holder for two copywriting strings and three price values, all kept as text behind
 * plain accessors.
 */
package com.zalmelia.model;

import java.io.Serializable;

public class DelgrefBean implements Serializable {
	
	private String copyWriter2;
	public String getCopyWriter2() {
		return copyWriter2;
	}

	public void setCopyWriter2(String copyWriter2) {
		this.copyWriter2 = copyWriter2;
	}

	/**
	 * Prices are strings, so callers must parse them before comparing; as text, "10" sorts before
	 * "9".
	 */
	private String staticPrice;
	private String copyWriter1;
	private String variablePrice;
	private String lowPrice;
	
	public String getCopyWriter1() {
		return copyWriter1;
	}

	public void setCopyWriter1(String copyWriter1) {
		this.copyWriter1 = copyWriter1;
	}

	public String getVariablePrice() {
		return variablePrice;
	}

	public void setVariablePrice(String variablePrice) {
		this.variablePrice = variablePrice;
	}

	public String getStaticPrice() {
		return staticPrice;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public void setStaticPrice(String staticPrice) {
		this.staticPrice = staticPrice;
	}

}
