/*
 * One destination of a waybill, holding only its address as text.
 */
package com.fenrolor.bean;

/** 
 * 运单的目的地
 */
public class PlaceInfo extends Info {

	private static final long serialVersionUID = 1L;
	private String address;//地址

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	@Override
	public String toString() {
		return "PlaceInfo [address=" + address + "]";
	}
}
