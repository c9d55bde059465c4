package com.fenrolor.guaguahuode;

import com.fenrolor.popup.IPop;

/**
 * Area picker result, which submits the profile. The picked item itself is not read here.
 */
class MyInfoEditActivity$2$1 implements IPop {
  final MyInfoEditActivity$2 parent;

  MyInfoEditActivity$2$1(MyInfoEditActivity$2 parent) {
    this.parent = parent;
  }

  @Override
  public void onItemSelected(Object item) {
    this.parent.activity.submitInfo();
  }

  @Override
  public void onPopupDismissed() {

  }
}
