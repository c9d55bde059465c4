package com.fenrolor.guaguahuode;

import com.fenrolor.popup.IPop;

/**
 * Car style picker result. It submits userDetail without reading the item.
 */
class MyInfoEditActivity$5$1 implements IPop {
  final MyInfoEditActivity$5 parent;

  MyInfoEditActivity$5$1(MyInfoEditActivity$5 parent) {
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
