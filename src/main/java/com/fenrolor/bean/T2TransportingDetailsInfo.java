/*
 * Extends the completed-waybill summary with a departure time, a goods type and a list of
 * PlaceDetailsInfo. Each stop therefore carries member and status details rather than plain
 * PlaceInfo.
 */
package com.fenrolor.bean;

import java.util.ArrayList;

public class T2TransportingDetailsInfo extends T2CompleteInfo {

	private static final long serialVersionUID = 1L;

	private String departureDate;//出发时间 
	private ArrayList<PlaceDetailsInfo> places;
	private String goodsTypes;
	public String getDepartureDate() {
		return departureDate;
	}
	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}
	
	
	/**
	 * Returns the stored list by reference; null until setPlaces is called.
	 */
	public ArrayList<PlaceDetailsInfo> getPlaces() {
		return places;
	}
	public void setPlaces(ArrayList<PlaceDetailsInfo> places) {
		this.places = places;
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
	 * Omits the inherited T2CompleteInfo fields; each place prints through
	 * PlaceDetailsInfo.toString.
	 */
	@Override
	public String toString() {
		return "T2TransportingDetailsInfo [departureDate=" + departureDate
				+ ", places=" + places + ", goodsTypes=" + goodsTypes + "]";
	}
	
	
}
