/*
 * Details of one withdrawal: the payout account and account name, the amount and the time, all
 * kept as strings.
 */
package com.fenrolor.bean;

/** 
 * 提现明细详情
 */
public class TiXianDetailsInfo extends Info {

	private static final long serialVersionUID = 1L;
	private String alipayAccount;//支付宝账号
	private String alipayName;//支付宝姓名
	/**
	 * The amount is a String, so convert it before any arithmetic or comparison.
	 */
	private String totalAmout;//提现金额
	/**
	 * The time is a string too, and no format is checked here.
	 */
	private String balanceTime;//提现时间

	public String getAlipayAccount() {
		return alipayAccount;
	}
	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}
	public String getAlipayName() {
		return alipayName;
	}
	public void setAlipayName(String alipayName) {
		this.alipayName = alipayName;
	}
	public String getTotalAmout() {
		return totalAmout;
	}
	public void setTotalAmout(String totalAmout) {
		this.totalAmout = totalAmout;
	}
	public String getBalanceTime() {
		return balanceTime;
	}
	public void setBalanceTime(String balanceTime) {
		this.balanceTime = balanceTime;
	}
	@Override
	public String toString() {
		return "TiXianDetailsInfo [alipayAccount=" + alipayAccount + ", alipayName=" + alipayName + ", totalAmout=" + totalAmout + ", balanceTime=" + balanceTime + "]";
	}
}
