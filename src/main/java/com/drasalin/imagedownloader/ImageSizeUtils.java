/*
 * Works out target sizes and downscale factors for decoding an image to fit a view.
 * createImageSizeForAware reads the size from the view wrapper. computeImageSampleSize and
 * getTextureSampleSize give integer sample sizes, the latter against a GL texture limit read once
 * at class load, and computeScale gives a float scale. CROP lets the image cover the target.
 */
package com.drasalin.imagedownloader;

import android.opengl.GLES10;

import java.math.BigDecimal;

public final class ImageSizeUtils {
	private ImageSizeUtils(){
		
	}
	private static  ImageSize maxTextureSize;
	
    private static final int DEFAULT_MAX_TEXTURE_SIZE = 2048;
    
    // Reads the GL max texture size, never smaller than the default
    static {
    	 int[] maxTextureSize = new int[1];
    	 GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
    	 int maxWidth = maxTextureSize[0];
         int maxHeight = maxTextureSize[0];
        
         maxWidth = Math.max(maxWidth, DEFAULT_MAX_TEXTURE_SIZE);
         maxHeight = Math.max(maxHeight, DEFAULT_MAX_TEXTURE_SIZE);
    	 ImageSizeUtils.maxTextureSize=new ImageSize(maxWidth,maxHeight);
    }
    public static ImageSize createImageSizeForAware(IImageAware aware,ImageSize minImageSize){
    	 int width=aware.getWidth();
         // Non-positive view sizes fall back to the given minimum, one side at a time.
         if (width<=0) {
        	 width=minImageSize.getWidth();
         }
         int height=aware.getHeight();
         if (height<=0) {
        	 height=minImageSize.getHeight();
         }
		return new ImageSize(width, height);
    }
 
 
    public static int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType,
            boolean powerOf2Scale) {
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int scale = 1;
       
        // Integer division truncates before rounding, so each ratio is already whole: 1600/400
        // gives 4 and 1000/300 gives 3.
        BigDecimal widthRatio=new BigDecimal(srcWidth / targetWidth);
        BigDecimal heightRatio=new BigDecimal(srcHeight /targetHeight);
        int widthScale =widthRatio.setScale(0, BigDecimal.ROUND_HALF_UP).intValue(); 
        int heightScale=heightRatio.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    while (true) {
                        // Keeps halving while either half would still reach the target: 1600x1200
                        // against 400x400 halves twice, giving 4.
                        if (srcWidth / 2 < targetWidth && srcHeight / 2 < targetHeight) { 
                            break;
                        }
                        srcWidth /= 2;
                        srcHeight /= 2;
                        scale *= 2;
                    }
                } else {
                    // Larger ratio for FIT_INSIDE: 1600x1200 to 400x400 gives max(4, 3) = 4, while
                    // CROP below takes the min, 3.
                    scale = Math.max(widthScale, heightScale);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    while (true) {
                        // Stops as soon as either half would fall below the target: 1600x1200
                        // against 400x400 halves once, giving 2.
                        if (srcWidth / 2 < targetWidth || srcHeight / 2 < targetHeight) {
                            break;
                        }
                        srcWidth /= 2;
                        srcHeight /= 2;
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(widthScale, heightScale);
                }
                break;
        }

        // A source smaller than the target gives ratios of 0, raised here to 1.
        if (scale < 1) {
            scale = 1;
        }
        return scale;

    }
    
    /** Returns sample size for incoming URI during down scaling of image for Image View's max texture size */
    public static int getTextureSampleSize(ImageSize srcSize) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();

        final int maxWidth = maxTextureSize.getWidth();
        final int maxHeight = maxTextureSize.getHeight();
        // For example, 5000x3000 with a 2048 limit gives max(3, 2) = 3.
        final int widthScale = (int) Math.ceil((float) srcWidth / maxWidth);
        final int heightScale = (int) Math.ceil((float) srcHeight / maxHeight);
        return Math.max(widthScale, heightScale);
    }
    
    public static float computeScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType,
            boolean powerOf2Scale) {
        float scale = 1;
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
 
        final float widthScale =1.0f* srcWidth / targetWidth;
        final float heightScale =1.0f* srcHeight / targetHeight;

        // Fits one side exactly and derives the other from the chosen ratio: 1000x500 to 200x200
        // with CROP has ratios 5 and 2.5, so the width becomes 1000 / 2.5 = 400.
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale)
                || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            targetHeight = (int) (srcHeight / widthScale);
        } else {
            targetWidth = (int) (srcWidth / heightScale);
        }

        // Without power-of-2 scaling, only a shrink in both sides counts; with it, a change in
        // both sides either way counts. The example gives 400x200 against 1000x500, so the scale
        // is 0.4.
        if ((powerOf2Scale == false && targetWidth < srcWidth && targetHeight < srcHeight)
                || (powerOf2Scale && targetWidth != srcWidth && targetHeight != srcHeight)) {
            scale = (float) targetWidth / srcWidth;
        }
        return scale;
    }
}
