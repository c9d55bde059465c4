/*
 * Connects the views of the TiXianStep1 layout to the fragment's fields and sends clicks on the
 * R.id.dr view to target.submit(). bind asks the finder for each id in source and casts the view
 * into the matching field. Because each lookup uses findRequiredView, an id missing from the
 * layout stops binding with an error that quotes the field description. unbind clears the same
 * seven fields.
 */
package com.fenrolor.fragment;

import android.view.View;

import com.fenrolor.guaguahuode.R;

public class TiXianStep1$$ViewBinder<T extends com.fenrolor.fragment.TiXianStep1> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dr, "field 'tv_submit' and method 'submit'");
    target.submitView = finder.castView(view, R.id.dr, "field 'tv_submit'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so one quick double tap calls submit
    // only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.cT, "field 'tv_money'");
    target.balanceView = finder.castView(view, R.id.cT, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.cj, "field 'tv_200'");
    target.tv200 = finder.castView(view, R.id.cj, "field 'tv_200'");
    view = finder.findRequiredView(source, R.id.ci, "field 'tv_100'");
    target.tv100 = finder.castView(view, R.id.ci, "field 'tv_100'");
    view = finder.findRequiredView(source, R.id.ck, "field 'tv_500'");
    target.tv500 = finder.castView(view, R.id.ck, "field 'tv_500'");
    view = finder.findRequiredView(source, R.id.dH, "field 'tv_wallet'");
    target.walletView = finder.castView(view, R.id.dH, "field 'tv_wallet'");
    view = finder.findRequiredView(source, R.id.cr, "field 'tv_all'");
    target.tvAll = finder.castView(view, R.id.cr, "field 'tv_all'");
  }

  /**
   * Only the field references are dropped, so the fragment holds no views after its layout is
   * gone. The click listener set in bind stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.submitView = null;
    target.balanceView = null;
    target.tv200 = null;
    target.tv100 = null;
    target.tv500 = null;
    target.walletView = null;
    target.tvAll = null;
  }
}
