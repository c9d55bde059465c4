package com.drasalin.imagedownloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Directories for the app's files: on external storage when it is mounted, so other programs
 * (the camera, the share targets) can write and read them; else in the app's own cache.
 */
public final class StorageUtils {
	private StorageUtils() {
	}

	/**
	 * The app's folder on external storage (photos taken by the camera are written here).
	 */
	public static File getStorageDirectory(Context context) {
		File dir = null;
		// If the folder can be neither found nor created, this falls back to the cache directory,
		// so callers still get a directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
			if (!dir.exists() && !dir.mkdirs()) {
				dir = null;
			}
		}
		return dir != null ? dir : getCacheDirectory(context);
	}

	/**
	 * The app's external cache directory, or its internal cache directory when external storage
	 * is not available.
	 */
	public static File getCacheDirectory(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// This can still be null while storage is mounted. The internal cache then takes over.
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
