package com.fenrolor.guaguahuode;

import com.fenrolor.popup.IPop;

/**
 * Plate number popup result. It submits userDetail and ignores the item passed in.
 */
class MyInfoEditActivity$4 implements IPop {
  final MyInfoEditActivity activity;

  MyInfoEditActivity$4(MyInfoEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(Object item) {
    this.activity.submitInfo();
  }

  @Override
  public void onPopupDismissed() {

  }
}
