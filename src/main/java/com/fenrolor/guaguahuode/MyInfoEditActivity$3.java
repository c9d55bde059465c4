package com.fenrolor.guaguahuode;

import com.fenrolor.popup.IPop;

/**
 * Cargo volume popup result. It submits userDetail and ignores the item passed in.
 */
class MyInfoEditActivity$3 implements IPop {
  final MyInfoEditActivity activity;

  MyInfoEditActivity$3(MyInfoEditActivity activity) {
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
