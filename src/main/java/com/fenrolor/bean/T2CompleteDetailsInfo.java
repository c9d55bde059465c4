/*
 * Adds a goods type string and a list of PlaceInfo entries to the completed-waybill fields
 * inherited from T2CompleteInfo.
 */
package com.fenrolor.bean;

import java.util.ArrayList;

public class T2CompleteDetailsInfo extends T2CompleteInfo{

	private static final long serialVersionUID = 1L;
	
	private String goodsTypes;// 货物类型
	private ArrayList<PlaceInfo> places;//运单列表
	
	public String getGoodsTypes() {
		return goodsTypes;
	}
	public void setGoodsTypes(String goodsTypes) {
		this.goodsTypes = goodsTypes;
	}
	/**
	 * Returns the stored list itself, not a copy, and null if it was never set.
	 */
	public ArrayList<PlaceInfo> getPlaces() {
		return places;
	}
	public void setPlaces(ArrayList<PlaceInfo> places) {
		this.places = places;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	/**
	 * Prints only the two fields added here, not the inherited waybill fields.
	 */
	@Override
	public String toString() {
		return "T2CompleteDetailsInfo [goodsTypes=" + goodsTypes + ", places="
				+ places + "]";
	}
	
}
