package com.fenrolor.guaguahuode;

import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.WalletInfo;
import com.fenrolor.request.IRequest;

/**
 * Wallet request callback. Failures leave the previous walletInfo and the text unchanged.
 */
class MyWalletActivity$1 implements IRequest {
  final MyWalletActivity activity;

  MyWalletActivity$1(MyWalletActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(BeanBase result) {
    // The data is cast to WalletInfo. It may be null, and showBalance handles that case.
    this.activity.walletInfo = (WalletInfo) result.getData();
    this.activity.showBalance();
  }

  @Override
  public void onError() {

  }

  @Override
  public void onNetworkError() {

  }
}
