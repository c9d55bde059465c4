/*
 * A service area, held as a name and a numeric code. The code is an Integer and may be null, which
 * the order list checks before turning it into text.
 */
package com.fenrolor.bean;

/** 
 * 开通区域
 */
public class OpenArea extends Info {
	private static final long serialVersionUID = 1L;
	private String name;//区域名称
	private Integer code;//区域编码
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getCode() {
		return code;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	@Override
	public String toString() {
		return "OpenArea [name=" + name + ", code=" + code + "]";
	}
}
