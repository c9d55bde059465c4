package com.drasalin.imagedownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Opens the stream of an image uri; the scheme of the uri says where it comes from.
 */
public interface IImageDownloader {

	InputStream getStream(String imageUri, Object extra) throws IOException;

	/**
	 * Uri schemes the downloader serves: "http://", "https://", "file://" and "drawable://" (the
	 * resource id follows).
	 */
	public enum Scheme {
		HTTP("http"), HTTPS("https"), FILE("file"), DRAWABLE("drawable");

		private final String uriPrefix;

		Scheme(String scheme) {
			this.uriPrefix = scheme + "://";
		}

		public boolean belongsTo(String uri) {
			// Lowercasing uses the US locale, so the match does not depend on the device language.
			// A null uri belongs to no scheme.
			return uri != null && uri.toLowerCase(Locale.US).startsWith(uriPrefix);
		}

		/** Appends the scheme to the path, e.g. FILE.wrap("/sdcard/a.png") gives "file:///sdcard/a.png" */
		public String wrap(String path) {
			return uriPrefix + path;
		}

		/** Removes the scheme from the uri; the uri must belong to this scheme */
		public String crop(String uri) {
			if (!belongsTo(uri)) {
				throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, uriPrefix));
			}
			return uri.substring(uriPrefix.length());
		}
	}
}
