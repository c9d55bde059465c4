package com.drasalin.imagedownloader;

import android.graphics.Bitmap;

/**
 * Hands a loaded bitmap to the view of one displayImage call.
 */
public class BaseImageCallBack {
	private final BaseImageViewAware imageAware;

	/**
	 * url and imageSize are not kept; the url is always read back from the view.
	 */
	public BaseImageCallBack(BaseImageViewAware imageAware, String url, ImageSize imageSize) {
		this.imageAware = imageAware;
	}

	/**
	 * The url the view asks for now (null when the view doesn't say), so a task whose url is no
	 * longer wanted is skipped.
	 */
	public String getImageUri() {
		return imageAware.getRequestUrl();
	}

	/** Shows the image loaded for uri */
	public void displayImage(Bitmap bitmap, String uri) {
		imageAware.setBitmap(bitmap, uri);
	}

	/** Shows a placeholder image */
	public void setImageBitmap(Bitmap bitmap) {
		imageAware.setBitmap(bitmap, null);
	}
}
