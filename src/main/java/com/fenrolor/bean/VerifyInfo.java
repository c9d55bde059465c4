/*
 * The review state of one driver document: its status, the image address and the reason it failed.
 */
package com.fenrolor.bean;

/** 
 * 司机证件的审核信息
 */
public class VerifyInfo extends Info {

	private static final long serialVersionUID = 1L;
	/**
	 * Null when the server did not send it. The setter does not check the codes 0..3.
	 */
	private Integer cer;//审核状态 0未上传 1已通过 2审核中 3未通过
	private String img;//证件图片地址
	private String cause;//未通过原因

	public Integer getCer() {
		return cer;
	}
	public void setCer(Integer cer) {
		this.cer = cer;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getCause() {
		return cause;
	}
	public void setCause(String cause) {
		this.cause = cause;
	}
	@Override
	public String toString() {
		return "VerifyInfo [cer=" + cer + ", img=" + img + ", cause=" + cause + "]";
	}
}
