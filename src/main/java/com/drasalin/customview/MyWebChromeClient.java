package com.drasalin.customview;

import android.webkit.WebChromeClient;

/**
 * Chrome client for MyWebView: pages' alerts, titles and progress take the WebView's own handling.
 */
public class MyWebChromeClient extends WebChromeClient {

	/**
	 * No callbacks are overridden; each keeps WebChromeClient's default behaviour.
	 */
	public MyWebChromeClient() {
		super();
	}
}
