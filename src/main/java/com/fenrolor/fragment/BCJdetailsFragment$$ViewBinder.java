/*
 * ButterKnife view binder that fills the four TextView fields of BCJdetailsFragment from the
 * inflated view and clears them again. bind delegates to inject and unbind delegates to reset.
 * findRequiredView reports the quoted field description when an id is missing from the layout, and
 * castView converts the found View to the field's type.
 */
package com.fenrolor.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenrolor.guaguahuode.R;

public class BCJdetailsFragment$$ViewBinder<T extends BCJdetailsFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    inject(finder, target, source);
  }

  @Override public void unbind(T target) {
    reset(target);
  }

  public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.moneyView = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_details, "field 'tv_details'");
    target.detailsView = finder.castView(view, R.id.tv_details, "field 'tv_details'");
    view = finder.findRequiredView(source, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    target.freightView = finder.castView(view, R.id.tv_totalFreight, "field 'tv_totalFreight'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.dateView = finder.castView(view, R.id.tv_date, "field 'tv_date'");
  }

  /**
   * Nulling the fields leaves the fragment holding no view references after unbinding.
   */
  public void reset(T target) {
    target.moneyView = null;
    target.detailsView = null;
    target.freightView = null;
    target.dateView = null;
  }
}
