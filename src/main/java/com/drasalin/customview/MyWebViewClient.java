/*
 * Shows a progress dialog for each page load and replaces a failed load with a bundled error page,
 * alongside the link routing described below. The Activity given to the constructor serves both as
 * the dialog context and to start intents. onPageStarted and onPageFinished share the
 * progressDialog field: each start first dismisses any dialog still showing and then creates a new
 * one, and each finish dismisses it.
 */
package com.drasalin.customview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes mailto:, geo:, tel: and sms: links to other apps (nothing happens when no app takes
 * one) and loads every other URL in this WebView, with a loading dialog per page.
 */
public class MyWebViewClient extends WebViewClient {
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Only the first dialog this client creates is non-cancelable (last argument of
     * ProgressDialog.show); every later one can be dismissed with the back key.
     */
    private Boolean firstLoad = true;


    public MyWebViewClient(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error page loads into the same WebView, so it runs through onPageStarted and
        // onPageFinished and gets its own loading dialog like any other page.
        view.loadUrl("file:///android_asset/ERROR.html");
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("sms:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有能打开的应用时不做处理
            }
        } else {
            view.loadUrl(url);
        }
        // Returning true tells WebView this client has taken the URL, so ordinary pages are loaded
        // by the explicit loadUrl above rather than by WebView's default handling.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        dismissProgressDialog();
        if (firstLoad) {
            progressDialog = ProgressDialog.show(activity, null, "数据加载中.....", true, false);
            firstLoad = false;
        } else {
            progressDialog = ProgressDialog.show(activity, null, "数据加载中.....", true, true);
            firstLoad = false;
        }
    }

    private void dismissProgressDialog() {
        // Nulling the field after dismissing means a later finish, or the next start, finds
        // nothing to dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dismissProgressDialog();
    }
}
