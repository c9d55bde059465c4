/*
 * Holds a truck model name and its numeric code on the serializable Info base.
 */
package com.fenrolor.bean;

/** 
 * 车型
 */
public class CarStyle extends Info {
	private static final long serialVersionUID = 1L;
	private String truckModel; //车型
	private Integer truckCode; //车型编码
	
	public String getTruckModel() {
		return truckModel;
	}
	public void setTruckModel(String truckModel) {
		this.truckModel = truckModel;
	}
	/**
	 * A null code is reported as 0, so unset and a real 0 look alike to callers, while toString
	 * still prints null.
	 */
	public Integer getTruckCode() {
		return truckCode == null? 0 : truckCode;
	}
	public void setTruckCode(Integer truckCode) {
		this.truckCode = truckCode;
	}
	@Override
	public String toString() {
		return "CarStyle [truckModel=" + truckModel + ", truckCode="
				+ truckCode + "]";
	}
}
