/*
 * Binds the amount, account and name TextViews of TiXianSuccessActivity and attaches its confirm
 * button to submit; unbinding nulls only the three fields.
 */
package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TiXianSuccessActivity$$ViewBinder<T extends com.fenrolor.guaguahuode.TiXianSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    bindViews(finder, target, source);
  }

  @Override public void unbind(T target) {
    unbindViews(target);
  }

  public void bindViews(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dw, "field 'tv_tixianMoney'");
    target.tv_tixianMoney = finder.castView(view, R.id.dw, "field 'tv_tixianMoney'");
    view = finder.findRequiredView(source, R.id.cp, "field 'tv_alipayAccount'");
    target.tv_alipayAccount = finder.castView(view, R.id.cp, "field 'tv_alipayAccount'");
    view = finder.findRequiredView(source, R.id.cq, "field 'tv_alipayName'");
    target.tv_alipayName = finder.castView(view, R.id.cq, "field 'tv_alipayName'");
    // The button is looked up only to attach a listener and is not stored, so unbindViews has
    // nothing to clear for it; DebouncingOnClickListener collapses rapid repeated taps into one
    // submit call.
    view = finder.findRequiredView(source, R.id.dr, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.submit();
      }
    });
  }

  public void unbindViews(T target) {
    target.tv_tixianMoney = null;
    target.tv_alipayAccount = null;
    target.tv_alipayName = null;
  }
}
