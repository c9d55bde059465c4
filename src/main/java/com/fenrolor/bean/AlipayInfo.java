/*
 * Holds three string values (an amount, an order id and an info text) on the serializable Info
 * base. They are set and read through plain accessors and echoed by toString.
 */
package com.fenrolor.bean;

public class AlipayInfo extends Info {
	private static final long serialVersionUID = 1L;
	/**
	 * The amount is kept as text, so it must be parsed before any arithmetic.
	 */
	private String totalAmount;
	private String wayOrderId;
	private String info;
	
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getWayOrderId() {
		return wayOrderId;
	}
	public void setWayOrderId(String wayOrderId) {
		this.wayOrderId = wayOrderId;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "AlipayInfo [totalAmount=" + totalAmount + ", wayOrderId="
				+ wayOrderId + ", info=" + info + "]";
	}
}
