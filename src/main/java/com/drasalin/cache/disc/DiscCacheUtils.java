package com.drasalin.cache.disc;

import android.content.Context;

import com.drasalin.imagedownloader.StorageUtils;

import java.io.File;

/**
 * Builds the image loader's disk cache.
 */
public final class DiscCacheUtils {
	private DiscCacheUtils() {
	}

	/**
	 * Names the cache file of a key.
	 */
	public interface FileNameGenerator {
		String generate(String key);
	}

	/**
	 * Names files by the key's hash code.
	 */
	public static FileNameGenerator createFileNameGenerator() {
		return new FileNameGenerator() {
			@Override
			public String generate(String key) {
				// Equal keys always give equal names. Hash codes can be negative, so a name may
				// start with a minus sign.
				return String.valueOf(key.hashCode());
			}
		};
	}

	/**
	 * A cache in the "images" folder of the cache directory, holding at most discCacheSize bytes
	 * and discCacheFileCount files; the least recently used files go first.
	 */
	public static DiscCacheAware createDiscCache(Context context, FileNameGenerator fileNameGenerator,
			int discCacheSize, int discCacheFileCount) {
		File cacheDir = new File(StorageUtils.getCacheDirectory(context), "images");
		return new LimitedDiscCache(cacheDir, fileNameGenerator, discCacheSize, discCacheFileCount);
	}

	private static class LimitedDiscCache implements DiscCacheAware {
		private final File cacheDir;
		private final FileNameGenerator fileNameGenerator;
		private final long maxSize;
		private final int maxCount;

		LimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, long maxSize, int maxCount) {
			this.cacheDir = cacheDir;
			this.fileNameGenerator = fileNameGenerator;
			this.maxSize = maxSize;
			this.maxCount = maxCount;
		}

		@Override
		public synchronized File get(String key) {
			if (!cacheDir.exists()) {
				// Created on each lookup if absent, so the caller can write the returned file
				// directly.
				cacheDir.mkdirs();
			}
			File file = new File(cacheDir, fileNameGenerator.generate(key));
			if (file.exists()) {
				// The modification time records the last use.
				file.setLastModified(System.currentTimeMillis());
			}
			return file;
		}

		@Override
		public synchronized void put(String key, File file) {
			// Marks the new file as the newest one.
			file.setLastModified(System.currentTimeMillis());
			File[] files = cacheDir.listFiles();
			// listFiles gives null when the directory can't be listed; nothing is trimmed then.
			if (files == null) {
				return;
			}
			long size = 0;
			for (File f : files) {
				size += f.length();
			}
			int count = files.length;
			// Deletes the least recently used files until both limits hold. The file just put is
			// never chosen; when it is the only file left, the null check ends the loop.
			while (count > 0 && (size > maxSize || count > maxCount)) {
				File oldest = null;
				for (File f : files) {
					if (f != null && !f.equals(file) && (oldest == null || f.lastModified() < oldest.lastModified())) {
						oldest = f;
					}
				}
				if (oldest == null) {
					break;
				}
				size -= oldest.length();
				count--;
				oldest.delete();
				for (int i = 0; i < files.length; i++) {
					if (oldest.equals(files[i])) {
						// Cleared so the same file isn't picked again on the next pass.
						files[i] = null;
					}
				}
			}
		}
	}
}
