package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the avatar view. Debouncing drops rapid repeat taps before editUserIcon runs.
 */
class MyInfoEditActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final MyInfoEditActivity$$ViewBinder binder;
  private final MyInfoEditActivity activity;

  MyInfoEditActivity$$ViewBinder$1(MyInfoEditActivity$$ViewBinder binder, MyInfoEditActivity activity) {
    super();
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.editUserIcon();
  }
}
