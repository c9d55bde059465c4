/*
 * Binds the views of the TiXianStep2 layout into the fragment's fields and sends clicks on the
 * R.id.dr view to target.submit(). Each lookup uses findRequiredView, so an id missing from the
 * layout ends binding with an error that quotes the given field description. castView then checks
 * the found view against the field's type. unbind clears the same seven fields.
 */
package com.fenrolor.fragment;

import android.view.View;

import com.fenrolor.guaguahuode.R;

public class TiXianStep2$$ViewBinder<T extends com.fenrolor.fragment.TiXianStep2> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dH, "field 'tv_wallet'");
    target.walletView = finder.castView(view, R.id.dH, "field 'tv_wallet'");
    view = finder.findRequiredView(source, R.id.cT, "field 'tv_money'");
    target.balanceView = finder.castView(view, R.id.cT, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.dr, "field 'tv_submit' and method 'submit'");
    target.submitView = finder.castView(view, R.id.dr, "field 'tv_submit'");
    // The listener is debounced so a quick double tap does not call submit twice. submit also
    // disables the view while its request runs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.dw, "field 'tv_tixianMoney'");
    target.tixianMoneyView = finder.castView(view, R.id.dw, "field 'tv_tixianMoney'");
    view = finder.findRequiredView(source, R.id.P, "field 'et_vcode'");
    target.vcodeInput = finder.castView(view, R.id.P, "field 'et_vcode'");
    view = finder.findRequiredView(source, R.id.dv, "field 'tv_tixian'");
    target.tixianView = finder.castView(view, R.id.dv, "field 'tv_tixian'");
    view = finder.findRequiredView(source, R.id.cO, "field 'tv_info'");
    target.infoView = finder.castView(view, R.id.cO, "field 'tv_info'");
  }

  /**
   * This must mirror bind: every field that bind set is reset to null so the fragment keeps no
   * stale views. The click listener remains attached to the view.
   */
  @Override public void unbind(T target) {
    target.walletView = null;
    target.balanceView = null;
    target.submitView = null;
    target.tixianMoneyView = null;
    target.vcodeInput = null;
    target.tixianView = null;
    target.infoView = null;
  }
}
