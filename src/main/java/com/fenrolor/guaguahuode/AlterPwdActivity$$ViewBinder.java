/*
 * Wires the password-change screen's views onto its fields by resource id and hooks the two eye
 * icons to the activity's visibility toggles. bind fills the four fields and unbind clears them,
 * so bind must run before the fields are read.
 */
package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AlterPwdActivity$$ViewBinder<T extends com.fenrolor.guaguahuode.AlterPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.I, "field 'et_oldpwd'");
    target.oldPwdEdit = finder.castView(view, R.id.I, "field 'et_oldpwd'");
    view = finder.findRequiredView(source, R.id.aq, "field 'image_oldeyes' and method 'oldeyes'");
    target.oldEyesImage = finder.castView(view, R.id.aq, "field 'image_oldeyes'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap does not toggle the old password twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toggleOldPwdVisibility();
        }
      });
    view = finder.findRequiredView(source, R.id.ap, "field 'image_neweyes' and method 'neweyes'");
    target.newEyesImage = finder.castView(view, R.id.ap, "field 'image_neweyes'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toggleNewPwdVisibility();
        }
      });
    view = finder.findRequiredView(source, R.id.H, "field 'et_newpwd'");
    target.newPwdEdit = finder.castView(view, R.id.H, "field 'et_newpwd'");
  }

  /**
   * Nulls every bound field so the activity drops its view references; the click listeners set in
   * bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.oldPwdEdit = null;
    target.oldEyesImage = null;
    target.newEyesImage = null;
    target.newPwdEdit = null;
  }
}
