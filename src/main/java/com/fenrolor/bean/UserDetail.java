/*
 * Subclass of BasicUserInfo that adds no fields; toString just defers to the parent.
 */
package com.fenrolor.bean;

/** 
 *  完整的USERINFO内容
 */
public class UserDetail extends BasicUserInfo {

	private static final long serialVersionUID = 1L;
	
	@Override
	public String toString() {
		return super.toString();
	}
}
