package com.fenrolor.guaguahuode;

import com.fenrolor.bean.CarStyle;
import com.fenrolor.popup.IPop;
import com.fenrolor.popup.PopupWindowCarStyle;
import com.fenrolor.request.IRequestDetail;

import java.util.ArrayList;

/**
 * Loads car styles and shows the picker with the user's current style preselected.
 */
class MyInfoEditActivity$5 extends IRequestDetail<ArrayList<CarStyle>> {
  final MyInfoEditActivity activity;

  MyInfoEditActivity$5(MyInfoEditActivity activity) {
    this.activity = activity;
  }

  /**
   * Failures are silent, so no picker appears.
   */
  @Override
  public void onError() {

  }

  @Override
  public void onSuccess(final ArrayList<CarStyle> carStyles) {
    IPop callback = new MyInfoEditActivity$5$1(this);
    PopupWindowCarStyle.show(this.activity.context, this.activity.rootView, carStyles, this.activity.userDetail.getCarStyle(), callback);
  }

  @Override
  public void onNetworkError() {

  }
}
