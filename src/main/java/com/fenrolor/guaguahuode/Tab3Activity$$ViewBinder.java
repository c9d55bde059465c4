/*
 * Binds the eight profile and menu views of Tab3Activity's layout to its fields, and clears them
 * again; bind and unbind only delegate to bindViews and unbindViews, which must cover the same
 * eight fields.
 */
package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.ButterKnife;

public class Tab3Activity$$ViewBinder<T extends com.fenrolor.guaguahuode.Tab3Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    bindViews(finder, target, source);
  }

  @Override public void unbind(T target) {
    unbindViews(target);
  }

  public void bindViews(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks the view up by id in source, failing with the quoted field name if the id is
    // absent, then casts it to the field's declared type; these ids must match the @Bind ids on
    // the activity.
    view = finder.findRequiredView(source, R.id.aw, "field 'image_userIcon'");
    target.image_userIcon = finder.castView(view, R.id.aw, "field 'image_userIcon'");
    view = finder.findRequiredView(source, R.id.dH, "field 'tv_wallet'");
    target.tv_wallet = finder.castView(view, R.id.dH, "field 'tv_wallet'");
    view = finder.findRequiredView(source, R.id.dF, "field 'tv_verifyStatus'");
    target.tv_verifyStatus = finder.castView(view, R.id.dF, "field 'tv_verifyStatus'");
    view = finder.findRequiredView(source, R.id.cv, "field 'tv_arrowRight'");
    target.tv_arrowRight = finder.castView(view, R.id.cv, "field 'tv_arrowRight'");
    view = finder.findRequiredView(source, R.id.ds, "field 'tv_tel'");
    target.tv_tel = finder.castView(view, R.id.ds, "field 'tv_tel'");
    view = finder.findRequiredView(source, R.id.dE, "field 'tv_verify'");
    target.tv_verify = finder.castView(view, R.id.dE, "field 'tv_verify'");
    view = finder.findRequiredView(source, R.id.dB, "field 'tv_userName'");
    target.tv_userName = finder.castView(view, R.id.dB, "field 'tv_userName'");
    view = finder.findRequiredView(source, R.id.cO, "field 'tv_info'");
    target.tv_info = finder.castView(view, R.id.cO, "field 'tv_info'");
  }

  public void unbindViews(T target) {
    // Nulling every bound field drops the activity's references to its views, so bindViews must
    // run again before any field is used.
    target.image_userIcon = null;
    target.tv_wallet = null;
    target.tv_verifyStatus = null;
    target.tv_arrowRight = null;
    target.tv_tel = null;
    target.tv_verify = null;
    target.tv_userName = null;
    target.tv_info = null;
  }
}
