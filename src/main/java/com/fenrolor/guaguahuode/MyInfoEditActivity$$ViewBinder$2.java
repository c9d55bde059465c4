package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the verify action. Debouncing keeps a double tap from starting the next screen
 * twice.
 */
class MyInfoEditActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final MyInfoEditActivity$$ViewBinder binder;
  private final MyInfoEditActivity activity;

  MyInfoEditActivity$$ViewBinder$2(MyInfoEditActivity$$ViewBinder binder, MyInfoEditActivity activity) {
    super();
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.toVerify();
  }
}
