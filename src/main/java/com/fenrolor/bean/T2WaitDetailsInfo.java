/*
 * Adds total freight and goods type strings to the fields inherited from T2WaitInfo.
 */
package com.fenrolor.bean;

public class T2WaitDetailsInfo extends T2WaitInfo{

	private static final long serialVersionUID = 1L;

	private String totalFreight;//总运费
	private String goodsTypes;//货物类型
	
	public String getTotalFreight() {
		return totalFreight;
	}
	public void setTotalFreight(String totalFreight) {
		this.totalFreight = totalFreight;
	}
	public String getGoodsTypes() {
		return goodsTypes;
	}
	public void setGoodsTypes(String goodsTypes) {
		this.goodsTypes = goodsTypes;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Prints only these two fields; none of the T2WaitInfo values, including places, appear.
	 */
	@Override
	public String toString() {
		return "T2WaitDetailsInfo [totalFreight=" + totalFreight
				+ ", goodsTypes=" + goodsTypes + "]";
	}
	
}
