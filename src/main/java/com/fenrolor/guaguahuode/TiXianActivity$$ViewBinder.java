/*
 * Binds the one title TextView of TiXianActivity's layout, looked up by id in source, and nulls it
 * on unbind.
 */
package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.ButterKnife;

public class TiXianActivity$$ViewBinder<T extends com.fenrolor.guaguahuode.TiXianActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    bindViews(finder, target, source);
  }

  @Override public void unbind(T target) {
    unbindViews(target);
  }

  public void bindViews(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails with the quoted field name if R.id.cS is absent, so the title bar must
    // already be in source's view tree.
    view = finder.findRequiredView(source, R.id.cS, "field 'tv_middleTitle'");
    target.tv_middleTitle = finder.castView(view, R.id.cS, "field 'tv_middleTitle'");
  }

  public void unbindViews(T target) {
    target.tv_middleTitle = null;
  }
}
