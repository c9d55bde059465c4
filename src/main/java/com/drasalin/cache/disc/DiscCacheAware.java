package com.drasalin.cache.disc;

import java.io.File;

/**
 * Disk cache of image files, keyed by the image's cache key.
 */
public interface DiscCacheAware {
	/**
	 * The cache file of the key; it may not exist yet (the caller then writes it and calls put).
	 */
	File get(String key);

	/**
	 * Records the file written for the key.
	 */
	void put(String key, File file);
}
