/*
 * Extends PlaceInfo with member contact details, a trade number and two integer status codes. Only
 * orderStatus has a read default.
 */
package com.fenrolor.bean;

public class PlaceDetailsInfo extends PlaceInfo {
	
	private static final long serialVersionUID = 1L;
	
	private String memberMoile;
	private String memberName;
	private String tradeName;//交易订单号
	private Integer orderSerial;//收货状态：1待收货2已收货
	private Integer orderStatus; //交易状态 1待确认 2已确认
	
	public String getMemberMoile() {
		return memberMoile;
	}
	public void setMemberMoile(String memberMoile) {
		this.memberMoile = memberMoile;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getTradeName() {
		return tradeName;
	}
	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}
	public Integer getOrderSerial() {
		return orderSerial;
	}
	public void setOrderSerial(Integer orderSerial) {
		this.orderSerial = orderSerial;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Returns 1 when the field is null, so an unset status reads as the first code in the field's
	 * list (awaiting confirmation). orderSerial has no such default and can return null.
	 */
	public Integer getOrderStatus() {
		return orderStatus == null ? 1 : orderStatus;
	}
	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}
	/**
	 * Prints only this class's five fields and shows orderStatus raw, possibly null, rather than
	 * the defaulted getter value. The PlaceInfo fields do not appear.
	 */
	@Override
	public String toString() {
		return "PlaceDetailsInfo [memberMoile=" + memberMoile + ", memberName="
				+ memberName + ", tradeName=" + tradeName + ", orderSerial="
				+ orderSerial + ", orderStatus=" + orderStatus + "]";
	}
	
}
