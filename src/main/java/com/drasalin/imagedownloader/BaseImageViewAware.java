/*
 * Wraps an ImageView in a weak reference so a loader can ask for its size and scale type, and
 * later hand it the result, without keeping the view alive. Every method reads the reference again
 * and falls back to 0, null, false or this wrapper's own hash once the view has been collected.
 * Width and height come from the measured size first, then the layout params, then the ImageView's
 * max-size field read by reflection.
 */
package com.drasalin.imagedownloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drasalin.customview.RequestImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class BaseImageViewAware implements IImageAware, IImageRequestUrl {
	/**
	 * Weak, so isReleased turns true once the ImageView has been garbage collected.
	 */
	protected  Reference<ImageView> viewRef;
	protected boolean checkActualViewSize;
	private String imageUrl;
	@Override
	public View getView() {
		return this.getImageView();
	}
	public BaseImageViewAware(ImageView imageView,String  url){
		this(imageView,true);
		imageUrl = url;
	}
	public BaseImageViewAware(ImageView imageView, boolean checkActualViewSize){
		this.viewRef=new WeakReference<ImageView>(imageView);
		this.checkActualViewSize=checkActualViewSize;
	 }
	@Override
	public int getWidth() {
		ImageView imageView=viewRef.get();
		if (imageView!=null) {
			final ViewGroup.LayoutParams params=imageView.getLayoutParams();
			int width=0;
			// The measured width is used only when checking is on and the layout width isn't
			// WRAP_CONTENT; before layout it is 0, so the next step takes over.
			if (checkActualViewSize&&params!=null&&params.width!=ViewGroup.LayoutParams.WRAP_CONTENT) {
				width=imageView.getWidth();
			}
			// MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so they also fall through to
			// the max width.
			if (width<=0&&params!=null) {
				width=params.width;
			}
			if (width<=0) {
				width=readIntField(imageView, "mMaxWidth");
			}
			return width;
	    }
		return 0;
	}
	@Override
	public int getHeight() {
		ImageView imageView = viewRef.get();
        if (imageView != null) {
            final ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int height = 0;
            // Same order as getWidth: measured height, then layout height, then mMaxHeight.
            if (checkActualViewSize && params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = imageView.getHeight();
            }
            if (height <= 0 && params != null) height = params.height;
            if (height <= 0) height = readIntField(imageView, "mMaxHeight");

            return height;
        }
        return 0;
	}

	@Override
	public ViewScaleType getScaleType() {
		ImageView imageView = viewRef.get();
        if (imageView != null) {
            return ViewScaleType.fromImageView(imageView);
        }
        return null;
	}
	 public ImageView getImageView() {
	        return viewRef.get();
	  }
	     @Override
	    public boolean isReleased() {
	        return viewRef.get() == null;
	    }
	     @Override
	    public int getViewHashCode() {
	        ImageView imageView = viewRef.get();
	        return imageView == null ? super.hashCode() : imageView.hashCode();
	    }
	    /**
	     * Returns the named ImageView int field when it is positive and below Integer.MAX_VALUE,
	     * otherwise 0; any reflection failure is swallowed, so the result may be 0.
	     */
	    private static int readIntField(Object object, String fieldName) {
	        int value = 0;
	        try {
	            Field field = ImageView.class.getDeclaredField(fieldName);
	            field.setAccessible(true);
	            int fieldValue = (Integer) field.get(object);
	            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) value = fieldValue;
	        } catch (Exception e) {
	        }
	        return value;
	    }
		@Override
		public boolean setDrawable(Drawable wrappedDrawable) {
			ImageView imageView = viewRef.get();
	        if (imageView != null) {
	            imageView.setImageDrawable(wrappedDrawable);
	            return true;
	        }
	        return false;
		}

		@Override
		public boolean setBitmap(Bitmap bitmap, String url) {
			ImageView imageView = viewRef.get();
	        if (imageView != null) {
	       // A RequestImageView gets the bitmap together with its url through onImageLoaded
	       // instead of setImageBitmap.
	       if (imageView instanceof RequestImageView) {
	        	((RequestImageView)imageView).onImageLoaded(bitmap, url);
	        }
	       else {
	    	     imageView.setImageBitmap(bitmap);
	       }
	            return true;
	        }
	        return false;
		}
		@Override
		public String getRequestUrl() {
			ImageView imageView = viewRef.get();
	        if (imageView != null &&imageView instanceof RequestImageView) {
	        	return ((RequestImageView)imageView).getRequestUrl();
	        }
	        return null;
		}
		 
}
