/*
 * Adds one text amount field, totalAmout, to WalletInfo; toString prints only that field and none
 * inherited.
 */
package com.fenrolor.bean;

public class TiXianInfo extends WalletInfo {
	private static final long serialVersionUID = 1L;
	
	private String totalAmout;
	public String getTotalAmout() {
		return totalAmout;
	}
	public void setTotalAmout(String totalAmout) {
		this.totalAmout = totalAmout;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "TiXianInfo [totalAmout=" + totalAmout + "]";
	}
}
