/*
 * Decides, by URL scheme, whether a WebView navigation stays in the WebView or goes to another
 * app, and shows a progress dialog for each page load. Phone, map, mail and SMS links use a plain
 * ACTION_VIEW intent; line:, market:, skype:, fb: and facebook links use the browsable intent from
 * createBrowsableViewIntent, and skype and facebook fall back to a market details page when no app
 * opens them. Each branch logs the URL under a numbered tag suffix, and shouldOverrideUrlLoading
 * always returns true. A load error only dismisses the dialog.
 */
package com.drasalin.customview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient_upgrade extends WebViewClient {
    private final String TAG = "MyWebViewClient";
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Only the first dialog is created non-cancelable; after it is shown, every later dialog can
     * be dismissed with the back key.
     */
    private Boolean firstLoad = true;

    public MyWebViewClient_upgrade(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the dialog is dismissed here; nothing is loaded in place of the failing URL.
        dismissProgressDialog();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")
                || url.startsWith("geo:") || url.startsWith("tel:")
                || url.startsWith("sms:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // startIfHandled swallows ActivityNotFoundException, so a link no app can open is
            // dropped and the WebView stays on its current page.
            startIfHandled(intent);
            Log.e(TAG + "001", url);
        } else if (url.startsWith("intent:")) {
            Log.e(TAG + "002", url);
        } else if (url.startsWith("line:") || url.startsWith("market:")) {
            Intent intent = createBrowsableViewIntent(url);
            startIfHandled(intent);
            Log.e(TAG + "003", url);
        } else if (url.startsWith("skype:") || url.startsWith("fb:") || url.contains("facebook")) {
            try {
                Intent intent = createBrowsableViewIntent(url);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 未安装对应应用时跳转到应用市场
                if (url.startsWith("fb:") || url.contains("facebook")) {
                    url = "market://details?id=com.facebook.katana";
                } else if (url.contains("skype")) {
                    url = "market://details?id=com.skype.raider";
                }
                // If no app handles the market URL either, startIfHandled drops this intent too.
                Intent intent = createBrowsableViewIntent(url);
                startIfHandled(intent);
            }
            Log.e(TAG + "004", url);
        } else {
            // Every other scheme, http and https included, is loaded in this WebView.
            view.loadUrl(url);
            Log.e(TAG + "005", url);
        }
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

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dismissProgressDialog();
    }

    /**
     * Builds an ACTION_VIEW intent with CATEGORY_BROWSABLE and clears any component and selector,
     * so it is resolved only through the intent filters of installed apps.
     */
    private Intent createBrowsableViewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Starts the intent; when no app can handle it the link does nothing.
     */
    private void startIfHandled(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
