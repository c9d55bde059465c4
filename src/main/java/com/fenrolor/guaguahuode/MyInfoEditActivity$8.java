package com.fenrolor.guaguahuode;

import com.fenrolor.popup.IPopIcon;

/**
 * Avatar menu actions: hide opens the camera and toggle opens the album.
 */
class MyInfoEditActivity$8 implements IPopIcon {
  final MyInfoEditActivity activity;

  MyInfoEditActivity$8(MyInfoEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void show() {

  }

  @Override
  public void hide() {
    // cropUtils is set by initCropUtils before this menu is shown.
    this.activity.cropUtils.openCamera();
  }

  @Override
  public void toggle() {
    this.activity.cropUtils.pickFromAlbum();
  }
}
