package com.fenrolor.guaguahuode;

import com.fenrolor.popup.IPop;

/**
 * Phone popup result. It submits userDetail and ignores the item passed in.
 */
class MyInfoEditActivity$6 implements IPop {
  final MyInfoEditActivity activity;

  MyInfoEditActivity$6(MyInfoEditActivity activity) {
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
