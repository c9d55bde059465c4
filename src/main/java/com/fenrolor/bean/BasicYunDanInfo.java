/*
 * Holds one waybill record as fourteen string fields and gives it value semantics. The fields
 * cover ids, status, coordinates, freight, weight, mileage, dates and distance. equals and
 * hashCode both walk every one of those fields, so two instances compare equal only when each
 * field matches as text or is null on both sides. Data goes in through setters and comes out
 * through getters and toString; nothing is computed or validated. The inherited Info base has no
 * fields, so no superclass state takes part in comparison.
 */
package com.fenrolor.bean;

public class BasicYunDanInfo extends Info {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept separately from wayBillorderSn even though both carry the same field comment. equals
	 * and hashCode check both, so records that agree on one but not the other are unequal.
	 */
	private String wayBillOrderId;//运单编号
    private String createDate;//运单发布时间
    private String memo;//运单详细描述
    private String wayBillorderStatus;//运单状态
    /**
     * Coordinates are plain strings, so equality is textual: "30.5" and "30.50" make unequal
     * records even though they name the same point.
     */
    private String latitude;//latitude 纬度
    private String longitude;//longitude 经度
    private String wayBillorderSn;//运单编号
    /**
     * Freight, weight, paid amount and mileage are text, not numbers. Parse them before
     * arithmetic, and expect "100" and "100.0" to compare unequal.
     */
    private String totalFreight;//总运费
    private String totalProductWeight;//总重量
    private String merchantId;//用户主CODE
    private String paidAmount;//实际支付的总运费
    private String scheduledDate;//计划出发时间
    private String totalMileage;//总里程数
    /**
     * Included in equals and hashCode like every other field, so the same waybill seen with two
     * different distance values gives two unequal objects.
     */
    private String distance;//运单距你的距离
    
    
	public String getWayBillOrderId() {
		return wayBillOrderId;
	}
	public void setWayBillOrderId(String wayBillOrderId) {
		this.wayBillOrderId = wayBillOrderId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getWayBillorderStatus() {
		return wayBillorderStatus;
	}
	public void setWayBillorderStatus(String wayBillorderStatus) {
		this.wayBillorderStatus = wayBillorderStatus;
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
	public String getWayBillorderSn() {
		return wayBillorderSn;
	}
	public void setWayBillorderSn(String wayBillorderSn) {
		this.wayBillorderSn = wayBillorderSn;
	}
	public String getTotalFreight() {
		return totalFreight;
	}
	public void setTotalFreight(String totalFreight) {
		this.totalFreight = totalFreight;
	}
	public String getTotalProductWeight() {
		return totalProductWeight;
	}
	public void setTotalProductWeight(String totalProductWeight) {
		this.totalProductWeight = totalProductWeight;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public String getPaidAmount() {
		return paidAmount;
	}
	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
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
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Prints all fourteen fields in declaration order; unset ones appear as the word null.
	 */
	@Override
	public String toString() {
		return "BasicYunDanInfo [wayBillOrderId=" + wayBillOrderId
				+ ", createDate=" + createDate + ", memo=" + memo
				+ ", wayBillorderStatus=" + wayBillorderStatus + ", latitude="
				+ latitude + ", longitude=" + longitude + ", wayBillorderSn="
				+ wayBillorderSn + ", totalFreight=" + totalFreight
				+ ", totalProductWeight=" + totalProductWeight + ", merchantId="
				+ merchantId + ", paidAmount=" + paidAmount + ", scheduledDate="
				+ scheduledDate + ", totalMileage=" + totalMileage
				+ ", distance=" + distance + "]";
	}
	/**
	 * Folds the fields in alphabetical order, starting from 1, multiplying by 31 each step and
	 * adding 0 for a null field. Worked case: with only createDate set to hash h, the first step
	 * gives 31+h, and each of the thirteen null fields multiplies by 31 again, giving
	 * (31+h)*31^13. int overflow simply wraps around.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The field order here fixes every hash value. Any field added to the class must be added
		// both here and in equals, or equal objects could get different hashes.
		result = prime * result
				+ ((createDate == null) ? 0 : createDate.hashCode());
		result = prime * result
				+ ((distance == null) ? 0 : distance.hashCode());
		result = prime * result
				+ ((latitude == null) ? 0 : latitude.hashCode());
		result = prime * result
				+ ((longitude == null) ? 0 : longitude.hashCode());
		result = prime * result + ((memo == null) ? 0 : memo.hashCode());
		result = prime * result
				+ ((merchantId == null) ? 0 : merchantId.hashCode());
		result = prime * result
				+ ((paidAmount == null) ? 0 : paidAmount.hashCode());
		result = prime * result
				+ ((scheduledDate == null) ? 0 : scheduledDate.hashCode());
		result = prime * result
				+ ((totalFreight == null) ? 0 : totalFreight.hashCode());
		result = prime * result
				+ ((totalMileage == null) ? 0 : totalMileage.hashCode());
		result = prime
				* result
				+ ((totalProductWeight == null) ? 0 : totalProductWeight
						.hashCode());
		result = prime * result
				+ ((wayBillOrderId == null) ? 0 : wayBillOrderId.hashCode());
		result = prime * result
				+ ((wayBillorderSn == null) ? 0 : wayBillorderSn.hashCode());
		result = prime
				* result
				+ ((wayBillorderStatus == null) ? 0 : wayBillorderStatus
						.hashCode());
		// Setters change fields in place. An instance mutated after being put into a HashSet, or
		// used as a HashMap key, hashes to a different bucket and is no longer found.
		return result;
	}
	/**
	 * Checks identity first, then rejects null and any object of another runtime class, so a
	 * subclass instance never equals a BasicYunDanInfo. It then compares fields in hashCode's
	 * order and returns false at the first mismatch.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BasicYunDanInfo other = (BasicYunDanInfo) obj;
		// Each block treats two nulls as equal and null against non-null as unequal. String.equals
		// is called only when this side is non-null, so no comparison can throw
		// NullPointerException.
		if (createDate == null) {
			if (other.createDate != null)
				return false;
		} else if (!createDate.equals(other.createDate))
			return false;
		if (distance == null) {
			if (other.distance != null)
				return false;
		} else if (!distance.equals(other.distance))
			return false;
		if (latitude == null) {
			if (other.latitude != null)
				return false;
		} else if (!latitude.equals(other.latitude))
			return false;
		if (longitude == null) {
			if (other.longitude != null)
				return false;
		} else if (!longitude.equals(other.longitude))
			return false;
		if (memo == null) {
			if (other.memo != null)
				return false;
		} else if (!memo.equals(other.memo))
			return false;
		if (merchantId == null) {
			if (other.merchantId != null)
				return false;
		} else if (!merchantId.equals(other.merchantId))
			return false;
		if (paidAmount == null) {
			if (other.paidAmount != null)
				return false;
		} else if (!paidAmount.equals(other.paidAmount))
			return false;
		if (scheduledDate == null) {
			if (other.scheduledDate != null)
				return false;
		} else if (!scheduledDate.equals(other.scheduledDate))
			return false;
		if (totalFreight == null) {
			if (other.totalFreight != null)
				return false;
		} else if (!totalFreight.equals(other.totalFreight))
			return false;
		if (totalMileage == null) {
			if (other.totalMileage != null)
				return false;
		} else if (!totalMileage.equals(other.totalMileage))
			return false;
		if (totalProductWeight == null) {
			if (other.totalProductWeight != null)
				return false;
		} else if (!totalProductWeight.equals(other.totalProductWeight))
			return false;
		if (wayBillOrderId == null) {
			if (other.wayBillOrderId != null)
				return false;
		} else if (!wayBillOrderId.equals(other.wayBillOrderId))
			return false;
		if (wayBillorderSn == null) {
			if (other.wayBillorderSn != null)
				return false;
		} else if (!wayBillorderSn.equals(other.wayBillorderSn))
			return false;
		if (wayBillorderStatus == null) {
			if (other.wayBillorderStatus != null)
				return false;
		} else if (!wayBillorderStatus.equals(other.wayBillorderStatus))
			return false;
		return true;
	}
}
