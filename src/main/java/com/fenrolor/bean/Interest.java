/*
 * Holds one interest, identified only by a text name.
 */
package com.fenrolor.bean;

/** 
 * 兴趣
 */
public class Interest extends Info {

	private static final long serialVersionUID = 1L;
	private String name;//名称

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		return "Interest [name=" + name + "]";
	}
}
