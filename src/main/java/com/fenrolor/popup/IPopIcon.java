package com.fenrolor.popup;

/**
 * 选择图片菜单和图片预览窗口的回调
 */
public interface IPopIcon {
    /**
     * 窗口关闭后
     */
    void onPopupDismissed();

    /**
     * 选择拍照
     */
    void onTakePhoto();

    /**
     * 选择从相册选取
     */
    void onPickFromAlbum();
}
