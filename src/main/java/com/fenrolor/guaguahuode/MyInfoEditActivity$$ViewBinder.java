/*
 * Binds MyInfoEditActivity's header views for ButterKnife. bind looks up each required view by id
 * in source, casts it into the matching field of the target activity, and attaches debounced click
 * listeners that call editUserIcon and toVerify. unbind nulls only the five view fields; the click
 * listeners stay on their views. Each lookup carries a description string that Finder uses when it
 * reports a problem, so a header layout missing any of these seven ids fails during binding
 * instead of later.
 */
package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyInfoEditActivity$$ViewBinder<T extends MyInfoEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
      bindFields(finder, target, source);
    
  }

  @Override
    public void unbind(T target) {
        unbindFields(target);
    
  }
    
    /**
     * The five field lookups run before the two listener lookups, and each reuses the local view.
     * castView checks that the found view fits the field's declared type.
     */
    public void bindFields(ButterKnife.Finder finder, final T target, Object source) {    
    View view;
    view = finder.findRequiredView(source, R.id.dE, "field 'tv_verify'");
    target.tv_verify = finder.castView(view, R.id.dE, "field 'tv_verify'");
    view = finder.findRequiredView(source, R.id.cw, "field 'tv_arrowRight2'");
    target.tv_arrowRight2 = finder.castView(view, R.id.cw, "field 'tv_arrowRight2'");
    view = finder.findRequiredView(source, R.id.cv, "field 'tv_arrowRight'");
    target.tv_arrowRight = finder.castView(view, R.id.cv, "field 'tv_arrowRight'");
    view = finder.findRequiredView(source, R.id.aw, "field 'image_userIcon'");
    target.image_userIcon = finder.castView(view, R.id.aw, "field 'image_userIcon'");
    view = finder.findRequiredView(source, R.id.dF, "field 'tv_verifyStatus'");
    target.tv_verifyStatus = finder.castView(view, R.id.dF, "field 'tv_verifyStatus'");
    view = finder.findRequiredView(source, R.id.aV, "method 'editUserIcon'");
    // Both listeners receive target, so a click calls the method on the bound activity instance.
    // DebouncingOnClickListener ignores further clicks until the current one has been handled.
    view.setOnClickListener(new EditUserIconClickListener(this, target));
    view = finder.findRequiredView(source, R.id.aX, "method 'toVerify'");
    view.setOnClickListener(new ToVerifyClickListener(this, target));
  }
    
    public void unbindFields(T target) {    
    target.tv_verify = null;
    target.tv_arrowRight2 = null;
    target.tv_arrowRight = null;
    target.image_userIcon = null;
    target.tv_verifyStatus = null;
  }

  /**
   * doClick runs only when the debounce gate is open, and it forwards to editUserIcon on the
   * activity passed in.
   */
  static class EditUserIconClickListener extends DebouncingOnClickListener {
    final MyInfoEditActivity$$ViewBinder binder;
    private final MyInfoEditActivity activity;

    EditUserIconClickListener(MyInfoEditActivity$$ViewBinder binder, MyInfoEditActivity activity) {
      super();
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      this.activity.editUserIcon();
    }
  }

  /**
   * Same pattern as the avatar listener, forwarding each accepted click to toVerify.
   */
  static class ToVerifyClickListener extends DebouncingOnClickListener {
    final MyInfoEditActivity$$ViewBinder binder;
    private final MyInfoEditActivity activity;

    ToVerifyClickListener(MyInfoEditActivity$$ViewBinder binder, MyInfoEditActivity activity) {
      super();
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      this.activity.toVerify();
    }
  }
}
