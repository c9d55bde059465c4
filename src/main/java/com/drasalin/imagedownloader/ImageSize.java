/*
 * Holds a width and height in pixels, with an optional placeholder drawable id and decoding
 * options. The constructors and setters replace a zero dimension with 480, though the public
 * fields can still be written directly. divideBy and scale return new instances.
 */
package com.drasalin.imagedownloader;

import android.graphics.BitmapFactory;

import com.drasalin.library.R;

public class ImageSize {
	public int width;
	public int height;
    public int placeholderResId;
    public BitmapFactory.Options decodingOptions;
    private static final int DEFAULT_DIMENSION=480;
    private static final String SIZE_SEPARATOR="x";
    private static final int STRING_CAPACITY=9;

    public ImageSize(int width, int height) {
		super();
		this.width = width==0 ? DEFAULT_DIMENSION : width;
		this.height = height==0 ? DEFAULT_DIMENSION : height;
	}
    public ImageSize(int width, int height,int rotation) {
		super();
		// A rotation not divisible by 180, such as 90, swaps the sides: (640, 480, 90) gives
		// 480x640.
		if ((rotation %180)==0) {
			 this.width = width==0 ? DEFAULT_DIMENSION : width;
			 this.height = height==0 ? DEFAULT_DIMENSION : height;
		}else {
			 this.width = height==0 ? DEFAULT_DIMENSION : height;
			 this.height = width==0 ? DEFAULT_DIMENSION : width;
		}
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
 
	public int getPlaceholderResId() {
		// Falls back to a library default drawable and keeps it once read.
		if (placeholderResId==0) {
			placeholderResId=R.drawable.mine_default_head_small;
		}
		return placeholderResId;
	}

	public void setPlaceholderResId(int placeholderResId) {
		this.placeholderResId = placeholderResId;
	}

	public ImageSize divideBy(int scaleDivide){
		// Integer division; a side that drops to 0 becomes 480, so 300x200 divided by 500 gives
		// 480x480.
		return new ImageSize(width / scaleDivide, height / scaleDivide);
	}
	public ImageSize scale(float scale){
		// Truncates toward zero: 333x100 at 0.5 gives 166x50.
		return new ImageSize((int) (width * scale), (int) (height * scale));
	}
    @Override
	public String toString() {
    	   return new StringBuilder(STRING_CAPACITY).append(width).append(SIZE_SEPARATOR).append(height).toString();
	}
	public void setWidth(int width) {
		this.width = width==0 ? DEFAULT_DIMENSION : width;
	}
	public void setHeight(int height) {
		this.height = height==0 ? DEFAULT_DIMENSION : height;
	}
	public BitmapFactory.Options getDecodingOptions() {
		return decodingOptions;
	}
	public void setDecodingOptions(BitmapFactory.Options decodingOptions) {
		this.decodingOptions = decodingOptions;
	}
	 
}
