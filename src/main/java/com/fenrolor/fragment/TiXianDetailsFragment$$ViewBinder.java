/*
 * Binds the four text views of TiXianDetailsFragment by id. bind looks up each view in source,
 * requiring it to exist, and casts it into the matching field. unbind sets all four fields back to
 * null.
 */
package com.fenrolor.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenrolor.guaguahuode.R;

public class TiXianDetailsFragment$$ViewBinder<T extends TiXianDetailsFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.tv_date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'moneyView'");
    target.moneyView = finder.castView(view, R.id.tv_money, "field 'moneyView'");
    view = finder.findRequiredView(source, R.id.tv_alipayAccount, "field 'accountView'");
    target.accountView = finder.castView(view, R.id.tv_alipayAccount, "field 'accountView'");
    view = finder.findRequiredView(source, R.id.tv_alipayName, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.tv_alipayName, "field 'nameView'");
  }

  /**
   * After unbind the fields are null, so the fragment must not use them again until the next bind.
   */
  @Override public void unbind(T target) {
    target.dateView = null;
    target.moneyView = null;
    target.accountView = null;
    target.nameView = null;
  }
}
