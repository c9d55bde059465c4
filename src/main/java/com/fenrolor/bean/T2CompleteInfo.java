/*
 * Holds the summary of one completed waybill as seven strings with plain accessors: ids,
 * completion time, weight, mileage, memo and freight. T2CompleteDetailsInfo and
 * T2TransportingDetailsInfo extend it. Their toString overrides do not call this one, so these
 * fields are missing from their printed form.
 */
package com.fenrolor.bean;

public class T2CompleteInfo extends Info {

	private static final long serialVersionUID = 1L;
	
	private String wayBillOrderId;//运单编号
	private String merchantId;//商家id
	private String completeDate;//完成时间
	/**
	 * Weight, mileage and freight are text, so callers must parse them before any arithmetic.
	 */
	private String totalProductWeight;//运单总重量
	private String totalMileage; //总里程数
	private String memo; //运单备注
	private String totalFreight;//总运费
	
	public String getWayBillOrderId() {
		return wayBillOrderId;
	}
	public void setWayBillOrderId(String wayBillOrderId) {
		this.wayBillOrderId = wayBillOrderId;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public String getCompleteDate() {
		return completeDate;
	}
	public void setCompleteDate(String completeDate) {
		this.completeDate = completeDate;
	}
	public String getTotalProductWeight() {
		return totalProductWeight;
	}
	public void setTotalProductWeight(String totalProductWeight) {
		this.totalProductWeight = totalProductWeight;
	}
	public String getTotalMileage() {
		return totalMileage;
	}
	public void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getTotalFreight() {
		return totalFreight;
	}
	public void setTotalFreight(String totalFreight) {
		this.totalFreight = totalFreight;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Lists all seven fields in declaration order; unset values print as null.
	 */
	@Override
	public String toString() {
		return "T2CompleteInfo [wayBillOrderId=" + wayBillOrderId
				+ ", merchantId=" + merchantId + ", completeDate="
				+ completeDate + ", totalProductWeight=" + totalProductWeight
				+ ", totalMileage=" + totalMileage + ", memo=" + memo
				+ ", totalFreight=" + totalFreight + "]";
	}
	
	
}
