/*
 * Holds one pending waybill's listing data, with a list of destination places. The data covers
 * owner and shipper names, ids, a contact number, start address and coordinates, weight, mileage
 * and planned departure time. Every scalar is a String, and the class only stores and returns
 * values. It defines no equals or hashCode, so two instances compare by identity even when all
 * fields match. T2WaitDetailsInfo extends it with freight and goods type.
 */
package com.fenrolor.bean;

import java.util.ArrayList;

public class T2WaitInfo extends Info {

	private static final long serialVersionUID = 1L;
	private String adminName;//主账号名称
	private String merchantId;//用户主code
	private String wayBillOrderId;//运单Code
	private String merchantName;//发货单位
	private String totalProductWeight;//总重量
	private String scheduledDate;//计划出发时间
	private String totalMileage;//总里程数
	private String mobile;//联系方式
	private String startPoint;//发货地址
	/**
	 * Coordinates are stored as text and are never parsed here.
	 */
	private String latitude;//latitude 纬度
	private String longitude;//longitude 经度
	private ArrayList<PlaceInfo> places;//目的地列表
	
	
	public String getAdminName() {
		return adminName;
	}
	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}
	public String getWayBillOrderId() {
		return wayBillOrderId;
	}
	public void setWayBillOrderId(String wayBillOrderId) {
		this.wayBillOrderId = wayBillOrderId;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public String getTotalProductWeight() {
		return totalProductWeight;
	}
	public void setTotalProductWeight(String totalProductWeight) {
		this.totalProductWeight = totalProductWeight;
	}
	public String getScheduledDate() {
		return scheduledDate;
	}
	public void setScheduledDate(String scheduledDate) {
		this.scheduledDate = scheduledDate;
	}
	public String getTotalMileage() {
		return totalMileage;
	}
	public void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getStartPoint() {
		return startPoint;
	}
	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object; null
	 * when never set.
	 */
	public ArrayList<PlaceInfo> getPlaces() {
		return places;
	}
	/**
	 * Keeps the caller's list reference rather than copying it.
	 */
	public void setPlaces(ArrayList<PlaceInfo> places) {
		this.places = places;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * Field order differs from declaration: places is printed before latitude and longitude, each
	 * place through its own toString. Unset fields show as null.
	 */
	@Override
	public String toString() {
		return "T2WaitInfo [adminName=" + adminName + ", merchantId="
				+ merchantId + ", wayBillOrderId=" + wayBillOrderId
				+ ", merchantName=" + merchantName + ", totalProductWeight="
				+ totalProductWeight + ", scheduledDate=" + scheduledDate
				+ ", totalMileage=" + totalMileage + ", mobile=" + mobile
				+ ", startPoint=" + startPoint + ", places=" + places
				+ ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}
	
	
	
}
