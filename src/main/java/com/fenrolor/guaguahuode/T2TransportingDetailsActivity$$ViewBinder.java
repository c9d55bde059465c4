/*
 * Binds the in-transit detail views to their activity, and unbinds them. bind looks up fourteen
 * views by resource id and casts each one into its field. unbind sets all fourteen fields back to
 * null. There are no click handlers here, and dateView is not among the fields, because the
 * activity looks it up from rootView itself.
 */
package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.ButterKnife;

public class T2TransportingDetailsActivity$$ViewBinder<T extends T2TransportingDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The activity calls ButterKnife.bind(this, footerView), so source is the footer view. Every id
   * below must exist in that footer layout, or findRequiredView fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted names appear only in failure messages. They need not match the field names.
    view = finder.findRequiredView(source, R.id.do_, "field 'tv_size'");
    target.sizeView = finder.castView(view, R.id.do_, "field 'tv_size'");
    view = finder.findRequiredView(source, R.id.ds, "field 'tv_tel'");
    target.telView = finder.castView(view, R.id.ds, "field 'tv_tel'");
    view = finder.findRequiredView(source, R.id.df, "field 'tv_receivingPeople'");
    target.receivingPeopleView = finder.castView(view, R.id.df, "field 'tv_receivingPeople'");
    view = finder.findRequiredView(source, R.id.de, "field 'tv_receivingBusiness'");
    target.receivingBusinessView = finder.castView(view, R.id.de, "field 'tv_receivingBusiness'");
    view = finder.findRequiredView(source, R.id.dx, "field 'tv_topLine'");
    target.topLineView = finder.castView(view, R.id.dx, "field 'tv_topLine'");
    view = finder.findRequiredView(source, R.id.as, "field 'image_place'");
    target.placeImage = finder.castView(view, R.id.as, "field 'image_place'");
    view = finder.findRequiredView(source, R.id.dh, "field 'tv_remark'");
    target.remarkView = finder.castView(view, R.id.dh, "field 'tv_remark'");
    view = finder.findRequiredView(source, R.id.aj, "field 'image_arrow'");
    target.arrowImage = finder.castView(view, R.id.aj, "field 'image_arrow'");
    view = finder.findRequiredView(source, R.id.at, "field 'image_received'");
    target.receivedImage = finder.castView(view, R.id.at, "field 'image_received'");
    view = finder.findRequiredView(source, R.id.da, "field 'tv_placeName'");
    target.placeNameView = finder.castView(view, R.id.da, "field 'tv_placeName'");
    view = finder.findRequiredView(source, R.id.dc, "field 'tv_product'");
    target.productView = finder.castView(view, R.id.dc, "field 'tv_product'");
    view = finder.findRequiredView(source, R.id.ct, "field 'tv_allkm'");
    target.allKmView = finder.castView(view, R.id.ct, "field 'tv_allkm'");
    view = finder.findRequiredView(source, R.id.db, "field 'tv_price'");
    target.priceView = finder.castView(view, R.id.db, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.cx, "field 'tv_businessTitle'");
    target.businessTitleView = finder.castView(view, R.id.cx, "field 'tv_businessTitle'");
  }

  /**
   * This clears the same fourteen fields that bind set. dateView is not cleared here, because it
   * is assigned outside this binder.
   */
  @Override public void unbind(T target) {
    target.sizeView = null;
    target.telView = null;
    target.receivingPeopleView = null;
    target.receivingBusinessView = null;
    target.topLineView = null;
    target.placeImage = null;
    target.remarkView = null;
    target.arrowImage = null;
    target.receivedImage = null;
    target.placeNameView = null;
    target.productView = null;
    target.allKmView = null;
    target.priceView = null;
    target.businessTitleView = null;
  }
}
