package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the withdraw view. Debouncing drops rapid repeat taps before tiXian runs.
 */
class MyWalletActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final MyWalletActivity$$ViewBinder binder;
  private final MyWalletActivity activity;

  MyWalletActivity$$ViewBinder$1(MyWalletActivity$$ViewBinder binder, MyWalletActivity activity) {
    super();
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.tiXian();
  }
}
