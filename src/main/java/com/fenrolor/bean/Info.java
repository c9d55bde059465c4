/*
 * Empty Serializable base type; it adds no state to its subclasses.
 */
package com.fenrolor.bean;

import java.io.Serializable;

/** 
 * 用于传递的信息对象
 * 
 */
public class Info implements Serializable{
	private static final long serialVersionUID = 1486080655514591743L;

}
