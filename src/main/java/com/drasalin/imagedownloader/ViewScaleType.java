package com.drasalin.imagedownloader;

import android.widget.ImageView;

/**
 * Scale type of the image, derived from the scale type of an ImageView.
 */
public enum ViewScaleType {
	/**
	 * Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width and height) of the
	 * image will be equal to or less than the corresponding dimension of the view (minus padding). No cropping.<br />
	 */
	FIT_INSIDE,

	/**
	 * Scale the image uniformly (maintain the image's aspect ratio) so that the both dimensions (width and height) of
	 * the image will be equal to or larger than the corresponding dimension of the view (minus padding). Image is
	 * cropped if needed.<br />
	 */
	CROP;

	/**
	 * 获取图片适应屏幕缩放方式
	 */
	public static ViewScaleType fromImageView(ImageView imageView) {

        // CROP is the default, so CENTER, CENTER_CROP, MATRIX and any scale type not listed below
        // map to it.
        ViewScaleType viewScaleType = CROP;
        switch (imageView.getScaleType()) {
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_END:
            case FIT_START:
            case FIT_XY:
                // The cases fall through on purpose. Each scale type listed here keeps the whole
                // image inside the view.
                viewScaleType = FIT_INSIDE;
        }
		return viewScaleType;
	}
}
