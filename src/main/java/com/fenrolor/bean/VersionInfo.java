/*
 * The latest app version: its version string and its download address.
 */
package com.fenrolor.bean;

/** 
 * 最新版本信息
 */
public class VersionInfo extends Info {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a string. Compared as plain strings, "1.10" would sort before "1.9", so parse it
	 * before comparing.
	 */
	private String version;//版本号
	private String downloadUrl;//下载地址

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	@Override
	public String toString() {
		return "VersionInfo [version=" + version + ", downloadUrl=" + downloadUrl + "]";
	}
}
