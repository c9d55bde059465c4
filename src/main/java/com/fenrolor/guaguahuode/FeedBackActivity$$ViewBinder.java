/*
 * Wires FeedBackActivity's three view fields to views found in the source by id and routes clicks
 * on the phone text to onTelClick; unbind clears those fields.
 */
package com.fenrolor.guaguahuode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		bindViews(finder, target, source);
		
	}

	@Override
	public void unbind(T target) {
		unbindViews(target);
		
	}
	
	public void bindViews(ButterKnife.Finder finder, final T target, Object source) { 
	    View view;
	    // A required lookup, so a missing view raises an error naming the field.
	    view = finder.findRequiredView(source, R.id.ds, "field 'tv_tel' and method 'tel'");
	    target.telText = finder.castView(view, R.id.ds, "");
	    // The debouncing listener drops rapid repeat clicks.
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      public void doClick(View v) 
	      {
	        target.onTelClick();
	      }
	    });
	    target.contentEdit = finder.castView(finder.findRequiredView(source, R.id.K, "field 'et_say'"), R.id.K, "field 'et_say'");
	    target.countText = finder.castView(finder.findRequiredView(source, R.id.cV, "field 'tv_nums'"), R.id.cV, "field 'tv_nums'");
	  }

	  /**
	   * Clearing the fields stops the activity holding views after unbinding.
	   */
	  public void unbindViews(T target) { 
	    target.telText = null;
	    target.contentEdit = null;
	    target.countText = null;
	  }
	}
