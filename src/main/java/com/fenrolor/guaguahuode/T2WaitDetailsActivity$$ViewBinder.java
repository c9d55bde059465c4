/*
 * Binds the order detail screen's ten views and three click handlers onto a T2WaitDetailsActivity,
 * and clears the view fields again. bind finds each id in the source with findRequiredView, casts
 * the view to the target field's type and assigns it. unbind nulls the same ten fields. Each label
 * string is used only in the error raised when a required view is missing.
 */
package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class T2WaitDetailsActivity$$ViewBinder<T extends T2WaitDetailsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // Reused for every lookup; it holds the current view only until that view is cast into a field
    // or given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.cE, "field 'tv_date'");
    target.tvDate = finder.castView(view, R.id.cE, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.dc, "field 'tv_product'");
    target.tvProduct = finder.castView(view, R.id.dc, "field 'tv_product'");
    view = finder.findRequiredView(source, R.id.bo, "field 'listView'");
    target.listView = finder.castView(view, R.id.bo, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ct, "field 'tv_allkm'");
    target.tvAllKm = finder.castView(view, R.id.ct, "field 'tv_allkm'");
    view = finder.findRequiredView(source, R.id.do_, "field 'tv_size'");
    target.tvSize = finder.castView(view, R.id.do_, "field 'tv_size'");
    view = finder.findRequiredView(source, R.id.dl, "field 'tv_shippingBusiness'");
    target.tvShippingBusiness = finder.castView(view, R.id.dl, "field 'tv_shippingBusiness'");
    view = finder.findRequiredView(source, R.id.db, "field 'tv_price'");
    target.tvPrice = finder.castView(view, R.id.db, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.cn, "field 'tv_address'");
    target.tvAddress = finder.castView(view, R.id.cn, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.ds, "field 'tv_tel'");
    target.tvTel = finder.castView(view, R.id.ds, "field 'tv_tel'");
    view = finder.findRequiredView(source, R.id.dn, "field 'tv_shippingPeople'");
    target.tvShippingPeople = finder.castView(view, R.id.dn, "field 'tv_shippingPeople'");
    view = finder.findRequiredView(source, R.id.aK, "method 'fache'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, on top of the requesting flag that
    // dispatchOrder keeps itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dispatchOrder();
      }
    });
    // Forwards to callPhone, which dials whatever text the tel field shows at that moment.
    view = finder.findRequiredView(source, R.id.aS, "method 'tel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.callPhone();
      }
    });
    // Forwards to showRoute, which does nothing when the order has no places.
    view = finder.findRequiredView(source, R.id.aP, "method 'toMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showRoute();
      }
    });
  }

  /**
   * Only the ten field references are cleared; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.tvDate = null;
    target.tvProduct = null;
    target.listView = null;
    target.tvAllKm = null;
    target.tvSize = null;
    target.tvShippingBusiness = null;
    target.tvPrice = null;
    target.tvAddress = null;
    target.tvTel = null;
    target.tvShippingPeople = null;
  }
}
