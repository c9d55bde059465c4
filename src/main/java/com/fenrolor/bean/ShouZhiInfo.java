/*
 * Holds one income or expense entry: user cuid, time, amount, a direction flag, and the waybill
 * and merchant ids it belongs to. All of these are strings except the Integer flag. There is no
 * toString, equals or hashCode, so printing shows the Object default and comparison is by
 * identity.
 */
package com.fenrolor.bean;

public class ShouZhiInfo extends Info {
	private static final long serialVersionUID = 1L;
	/**用户的cuid*/
	private String cuid;
	/** 交易时间 **/
	private String balanceTime;
	/** 总金额 **/
	private String totalAmount;
	/** 支付类型 1支出 2收入 **/
	private Integer paymentFlg;
	/** 运单订单Code **/
	private String wayOrderId;
	/** 用户主Code **/
	private String merchantId;
	
	
	public String getCuid() {
		return cuid;
	}
	public void setCuid(String cuid) {
		this.cuid = cuid;
	}
	public String getBalanceTime() {
		return balanceTime;
	}
	public void setBalanceTime(String balanceTime) {
		this.balanceTime = balanceTime;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	/**
	 * May return null when unset; unlike CarStyle and PlaceDetailsInfo, this getter applies no
	 * default.
	 */
	public Integer getPaymentFlg() {
		return paymentFlg;
	}
	public void setPaymentFlg(Integer paymentFlg) {
		this.paymentFlg = paymentFlg;
	}
	public String getWayOrderId() {
		return wayOrderId;
	}
	public void setWayOrderId(String wayOrderId) {
		this.wayOrderId = wayOrderId;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
