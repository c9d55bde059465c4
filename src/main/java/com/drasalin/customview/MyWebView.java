package com.drasalin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for the app's pages: JavaScript on, and the back key goes back through the page history
 * before it leaves the screen.
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
		initView();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		WebSettings settings = getSettings();
		// DOM storage gives pages localStorage and sessionStorage, which WebView has off by
		// default.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setOnKeyListener(new MyWebViewKeyListener(this));
	}
}
