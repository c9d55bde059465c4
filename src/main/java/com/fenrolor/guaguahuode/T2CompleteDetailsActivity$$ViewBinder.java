/*
 * Binds the completed-waybill screen's views to its activity, and unbinds them. bind looks up
 * seven views by resource id and casts each one into its field. It also attaches a debounced click
 * listener on view aP that calls showPlacesOnMap. unbind clears those same seven fields. The aP
 * view gets only a listener and no field, so unbind has nothing to clear for it, and the listener
 * stays on the view.
 */
package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class T2CompleteDetailsActivity$$ViewBinder<T extends T2CompleteDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is absent from the source layout. The quoted
    // text only names the field in that failure message.
    view = finder.findRequiredView(source, R.id.dh, "field 'tv_remark'");
    target.remarkView = finder.castView(view, R.id.dh, "field 'tv_remark'");
    view = finder.findRequiredView(source, R.id.dc, "field 'tv_product'");
    target.productView = finder.castView(view, R.id.dc, "field 'tv_product'");
    view = finder.findRequiredView(source, R.id.bo, "field 'listView'");
    target.listView = finder.castView(view, R.id.bo, "field 'listView'");
    view = finder.findRequiredView(source, R.id.cE, "field 'tv_date'");
    target.dateView = finder.castView(view, R.id.cE, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.db, "field 'tv_price'");
    target.priceView = finder.castView(view, R.id.db, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.ct, "field 'tv_allkm'");
    target.allKmView = finder.castView(view, R.id.ct, "field 'tv_allkm'");
    view = finder.findRequiredView(source, R.id.do_, "field 'tv_size'");
    target.sizeView = finder.castView(view, R.id.do_, "field 'tv_size'");
    view = finder.findRequiredView(source, R.id.aP, "method 'toMap'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap opens the map once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showPlacesOnMap();
      }
    });
  }

  /**
   * After unbind, any code that touches these fields throws a NullPointerException. An example is
   * the request callback in the activity when it finishes late.
   */
  @Override public void unbind(T target) {
    target.remarkView = null;
    target.productView = null;
    target.listView = null;
    target.dateView = null;
    target.priceView = null;
    target.allKmView = null;
    target.sizeView = null;
  }
}
