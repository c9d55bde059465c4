package com.fenrolor.popup;

/**
 * 未登录状态悬浮图标窗口操作
 */
public interface IPopIcon {
    /**
     * 显示悬浮图标
     */
    void show();

    /**
     * 隐藏悬浮图标
     */
    void hide();

    /**
     * 隐藏或显示悬浮图标
     */
    void toggle();
}
