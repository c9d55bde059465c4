/*
 * Binds MyWalletActivity's views for ButterKnife. bind finds the required R.id.cT view into
 * tv_money and puts a debounced click listener on R.id.dr that calls tiXian on the activity.
 * unbind clears only tv_money, so the listener stays on its view. If either id is missing,
 * findRequiredView fails during binding.
 */
package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
      bindFields(finder, target, source);
    
  }

  @Override
    public void unbind(T target) {
        unbindFields(target);
    
  }
    
    public void bindFields(ButterKnife.Finder finder, final T target, Object source) {    
    View view;
    view = finder.findRequiredView(source, R.id.cT, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.cT, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.dr, "method 'tiXian'");
    view.setOnClickListener(new TiXianClickListener(this, target));
  }
    
    public void unbindFields(T target) {    
    target.tv_money = null;
  }

  /**
   * Forwards each click accepted by the debounce gate to tiXian on the activity given at bind
   * time.
   */
  static class TiXianClickListener extends DebouncingOnClickListener {
    final MyWalletActivity$$ViewBinder binder;
    private final MyWalletActivity activity;

    TiXianClickListener(MyWalletActivity$$ViewBinder binder, MyWalletActivity activity) {
      super();
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      this.activity.tiXian();
    }
  }
}
