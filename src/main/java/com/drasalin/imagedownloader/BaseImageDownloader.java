/*
 * Opens an image stream chosen by the uri's scheme. http and https go through HttpURLConnection,
 * file uris open the cropped path as a buffered file stream, and drawable uris open the resource
 * with the numeric id. Network and file streams are wrapped with their length. Any other scheme is
 * an IOException.
 */
package com.drasalin.imagedownloader;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens image streams from the network (http, https), from files (file://) and from drawable
 * resources (drawable://id).
 */
public class BaseImageDownloader implements IImageDownloader {
	public static final int DEFAULT_CONNECT_TIMEOUT = 5 * 1000;
	public static final int DEFAULT_READ_TIMEOUT = 20 * 1000;
	protected static final int BUFFER_SIZE = 32 * 1024; // 32 Kb

	protected final Context context;

	public BaseImageDownloader(Context context) {
		// The application context is kept when there is one, so the downloader doesn't keep a
		// shorter-lived context such as an activity alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		if (Scheme.HTTP.belongsTo(imageUri) || Scheme.HTTPS.belongsTo(imageUri)) {
			return getStreamFromNetwork(imageUri);
		} else if (Scheme.FILE.belongsTo(imageUri)) {
			File file = new File(Scheme.FILE.crop(imageUri));
			return new ContentLengthInputStream(new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE),
					file.length());
		} else if (Scheme.DRAWABLE.belongsTo(imageUri)) {
			// A non-numeric id throws NumberFormatException, which callers catching only
			// IOException will not catch.
			int resId = Integer.parseInt(Scheme.DRAWABLE.crop(imageUri));
			return context.getResources().openRawResource(resId);
		}
		throw new IOException("不支持的图片地址: " + imageUri);
	}

	/**
	 * 200 gives the body; any other code is an IOException.
	 */
	protected InputStream getStreamFromNetwork(String imageUri) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(imageUri).openConnection();
		conn.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
		conn.setReadTimeout(DEFAULT_READ_TIMEOUT);
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			// The connection is dropped before throwing, since no stream is returned through which
			// it could be closed.
			conn.disconnect();
			throw new IOException("图片请求失败(" + code + "): " + imageUri);
		}
		return new ContentLengthInputStream(new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE),
				conn.getContentLength());
	}
}
