/*
 * Receives loading progress as a percent, the loaded bitmap with or without its url, and a
 * computed height.
 */
package com.drasalin.imagedownloader;

import android.graphics.Bitmap;

public interface IImageCallBack {
        void  onProgressUpdate(int percent);
        void  onBitmapLoaded(Bitmap  bitmap);
        void onBitmapLoadedWithUrl(Bitmap  bitmap ,String url);
        void onHeightCalculated(int height);
        void onImageLoaded(Bitmap bitmap, String url);

}
