/*
 * ImageView that shows an asynchronously loaded bitmap for a non-empty URL only when it matches
 * the URL most recently requested for it, so a late result for an earlier request is ignored.
 * Callers set requestUrl before loading, can ask needsReload whether the shown bitmap already
 * belongs to a URL, and deliver results to onImageLoaded. bitmap and loadedUrl record what is
 * actually shown.
 */
package com.drasalin.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drasalin.imagedownloader.IImageRequestUrl;

public class RequestImageView extends ImageView implements IImageRequestUrl {
    private Bitmap bitmap;
    private String requestUrl;
    private String loadedUrl;

    public RequestImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RequestImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestImageView(Context context) {
        super(context);
    }

    public void setRequestUrl(String url) {
        this.requestUrl = url;
    }

    public void onImageLoaded(Bitmap bitmap, String url) {
        if (!TextUtils.isEmpty(requestUrl) && !TextUtils.isEmpty(url) && bitmap != null && !bitmap.isRecycled()) {
            if (requestUrl.equals(url)) {//异步传回的URl与当前需求的URl一致时显示
                // Skips setImageBitmap when this URL's bitmap is already shown and not recycled.
                if ((!url.equals(loadedUrl)) || (this.bitmap == null) || this.bitmap.isRecycled()) {//当前显示图片非此url,或显示图片为空时,才会显示
                    setImageBitmap(bitmap);
                    this.bitmap = bitmap;
                    loadedUrl = url;
                }
            }
        }
        // An empty url sets the given bitmap as a placeholder without remembering it, so
        // needsReload returns true for any URL afterwards.
        if (TextUtils.isEmpty(url)) {
            setImageBitmap(bitmap);
            this.bitmap = null;
            loadedUrl = null;
            System.out.println("加载中...........");
        }
    }

    public boolean needsReload(String url) {
        boolean reload;
        // A recycled bitmap forces a reload even when it belongs to the same URL.
        if (!TextUtils.isEmpty(url) && url.equals(loadedUrl) && bitmap != null && !bitmap.isRecycled()) {
            System.out.println("显示的正是该url的图片,无需再请求............");
            reload = false;
        } else {
            reload = true;
        }
        return reload;
    }

    @Override
    public String getRequestUrl() {
        return requestUrl;
    }
}
