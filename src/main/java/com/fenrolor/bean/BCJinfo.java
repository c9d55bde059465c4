/*
 * Carries one compensation detail: the total compensated amount and the merchant name.
 */
package com.fenrolor.bean;

/** 
 * 补偿金详情
 */
public class BCJinfo extends Info {

	private static final long serialVersionUID = 1L;
	/**
	 * The amount is kept as a String, so it must be parsed before any arithmetic.
	 */
	private String sumTotalAmount;//补偿总金额
	private String merchantName;//商家名称

	public String getSumTotalAmount() {
		return sumTotalAmount;
	}
	public void setSumTotalAmount(String sumTotalAmount) {
		this.sumTotalAmount = sumTotalAmount;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	@Override
	public String toString() {
		return "BCJinfo [sumTotalAmount=" + sumTotalAmount + ", merchantName=" + merchantName + "]";
	}
}
