/*
 * Wires the TiXianStep3 layout to the fragment: eight views, including the two text inputs, go
 * into its fields, and clicks on the R.id.dr view call target.submit(). Lookups go through
 * findRequiredView, so a missing id stops binding with an error naming the field. castView matches
 * each view to its field's type. unbind sets the same eight fields back to null.
 */
package com.fenrolor.fragment;

import android.view.View;

import com.fenrolor.guaguahuode.R;

public class TiXianStep3$$ViewBinder<T extends com.fenrolor.fragment.TiXianStep3> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dr, "field 'tv_submit' and method 'submit'");
    target.submitView = finder.castView(view, R.id.dr, "field 'tv_submit'");
    // Debouncing drops rapid repeat taps, so one tap leads to a single submit call.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.dv, "field 'tv_tixian'");
    target.tixianView = finder.castView(view, R.id.dv, "field 'tv_tixian'");
    view = finder.findRequiredView(source, R.id.dw, "field 'tv_tixianMoney'");
    target.tixianMoneyView = finder.castView(view, R.id.dw, "field 'tv_tixianMoney'");
    view = finder.findRequiredView(source, R.id.dH, "field 'tv_wallet'");
    target.walletView = finder.castView(view, R.id.dH, "field 'tv_wallet'");
    // The two EditText fields are bound the same way as the TextViews. castView resolves to the
    // field's declared type, so no separate cast is needed.
    view = finder.findRequiredView(source, R.id.D, "field 'et_alipayName'");
    target.alipayNameInput = finder.castView(view, R.id.D, "field 'et_alipayName'");
    view = finder.findRequiredView(source, R.id.cO, "field 'tv_info'");
    target.infoView = finder.castView(view, R.id.cO, "field 'tv_info'");
    view = finder.findRequiredView(source, R.id.cT, "field 'tv_money'");
    target.balanceView = finder.castView(view, R.id.cT, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.C, "field 'et_alipayAccount'");
    target.alipayAccountInput = finder.castView(view, R.id.C, "field 'et_alipayAccount'");
  }

  /**
   * Only references are cleared here; the listener set in bind stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.submitView = null;
    target.tixianView = null;
    target.tixianMoneyView = null;
    target.walletView = null;
    target.alipayNameInput = null;
    target.infoView = null;
    target.balanceView = null;
    target.alipayAccountInput = null;
  }
}
