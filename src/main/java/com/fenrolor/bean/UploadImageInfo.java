/*
 * Client-side state of one document image waiting to upload: the file, a path used to show it, the
 * name sent with the upload and a status code. Unlike the other beans, it does not extend Info.
 */
package com.fenrolor.bean;

import java.io.File;

/** 
 * 待上传的证件图片(仅客户端使用)
 */
public class UploadImageInfo {

	/**
	 * A plain int, so a new object starts at 0, "selected". The setter accepts any value; the 0..3
	 * meanings are only a convention.
	 */
	private int imageStatus;//图片状态 0已选择 1上传中 2已上传 3上传失败
	private File imageFile;//图片文件
	private String imagePath;//显示用的图片路径
	private String imageUploadName;//上传时的图片名称

	public int getImageStatus() {
		return imageStatus;
	}
	public void setImageStatus(int imageStatus) {
		this.imageStatus = imageStatus;
	}
	public File getImageFile() {
		return imageFile;
	}
	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getImageUploadName() {
		return imageUploadName;
	}
	public void setImageUploadName(String imageUploadName) {
		this.imageUploadName = imageUploadName;
	}
	@Override
	public String toString() {
		return "UploadImageInfo [imageStatus=" + imageStatus + ", imageFile=" + imageFile + ", imagePath=" + imagePath + ", imageUploadName=" + imageUploadName + "]";
	}
}
