/*
 * Adds the goods types and the list of destinations to the waybill summary it extends.
 */
package com.fenrolor.bean;

import java.util.ArrayList;

/** 
 * 运单详情
 */
public class BasicYunDanDetailsInfo extends BasicYunDanInfo {

	private static final long serialVersionUID = 1L;
	private String goodsTypes;//货物类型
	/**
	 * Null until setPlaces is called. The getter returns this same list, so changes made through
	 * it show in this object.
	 */
	private ArrayList<PlaceInfo> places;//目的地列表

	public String getGoodsTypes() {
		return goodsTypes;
	}
	public void setGoodsTypes(String goodsTypes) {
		this.goodsTypes = goodsTypes;
	}
	public ArrayList<PlaceInfo> getPlaces() {
		return places;
	}
	public void setPlaces(ArrayList<PlaceInfo> places) {
		this.places = places;
	}
	@Override
	public String toString() {
		return "BasicYunDanDetailsInfo [goodsTypes=" + goodsTypes + ", places=" + places + "]";
	}
}
