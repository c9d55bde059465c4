/*
 * A wallet account: its balance plus the payout account and account name, all kept as strings.
 */
package com.fenrolor.bean;

/** 
 * 钱包账户
 */
public class WalletInfo extends Info {

	private static final long serialVersionUID = 1L;
	/**
	 * The balance is text, so parse it before any numeric use.
	 */
	private String balance;//余额
	private String alipayAccount;//支付宝账号
	private String alipayName;//支付宝姓名

	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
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
	@Override
	public String toString() {
		return "WalletInfo [balance=" + balance + ", alipayAccount=" + alipayAccount + ", alipayName=" + alipayName + "]";
	}
}
