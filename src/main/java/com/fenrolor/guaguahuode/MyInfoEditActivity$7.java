package com.fenrolor.guaguahuode;

import com.fenrolor.popup.IPop;

/**
 * Drive age picker result.
 */
class MyInfoEditActivity$7 implements IPop {
  final MyInfoEditActivity activity;

  MyInfoEditActivity$7(MyInfoEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(Object item) {
    // The item is cast to String, so the picker must deliver a String.
    this.activity.userDetail.setDriveAge((String) item);
    this.activity.submitInfo();
  }

  @Override
  public void onPopupDismissed() {

  }
}
