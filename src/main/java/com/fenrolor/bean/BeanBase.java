/*
 * Wraps a server reply: its return code, its message and the data already parsed from it.
 */
package com.fenrolor.bean;

/** 
 * 服务器返回数据的外层: {"respCode":0,"respMsg":"...","data":...}
 */
public class BeanBase {
	/**
	 * Starts at 0, which means success, so an object whose code was never set reads as a success.
	 */
	private Integer code = 0;//返回码 0成功 其他失败
	private String msg;//返回信息
	/**
	 * Untyped; the reader must cast it to the type it expects.
	 */
	private Object data;//返回数据,已解析的对象或列表
	
	public Integer getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "BeanBase [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}
}
