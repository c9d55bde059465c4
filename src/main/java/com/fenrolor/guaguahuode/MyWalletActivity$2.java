package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.view.View;

/**
 * Title bar action that opens the transaction list screen.
 */
class MyWalletActivity$2 implements View.OnClickListener {
  final MyWalletActivity activity;

  MyWalletActivity$2(MyWalletActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this.activity.context, ShouZhiListActivity.class);
    this.activity.startActivity(intent);
  }
}
