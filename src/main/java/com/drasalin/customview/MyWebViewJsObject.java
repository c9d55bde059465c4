/*
 * Exposes an object to page JavaScript, through which the page can finish the host Activity or
 * show a one-button alert dialog. Both closeActivity and showAlert use the Activity passed to
 * either constructor; the MyWebView reference is stored only by the two-argument constructor.
 */
package com.drasalin.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给网页JavaScript调用的对象
 */
public class MyWebViewJsObject {

    private Activity activity;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private MyWebView webView;

    public MyWebViewJsObject(Activity activity, MyWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public MyWebViewJsObject(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void handleRequest(String req, String callbackFunction) {
    }

    @JavascriptInterface
    public void handleTriple(String req, String callbackFunction, String finishCallbackFunction) {
    }

    @JavascriptInterface
    public void closeActivity() {
        // The isFinishing check keeps repeated calls from the page from calling finish again on an
        // Activity already closing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void notifyPage(String msg) {
    }

    @JavascriptInterface
    public void handleEvent(String evt, String callback) {
    }

    @JavascriptInterface
    public JSONObject getData() throws JSONException {
        return null;
    }

    @JavascriptInterface
    public void handleNotify(String data, String code) {
    }
    /**
     * JavaScript interface methods run off the UI thread, so the dialog is built and shown on the
     * UI thread.
     */
    @JavascriptInterface
    public void showAlert(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // msg is shown exactly as the page passed it; the single button only dismisses the
                // dialog.
                new AlertDialog.Builder(activity).setTitle("系统提示!").setMessage(msg).
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }
}
