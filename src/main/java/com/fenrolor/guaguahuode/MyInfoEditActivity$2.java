package com.fenrolor.guaguahuode;

import com.fenrolor.bean.OpenArea;
import com.fenrolor.popup.IPop;
import com.fenrolor.popup.PopupWindowOpenArea;
import com.fenrolor.request.IRequestDetail;

import java.util.ArrayList;

/**
 * Loads open areas and shows the picker with the user's current city preselected.
 */
class MyInfoEditActivity$2 extends IRequestDetail<ArrayList<OpenArea>> {
  final MyInfoEditActivity activity;

  MyInfoEditActivity$2(MyInfoEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(ArrayList<OpenArea> openAreas) {
    IPop callback = new MyInfoEditActivity$2$1(this);
    PopupWindowOpenArea.showAreaList(this.activity.context, this.activity.rootView, openAreas, this.activity.userDetail.getCity(), callback);
  }

  /**
   * Both failure callbacks do nothing, so the picker simply never opens.
   */
  @Override
  public void onError() {

  }

  @Override
  public void onNetworkError() {

  }
}
