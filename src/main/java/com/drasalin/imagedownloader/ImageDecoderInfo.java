/*
 * Carries the state of one image request, which IImageDecoder.decode takes as input: the target
 * view wrapper, listener, source and decoding uris, memory cache key, and target and max sizes.
 * The constructor creates a new downloader and decoder for each instance, and it takes the memory
 * cache, disc cache and file executor from AsynImageLoader.getInstance(context). The other fields
 * are filled through setters after construction. getCacheKey reads imageUri and targetSize, so
 * both must be set first.
 */
package com.drasalin.imagedownloader;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.drasalin.cache.disc.DiscCacheAware;
import com.drasalin.http.AsynImageLoader;
import com.drasalin.utils.LruCacheBitmap;

import java.util.concurrent.ExecutorService;

public class ImageDecoderInfo {
    private static final String SEPARATOR = "_";
    private static final String SIZE_DELIMITER = "x";
    private BaseImageViewAware imageAware;
    private ImageSize maxSize;
    private ImageSize targetSize;
    private IImageLoadingListener listener;
    private String imageUri;
    private String decodingUri;
    private String memoryCacheKey;
    private BaseImageDownloader downloader;
    private BaseImageDecoder decoder;
    private DiscCacheAware discCache;
    private LruCacheBitmap memoryCache;
    private ExecutorService executor;
    public ImageDecoderInfo(Context context) {
		super();
		downloader=new BaseImageDownloader(context);
		decoder=new BaseImageDecoder(true);
		memoryCache = AsynImageLoader.getInstance(context).getBitmapCache();
		discCache = AsynImageLoader.getInstance(context).getDiscCache();
		executor = AsynImageLoader.getInstance(context).getFileExecutor();
	}
   
	public BaseImageViewAware getImageAware() {
		return imageAware;
	}
	public void setImageAware(BaseImageViewAware imageAware) {
		this.imageAware = imageAware;
	}
	public IImageLoadingListener getListener() {
		return listener;
	}
	public void setListener(IImageLoadingListener listener) {
		this.listener = listener;
	}
	public String getImageUri() {
		return imageUri;
	}
	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}
	/**
	 * The uri the decoder reads from: the image uri, or the disk cache file's file:// uri.
	 */
	public String getDecodingUri() {
		return decodingUri;
	}
	public void setDecodingUri(String decodingUri) {
		this.decodingUri = decodingUri;
	}
	
	 
	public String getMemoryCacheKey() {
		return memoryCacheKey;
	}

	public void setMemoryCacheKey(String memoryCacheKey) {
		this.memoryCacheKey = memoryCacheKey;
	}

	public BaseImageDownloader getDownloader() {
		return downloader;
	}
	public BaseImageDecoder getDecoder() {
		return decoder;
	}
	
	/**
	 * Builds uri, underscore, width, x, height; for example, a.jpg with a 200x300 target gives
	 * a.jpg_200x300, so one uri cached at two sizes yields two keys.
	 */
	public String getCacheKey(){
		StringBuilder builder=new StringBuilder(imageUri);
		builder.append(SEPARATOR)
		.append(targetSize.getWidth())
		.append(SIZE_DELIMITER)
		.append(targetSize.getHeight());
		return builder.toString();
	}
	/**
	 * Same format as getCacheKey for any size, so a key built here matches one built from a
	 * request with that uri and target size.
	 */
	public static String generateCacheKey(String imageUri,ImageSize imageSize){
		StringBuilder builder=new StringBuilder(imageUri);
		builder.append(SEPARATOR)
		.append(imageSize.getWidth())
		.append(SIZE_DELIMITER)
		.append(imageSize.getHeight());
		return builder.toString();
	}
	public DiscCacheAware getDiscCache() {
		return discCache;
	}
	public LruCacheBitmap getMemoryCache() {
		return memoryCache;
	}
	public Object getExtra() {
		return null;
	}
	public ImageSize getTargetSize() {
		return targetSize;
	}
	public ImageSize getMaxSize() {
		return maxSize;
	}
	public void setTargetSize(ImageSize targetSize) {
		// A zero in either dimension resets both to 480 on the passed object itself; for example,
		// 0x300 becomes 480x480.
		if (targetSize!=null&&(targetSize.getWidth()==0||targetSize.getHeight()==0)) {
			targetSize.setWidth(480);
			targetSize.setHeight(480);
		}
		this.targetSize = targetSize;
	}
	public void setMaxSize(ImageSize maxSize) {
		if (maxSize!=null&&(maxSize.getWidth()==0||maxSize.getHeight()==0)) {
			maxSize.setWidth(480);
			maxSize.setHeight(480);
		}
		this.maxSize = maxSize;
	}
	/**
	 * Fixed: every request reports EXACTLY, whatever the view or size.
	 */
	public ImageScaleType getImageScaleType() {
		return ImageScaleType.EXACTLY;
	}
	/**
	 * Fixed: CROP is returned even when the view uses another scale type.
	 */
	public ViewScaleType getViewScaleType() {
		return ViewScaleType.CROP;
	}
	/**
	 * Null until a target size is set.
	 */
	public BitmapFactory.Options getDecodingOptions() {
		return targetSize!=null?targetSize.getDecodingOptions():null;
	}
	public ExecutorService getExecutor() {
		return executor;
	}

    
    
}
