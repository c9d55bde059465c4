/*
 * Process-wide image loader that keeps decoded bitmaps in an in-memory LRU cache and fetches
 * missing ones on fixed thread pools. displayImage serves views: it shows a cached bitmap or a
 * placeholder, then queues a LoadAndDisplayImageTask that shares a per-key lock. loadImage serves
 * callback users: on a pool thread, downloadImage reuses or writes a file named after the URL, and
 * decodeAndSend posts a computed height (what 0) and then the bitmap (what 1) to a Handler that
 * calls the IImageCallBack. A read/write lock on the folder lets pruning run only while no load is
 * reading or writing files.
 */
package com.drasalin.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.drasalin.cache.disc.DiscCacheAware;
import com.drasalin.cache.disc.DiscCacheUtils;
import com.drasalin.customview.RequestImageView;
import com.drasalin.imagedownloader.BaseImageCallBack;
import com.drasalin.imagedownloader.BaseImageViewAware;
import com.drasalin.imagedownloader.IImageCallBack;
import com.drasalin.imagedownloader.ImageDecoderInfo;
import com.drasalin.imagedownloader.ImageSize;
import com.drasalin.imagedownloader.IoUtils;
import com.drasalin.imagedownloader.LoadAndDisplayImageTask;
import com.drasalin.utils.Constant;
import com.drasalin.utils.LRULinkedHashMap;
import com.drasalin.utils.LruCacheBitmap;
import com.drasalin.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AsynImageLoader {

    private Context context;
    private Handler mainHandler;
    private LruCacheBitmap bitmapCache;
    private ExecutorService loadExecutor;
    private ExecutorService fileExecutor;
    private DiscCacheAware discCache;
    /**
     * Gates only loadImage; pauseLoading clears it, and resumeLoading and releaseMemory set it
     * again.
     */
    private boolean loadingEnabled = true;
    private static AsynImageLoader instance = null;

    private AsynImageLoader(int maxThreads, Context context) {

        // A no-argument Handler binds to the looper of the constructing thread, so the first
        // getInstance call must come from a thread with a looper.
        mainHandler = new Handler();
        bitmapCache = new LruCacheBitmap();

        loadExecutor = Executors.newFixedThreadPool(maxThreads);
        fileExecutor = Executors.newFixedThreadPool(maxThreads);

        discCache = DiscCacheUtils.createDiscCache(context, DiscCacheUtils.createFileNameGenerator(), 100 * 1024
                * 1024, 100);
        this.context = context;
        this.displayMetrics = Utils.getInstance().getDisplayMetrics(context);
    }

    /**
     * The first call creates the instance with three threads per pool and keeps that call's
     * context; later calls ignore their context argument.
     */
    public static AsynImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AsynImageLoader(3, context);
        }
        return instance;
    }

    public Bitmap getCachedBitmap(String url, ImageSize imageSize) {
        if (!TextUtils.isEmpty(url)) {
            // Removes every parenthesised run of lowercase letters and digits and all whitespace,
            // so "a(b1)/c d.jpg" becomes "a/c.jpg", matching how loadImage rewrites URLs before
            // decodeAndSend caches them under url + imageSize.toString().
            url = url.replaceAll("\\([a-z0-9]*\\)", "").replaceAll("\\s+", "");
        }
        Bitmap bitmap = bitmapCache.get(url + imageSize.toString());
        return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
    }

    public void cacheBitmap(String url, Bitmap bitmap) {
        if (!TextUtils.isEmpty(url) && bitmap != null) {
            // Stores under the URL itself, with no size suffix.
            bitmapCache.put(url, bitmap);
        }
    }

    public void cacheBitmap(String url, Bitmap bitmap, int index) {
        if (!TextUtils.isEmpty(url) && bitmap != null) {
            bitmapCache.putWithIndex(url, bitmap, index);
        }
    }

    public void releaseMemory() {
        System.gc();
        System.runFinalization();
        loadingEnabled = true;
    }

    /**
     * After recycle the bitmap can no longer be drawn, so callers must drop any reference they
     * still hold.
     */
    public void recycleBitmap(String url) {
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = bitmapCache.get(url);
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmapCache.remove(url);
            }
        }
    }

    /**
     * 从缓存中移除bitmap
     */
    public void removeFromCache(String url) {
        if (!TextUtils.isEmpty(url) && bitmapCache.get(url) != null) {
            bitmapCache.remove(url);
        }
    }

    /**
     * 只加载数据的
     */
    public void loadImage(String url, final ImageSize imageSize,
            final IImageCallBack cb) {
        // The Handler binds to the calling thread's looper, so the callback runs on that thread.
        final Handler handler = createCallbackHandler(cb);
        if (TextUtils.isEmpty(url)) {
            // An empty URL reports a failed load at once, as what 1 with a null bitmap.
            handler.sendMessage(handler.obtainMessage(1, null));
            return;
        }
        final String processUrl = url.replaceAll("\\([a-z0-9]*\\)", "")
                .replaceAll("\\s+", "");
        // While loading is paused, the request is dropped and the callback is never called.
        if (loadingEnabled) {
            loadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    downloadImage(processUrl, handler, imageSize);
                }
            });
        }
    }

    private DisplayMetrics displayMetrics;
    private LRULinkedHashMap<String, ReentrantLock> keyLocks = new LRULinkedHashMap<String, ReentrantLock>(
            20);
    private LinkedList<Runnable> taskQueue = new LinkedList<Runnable>();
    private ReentrantReadWriteLock cacheDirLock = new ReentrantReadWriteLock();

    /** 显示图片 */
    public void displayImage(final String url, final ImageSize imageSize,
            ImageView imageView) {

        // A RequestImageView records the URL and can stop the load here when it reports no reload
        // is needed.
        if (imageView instanceof RequestImageView) {
            RequestImageView requestImageView = (RequestImageView) imageView;
            requestImageView.setRequestUrl(url);
            if (!requestImageView.needsReload(url)) {
                return;
            }
        }

        BaseImageViewAware imageAware = new BaseImageViewAware(imageView, url);

        if (TextUtils.isEmpty(url)) {
            this.loadPlaceholder(imageSize, imageAware);
        } else {
            String key = ImageDecoderInfo.generateCacheKey(url, imageSize);

            // Tasks for the same cache key get the same lock, which is handed to
            // LoadAndDisplayImageTask.
            ReentrantLock loadFromDiscCacheLock = keyLocks.get(key);
            if (loadFromDiscCacheLock == null) {
                loadFromDiscCacheLock = new ReentrantLock();
                keyLocks.put(key, loadFromDiscCacheLock);
            }

            Bitmap bmp = bitmapCache.get(key);
            if (bmp != null && !bmp.isRecycled()) {
                imageAware.setBitmap(bmp, url);
            } else {
                // The placeholder stays visible until the task sets the loaded bitmap.
                this.loadPlaceholder(imageSize, imageAware);

                BaseImageCallBack callBack = new BaseImageCallBack(imageAware,
                        url, imageSize);

                LoadAndDisplayImageTask imageTask = new LoadAndDisplayImageTask(
                        context, url, imageSize, callBack, mainHandler,
                        loadFromDiscCacheLock);

                taskQueue.add(imageTask);
                taskQueue.removeLast();
                // Unlike loadImage, this path is not gated by loadingEnabled.
                loadExecutor.execute(imageTask);
            }

        }
    }

    /** 载入占位图片 */
    private void loadPlaceholder(ImageSize imageSize, BaseImageViewAware imageView) {
        String key = ImageDecoderInfo.generateCacheKey("drawable://"
                + imageSize.getPlaceholderResId(), imageSize);

        Bitmap bmp = bitmapCache.get(key);
        if (bmp != null && !bmp.isRecycled()) {
            imageView.setBitmap(bmp, null);
        } else {
            bmp = Utils.decodeScaledResource(context.getResources(),
                    imageSize.getWidth(), imageSize.getHeight(), imageSize.getPlaceholderResId());
            if (bmp != null) {
                imageView.setBitmap(bmp, null);
                bitmapCache.put(key, bmp);
            }
        }
    }

    /**
     * 创建一个回调的句柄
     */
    private Handler createCallbackHandler(final IImageCallBack cb) {
        // what 0 carries the computed height as an Integer, and what 1 carries the Bitmap, or null
        // for a failed load.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 0:
                    Object heightObj = msg.obj;
                    if (heightObj != null) {
                        cb.onHeightCalculated((Integer) heightObj);
                    }
                    break;
                case 1:
                    Object bmpObj = msg.obj;
                    if (bmpObj != null) {
                        cb.onImageLoaded((Bitmap) bmpObj, null);
                    } else {
                        cb.onImageLoaded(null, null);
                    }
                    break;

                }
            }

        };
    }

    protected void downloadImage(final String url, final Handler handler,
            final ImageSize imageSize) {
        String storageState = Environment.getExternalStorageState();
        String dir;
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            dir = Constant.IMAGE_DIR;
            // Files are pruned only on external storage, only when free space is low, and only
            // while no other load is using the folder.
            if (cacheDirLock.writeLock().tryLock()) {
                try {
                    clearCacheDir(dir);
                } finally {
                    cacheDirLock.writeLock().unlock();
                }
            }
        } else {
            // Without mounted external storage, images go under the app's internal cache folder,
            // which this loader never prunes.
            dir = context.getCacheDir().getAbsolutePath() + "/images/";
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // 首先查看本地有没有已下载的图

        String picPath = dir + url.hashCode();
        // The file name is the decimal hashCode of the processed URL, so the same URL always maps
        // to the same file.
        File picFile = new File(picPath);

        // Holding the read lock across the existence check, download and decode keeps
        // clearCacheDir from emptying the folder midway; each branch releases it.
        cacheDirLock.readLock().lock();
        if (picFile.exists()) {
            System.out.println("本地图片存在:" + url);
            decodeAndSend(handler, picPath, url, imageSize);
            cacheDirLock.readLock().unlock();
        } else {
            InputStream is = null;
            FileOutputStream os = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url)
                        .openConnection();

                // Asking for identity encoding means the bytes written to the file are the image
                // itself, not a compressed stream.
                conn.setRequestProperty("Accept-Encoding", "identity");

                int imgRespCode = conn.getResponseCode();
                // Any status other than 200, or an exception, is reported as a failed load.
                if (imgRespCode == HttpURLConnection.HTTP_OK) {
                    // 下载图片
                    is = conn.getInputStream();
                    os = new FileOutputStream(picPath);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    // Streams are closed before decoding so the file is complete on disk.
                    is.close();
                    os.close();
                    decodeAndSend(handler, picPath, url, imageSize);
                } else {
                    handler.sendMessage(handler.obtainMessage(1, null));
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(1, null));
            } catch (IOException e) {
                e.printStackTrace();
                IoUtils.closeSilently(is);
                IoUtils.closeSilently(os);
                // A partly written file is not kept as a cached image.
                new File(picPath).delete();
                handler.sendMessage(handler.obtainMessage(1, null));
            } finally {
                cacheDirLock.readLock().unlock();
            }
        }
    }

    /**
     * 清理缓存目录
     */
    private void clearCacheDir(String dir) {
        // 这个实际上是外部存储卡的路径
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(rootPath);
        int blockSize = statFs.getBlockSize();
        int blockCount = statFs.getBlockCount();
        int available = statFs.getAvailableBlocks();

        float blockSizeMb = (float) blockSize / (1024 * 1024);
        // With 4096-byte blocks and 80,000 free blocks, 4096 / 1048576 * 80000 = 312.5 MB, below
        // 330, so the folder is emptied.
        float availableMb = blockSizeMb * available;
        // 如果小于330M，都清空一下
        if (availableMb < 330) {
            File folder = new File(dir);
            if (folder.exists()) {
                File[] files = folder.listFiles();
                // Deletes only the folder's direct entries.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].exists()) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    private String formatFileSize(long fileSize) {
        if (context != null) {
            return Formatter.formatFileSize(context, fileSize);
        }
        return null;
    }

    /**
     * 解码图片文件并发送结果
     */
    private void decodeAndSend(Handler handler, String picPath, String url,
            ImageSize imageSize) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(picPath);
            BitmapFactory.Options option = new BitmapFactory.Options();

            // 0.先读图片属性
            option.inJustDecodeBounds = true;
            // A bounds-only decode returns no bitmap and consumes the stream, which is why the
            // file is opened again below.
            BitmapFactory.decodeStream(fis, null, option);
            int oldW = option.outWidth;
            int oldH = option.outHeight;
            if (fis != null) {
                fis.close();
            }

            // Keeps the aspect ratio at half the screen width: for an 800x600 image on a
            // 1080-pixel-wide screen, 1080 * 2 / 4 = 540 and 600 / 800 * 540 = 405; this height is
            // posted before the bitmap.
            int newH = (int) (oldH / (float) oldW * (float) (displayMetrics.widthPixels * 2 / 4));
            handler.sendMessage(handler.obtainMessage(0, newH));

            fis = new FileInputStream(picPath);

            BitmapFactory.Options option2 = new BitmapFactory.Options();
            // 1.设置解码参数
            option2.inJustDecodeBounds = false;
            option2.inPurgeable = true;
            option2.inInputShareable = true;
            option2.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // 2.设置缩放比例
            option2.inSampleSize = calculateSampleSize(oldW, oldH, imageSize,
                    newH);
            // BitmapFactory treats a sample size below 1 as 1, so a 0 from calculateSampleSize
            // decodes at full size.
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, option2);
            // A file that fails to decode is deleted so the next request downloads it again, and
            // the failure is reported with a null bitmap.
            if (bitmap == null) {
                new File(picPath).delete();
                Log.e("bitmap为空........", url);
            }
            if (fis != null) {
                fis.close();
            }
            if (bitmap != null) {
                // Cached under the same url + imageSize.toString() key that getCachedBitmap reads.
                bitmapCache.put(url + imageSize.toString(), bitmap);
            }
            handler.sendMessage(handler.obtainMessage(1, bitmap));
        } catch (OutOfMemoryError e) {
            // On running out of memory, drops the oldest cached bitmap and retries with a copy of
            // the target 10% smaller, until a side is down to one pixel.
            IoUtils.closeSilently(fis);
            bitmapCache.evictOldest();
            if (imageSize.width > 1 && imageSize.height > 1) {
                decodeAndSend(handler, picPath, url, imageSize.scale(0.9f));
            } else {
                handler.sendMessage(handler.obtainMessage(1, null));
            }
        } catch (FileNotFoundException e) {
            e.toString();
            // A missing file is reported as a failed load.
            handler.sendMessage(handler.obtainMessage(1, null));
        } catch (Exception e) {
            e.toString();
            IoUtils.closeSilently(fis);
            handler.sendMessage(handler.obtainMessage(1, null));
        }

    }

    /**
     * 计算SampleSize
     */
    protected int calculateSampleSize(int oldW, int oldH,
            ImageSize targetImageSize, int newH) {

        int viewWidth = 0;
        int viewHeight = 0;
        // Either dimension at 0 makes the method use the screen size instead.
        if (targetImageSize != null && targetImageSize.width != 0
                && targetImageSize.height != 0) {
            viewWidth = targetImageSize.width;
            viewHeight = targetImageSize.height;
        } else {
            viewWidth = displayMetrics.widthPixels;
            viewHeight = displayMetrics.heightPixels;
        }
        // Integer division per side, taking the larger: a 2000x1500 image into 400x300 gives
        // max(5, 5) = 5, and an image smaller than the target gives 0.
        return Math.max(oldW / viewWidth, oldH / viewHeight);
    }

    public void resumeLoading() {
        loadingEnabled = true;
    }

    public void pauseLoading() {
        loadingEnabled = false;
    }

    public LruCacheBitmap getBitmapCache() {
        return bitmapCache;
    }

    public DiscCacheAware getDiscCache() {
        return discCache;
    }

    public ExecutorService getFileExecutor() {
        return fileExecutor;
    }
}
