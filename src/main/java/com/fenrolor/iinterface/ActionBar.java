package com.fenrolor.iinterface;

/**
 * ActionBar相关操作
 */
public interface ActionBar {
	/**
	 * 刷新
	 */
	public void refresh();
}
