package com.fenrolor.popup;

/**
 * PopupWindow窗口操作通用接口
 */
public interface IPop {
	/**
     * 当用户选择选项之后
     *
	 */
	void onItemSelected(Object obj);

	/**
	 * Callback that will be called when the PopupWindow is dismissed.
	 */
	void onPopupDismissed();
}
