/*
 * Decodes an image for the loader in two passes over one in-memory copy of the stream. A
 * bounds-only decode gets the source size. A full decode then uses the larger of the sample size
 * for the target size and scale type and the sample size the texture limit needs. For EXACTLY and
 * EXACTLY_STRETCHED the result is afterwards rescaled by a matrix. An unreadable stream, non-image
 * data or a failed decode is logged and gives null.
 */
package com.drasalin.imagedownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the stream of ImageDecoderInfo's decoding uri to the target size: sampled down while
 * decoding, then scaled exactly for the view's scale type.
 */
public class BaseImageDecoder implements IImageDecoder {
	private static final String TAG = "BaseImageDecoder";

	protected final boolean loggingEnabled;

	public BaseImageDecoder(boolean loggingEnabled) {
		this.loggingEnabled = loggingEnabled;
	}

	/**
	 * Returns null when the stream can't be read or is not an image.
	 */
	@Override
	public Bitmap decode(ImageDecoderInfo info) {
		byte[] data;
		try {
			InputStream is = info.getDownloader().getStream(info.getDecodingUri(), info.getExtra());
			try {
				// The stream is read fully into a byte array, because both decode passes need the
				// same data and the stream can be read only once.
				data = readAll(is);
			} finally {
				IoUtils.closeSilently(is);
			}
		} catch (IOException e) {
			Log.e(TAG, info.getDecodingUri() + ": " + e);
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			Log.e(TAG, "不是图片: " + info.getDecodingUri());
			return null;
		}
		ImageSize srcSize = new ImageSize(bounds.outWidth, bounds.outHeight);
		ImageSize targetSize = info.getTargetSize();

		BitmapFactory.Options options = new BitmapFactory.Options();
		if (info.getDecodingOptions() != null) {
			options.inPreferredConfig = info.getDecodingOptions().inPreferredConfig;
		}
		// With no target size, inSampleSize keeps its default and the image is decoded at full
		// size. Otherwise the larger sample size wins, keeping the bitmap within the texture limit
		// even when the view asks for more.
		if (targetSize != null) {
			options.inSampleSize = Math.max(
					ImageSizeUtils.computeImageSampleSize(srcSize, targetSize, info.getViewScaleType(),
							info.getImageScaleType() == ImageScaleType.IN_SAMPLE_POWER_OF_2),
					ImageSizeUtils.getTextureSampleSize(srcSize));
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			Log.e(TAG, "解码失败: " + info.getDecodingUri());
			return null;
		}
		if (loggingEnabled) {
			Log.d(TAG, srcSize + " -> " + bitmap.getWidth() + "x" + bitmap.getHeight() + " (1/" + options.inSampleSize
					+ ") " + info.getDecodingUri());
		}
		return scaleExactly(bitmap, info);
	}

	/**
	 * EXACTLY shrinks the bitmap to the target size, EXACTLY_STRETCHED also enlarges it.
	 */
	protected Bitmap scaleExactly(Bitmap bitmap, ImageDecoderInfo info) {
		ImageScaleType scaleType = info.getImageScaleType();
		if (info.getTargetSize() == null
				|| (scaleType != ImageScaleType.EXACTLY && scaleType != ImageScaleType.EXACTLY_STRETCHED)) {
			return bitmap;
		}
		ImageSize srcSize = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
		float scale = ImageSizeUtils.computeScale(srcSize, info.getTargetSize(), info.getViewScaleType(),
				scaleType == ImageScaleType.EXACTLY_STRETCHED);
		if (Float.compare(scale, 1f) == 0) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		// createBitmap may return the source itself; only a distinct copy lets the source be
		// recycled.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[IoUtils.DEFAULT_BUFFER_SIZE];
		int count;
		// Reads to end of stream in buffer-sized chunks. An empty stream gives an empty array,
		// which the bounds check then rejects as not an image.
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
		return os.toByteArray();
	}
}
