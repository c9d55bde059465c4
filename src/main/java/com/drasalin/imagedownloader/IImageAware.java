/*
 * Target for a loaded image: gives size and scale type for decoding, reports release and identity,
 * and displays a drawable or bitmap.
 */
package com.drasalin.imagedownloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface IImageAware {
	int getWidth();
	int getHeight();
	ViewScaleType getScaleType();
	View getView();
	boolean isReleased();
	int getViewHashCode();
	boolean setDrawable(Drawable wrappedDrawable);
    boolean setBitmap(Bitmap bitmap,String url);
	
	 
	
}
