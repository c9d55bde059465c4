package com.fenrolor.guaguahuode;

import com.fenrolor.popup.IPopIcon;

/**
 * Avatar menu actions: onTakePhoto opens the camera and onPickFromAlbum opens the album.
 */
class MyInfoEditActivity$8 implements IPopIcon {
  final MyInfoEditActivity activity;

  MyInfoEditActivity$8(MyInfoEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPopupDismissed() {

  }

  @Override
  public void onTakePhoto() {
    // cropUtils is set by initCropUtils before this menu is shown.
    this.activity.cropUtils.openCamera();
  }

  @Override
  public void onPickFromAlbum() {
    this.activity.cropUtils.pickFromAlbum();
  }
}
