/*
 * Loads a bitmap for one callback and posts its display to a Handler. run() proceeds only when the
 * task's uri and the callback's uri match or either is empty. It first checks the memory cache. On
 * a miss it decodes from a local file and falls back to the original uri. A good result is cached
 * and displayed; otherwise a scaled placeholder resource is shown. Newly decoded bitmaps are
 * written to disk on the decoder info's executor, outside the task's lock.
 */
package com.drasalin.imagedownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.drasalin.utils.LruCacheBitmap;
import com.drasalin.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 加载和显示图片任务
 */
public class LoadAndDisplayImageTask implements Runnable {
    /* 缓冲大小 */
    private static final int BUFFER_SIZE = 32 * 1024; // 32 Kb

	BaseImageCallBack displayCallback; // 显示callback
	ImageDecoderInfo decoderInfo; // 解码图片对象
	private LruCacheBitmap memoryCache; // 图片内存缓存
	private String memoryCacheKey; // 图片内存缓存key
	private Handler handler; // 处理器对象
	private Context context; // 上下文
    private ReentrantLock lock;

	/**
	 * 加载和显示图片任务构造函数
	 */
	public LoadAndDisplayImageTask(Context context, String photoUrl, ImageSize minImageSize,
                                   BaseImageCallBack displayCallback, Handler handler, ReentrantLock reentrantLock) {
		this.displayCallback = displayCallback;
        decoderInfo = new ImageDecoderInfo(context); // 解码出图片对象
		decoderInfo.setImageUri(photoUrl);
		// The decoding uri starts as the original uri; loadBitmap may switch it to a local file
		// uri before decoding.
		decoderInfo.setDecodingUri(photoUrl);
		decoderInfo.setTargetSize(minImageSize);
		decoderInfo.setMemoryCacheKey(decoderInfo.getCacheKey());
		memoryCache = decoderInfo.getMemoryCache();
		// The cache key is computed once here and reused for the memory-cache lookup and put, the
		// disc-cache lookup and the disc-cache update.
		memoryCacheKey = decoderInfo.getMemoryCacheKey();
		this.handler = handler;
		this.context = context;
        this.lock = reentrantLock;
	}

	@Override
    public void run() {

		// 任务的uri与callback的uri都不为空且不相等时，直接退出；否则显示需要的图片。
		if (TextUtils.isEmpty(decoderInfo.getImageUri())
				|| TextUtils.isEmpty(displayCallback.getImageUri())
				|| decoderInfo.getImageUri().equals(displayCallback.getImageUri())) {
			// The lookup, decode and cache put all happen under the lock supplied by the caller,
			// so tasks given the same lock run this section one at a time.
			lock.lock();
			final Bitmap cachedBitmap = memoryCache.get(memoryCacheKey); // 获取图片缓存中的Bitmap
			if (cachedBitmap != null && !cachedBitmap.isRecycled() && displayCallback != null) {
				// The bitmap is only handed to the callback inside the posted Runnable, so the
				// display runs on the Handler's thread.
				handler.post(new Runnable() {
					@Override
                    public void run() {
						displayCallback.displayImage(cachedBitmap, decoderInfo.getImageUri()); // 显示缓存的图片
					}
				});
			} else {
				// 如果没有缓存命中，执行加载图片思路
				final Bitmap loadedBitmap = loadBitmap();
				if (loadedBitmap != null && !loadedBitmap.isRecycled() && displayCallback != null) {
					// The bitmap is cached before the display is posted, so a later task with the
					// same key hits the cache instead of decoding again.
					memoryCache.put(memoryCacheKey, loadedBitmap); // 加入图片内存缓存
					handler.post(new Runnable() {
						@Override
                        public void run() {
							displayCallback.displayImage(loadedBitmap, decoderInfo.getImageUri()); // 显示加载后的图片
						}
					});
				} else {
					// 显示默认提示图片
					handler.post(new Runnable() {
						@Override
                        public void run() {
							displayResourceImage(decoderInfo.getTargetSize());
						}
					});
				}
			}
            lock.unlock();
		}
	}

    private Bitmap loadBitmap() {
        String uri = decoderInfo.getImageUri();
        File imageFile = resolveCacheFile(uri); // 获取图片的缓存文件

        Bitmap bmp = null;
        try {
            if (imageFile != null) {
                if (imageFile.exists()) { // 如果本地缓存文件存在情况
                    decoderInfo.setDecodingUri(IImageDownloader.Scheme.FILE.wrap(imageFile.getAbsolutePath()));
                    bmp = decodeImage();
                }
            }
            // A bitmap counts as valid only if it is non-null with positive width and height. The
            // empty branch means a valid local decode skips the fallback. For example, if the
            // cached file decodes to null, the original uri is decoded instead.
            if (bmp!=null&&bmp.getWidth()>0&&bmp.getHeight()>0) { } else {
                // 如果本地缓存文件不存在或者不正确情况
                decoderInfo.setDecodingUri(uri);
                // 解码成bitmap到内存中
                bmp = decodeImage();
                // 保存图片到本地
                // 存文件在单独线程处理
                if (imageFile != null && bmp!=null&&bmp.getWidth()>0&&bmp.getHeight()>0) {
                    // The save is attempted only when resolveCacheFile produced a file, which
                    // requires an http, https or file uri.
                    saveBitmapToFile(bmp, imageFile);
                }
            }
            // 如果最后图片的width或者height小于等于0时都认为解码失败
            if (bmp!=null&&bmp.getWidth()>0&&bmp.getHeight()>0) {
            } else {
                // This failure is reported only after both the local and the fallback decode fail
                // to give a usable bitmap.
                notifyFailure(FailReason.FailType.DECODING_ERROR, null);
                System.out.println("\u53d6\u56fe\u7247\u5931\u8d25:");
            }
        } catch (IllegalStateException e) {  // 处理网络访问不了时
            System.out.println("\u53d6\u7f51\u7edc\u56fe\u7247\u5931\u8d25:" + e.getMessage());
            notifyFailure(FailReason.FailType.NETWORK_DENIED, null);
        } catch (OutOfMemoryError e) {
            System.out.println("\u53d6\u7f51\u7edc\u56fe\u7247\u5931\u8d25:" + e.getMessage());
            notifyFailure(FailReason.FailType.OUT_OF_MEMORY, e);
        } catch (Throwable e) {
            System.out.println("\u53d6\u7f51\u7edc\u56fe\u7247\u5931\u8d25:" + e.getMessage());
            notifyFailure(FailReason.FailType.UNKNOWN, e);
        }

        // If an exception was caught, bmp keeps whatever it held before the throw, usually null,
        // and run() then shows the placeholder.
        return bmp;
    }

	private void displayResourceImage(final ImageSize minImageSize) {
		// The key joins the placeholder's resource id with the target size, so each size of the
		// same placeholder is cached under its own key.
		String imageKey = ImageDecoderInfo.generateCacheKey("drawable://" + minImageSize.getPlaceholderResId(), minImageSize);
		Bitmap bmp = memoryCache.get(imageKey); // 内存缓存取图片
		if (bmp!=null&&!bmp.isRecycled()) {
			displayCallback.setImageBitmap(bmp);
		} else {
			bmp = Utils.decodeScaledResource(context.getResources(),minImageSize.getWidth(), minImageSize.getHeight(),minImageSize.getPlaceholderResId());
			if (bmp!=null) {
				displayCallback.setImageBitmap(bmp);
				memoryCache.put(imageKey, bmp);
			}
		}
	}

	/**
	 * 获取缓存文件夹中的缓存文件
	 */
	private File resolveCacheFile(String imageUri) {
		File cacheFile = null;
		if (!TextUtils.isEmpty(imageUri)) {
			if (IImageDownloader.Scheme.HTTP.belongsTo(imageUri)
					|| IImageDownloader.Scheme.HTTPS.belongsTo(imageUri)) {
				// For http and https, the local copy is whatever the disc cache holds under the
				// memory cache key. Any other scheme, or an empty uri, yields null.
				cacheFile = decoderInfo.getDiscCache().get(memoryCacheKey);
			} else if (IImageDownloader.Scheme.FILE.belongsTo(imageUri)) {
				cacheFile = new File(IImageDownloader.Scheme.FILE.crop(imageUri));
			}
		}
		return cacheFile;
	}

	/**
	 * 解码图片成内存Bitmap
	 */
	private Bitmap decodeImage() {
        Bitmap bitmap = null; // 图片bitmap对象
        try {
            // An OutOfMemoryError from the decoder is logged and turned into null here, so
            // loadBitmap treats it as a failed decode rather than catching it.
            bitmap = decoderInfo.getDecoder().decode(decoderInfo);
        } catch (OutOfMemoryError e) {
            Log.e("OutOfMemoryError/decodeImage",e.toString());
        }
		return bitmap;
	}

	/**
	 * 下载图片到本地文件
	 */
	private boolean downloadToFile(File targetFile) throws IOException {
		InputStream is = decoderInfo.getDownloader().getStream(decoderInfo.getImageUri(), decoderInfo.getExtra()); // 输入流
		boolean copied;
		try {
			// The inner finally closes the output before the outer finally closes the input. Both
			// streams are closed even when the copy throws, and the exception still propagates.
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(targetFile),BUFFER_SIZE); // 文件输出流
			try {
				copied = IoUtils.copyStream(is, os,new IoUtils.CopyListener() {
					@Override
					public boolean onBytesCopied(int current, int total) {
						return false;
					}
				}); // 文件保存数据
			} finally {
				IoUtils.closeSilently(os);
			}
		} finally {
			IoUtils.closeSilently(is);
		}
		return copied;
	}

	/**
	 * 保存图片到本地
	 */
	private void saveBitmapToFile(final Bitmap bitmap, final File file) {
		// The compress-and-write step runs on the executor, so the task does not wait for it while
		// holding the lock.
		decoderInfo.getExecutor().execute(new Runnable() {
			@Override
			public void run() {

				if (bitmap ==null) {
					return;
				}
				BufferedOutputStream bos = null; // 文件输出流
				try {
					bos = new BufferedOutputStream(new FileOutputStream(file),BUFFER_SIZE);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos); // 图片保存
					// The disc-cache entry is added or updated only when the file could be opened,
					// since a FileNotFoundException skips this line.
					decoderInfo.getDiscCache().put(decoderInfo.getMemoryCacheKey(), file); // 磁盘缓存加入或者更新
					System.out.println("\u5b58\u56fe\u7247\u5230\u672c\u5730:"+file.getAbsolutePath());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					IoUtils.closeSilently(bos);
				}
			}
		});
	}

	/**
	 * 取消显示
	 */
	private void cancelDisplay() {

	}

	/**
	 * 通知显示失败处理
	 */
	private void notifyFailure(FailReason.FailType failType, Throwable failCause) {
	}
}
