/*
 * Pairs a push id string with a boolean update flag, set through the two-argument constructor or
 * the setters.
 */
package com.fenrolor.bean;

/** 
 * 上传推送id的类
 */
public class UpdateUserJpushId extends Info {

	private static final long serialVersionUID = 1L;
	private String jpushId; //推送id
	/**
	 * Starts false; the no-argument constructor leaves it false and jpushId null.
	 */
	private boolean isUpdate = false;//当前返回数据是否已更新过
	
	public UpdateUserJpushId() {
	}
	
	public UpdateUserJpushId(String jpushId, boolean isUpdate) {
		super();
		this.jpushId = jpushId;
		this.isUpdate = isUpdate;
	}

	public String getJpushId() {
		return jpushId;
	}
	public void setJpushId(String jpushId) {
		this.jpushId = jpushId;
	}
	/**
	 * Named so the property reads as a JavaBean boolean called update.
	 */
	public boolean isUpdate() {
		return isUpdate;
	}
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "UpdateUserJpushId [jpushId=" + jpushId + ", isUpdate="
				+ isUpdate + "]";
	}
}
