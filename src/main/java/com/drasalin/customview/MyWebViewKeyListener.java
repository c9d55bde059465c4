/*
 * Makes the back key step back through the WebView's history while there is history, and otherwise
 * leaves the key unconsumed so the default back handling runs.
 */
package com.drasalin.customview;

import android.view.KeyEvent;
import android.view.View;

public class MyWebViewKeyListener implements View.OnKeyListener {
    private MyWebView webView;

    public MyWebViewKeyListener(MyWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isConsume = false;
        // Only ACTION_DOWN is acted on; the matching ACTION_UP always returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                isConsume = true;
            }
        }
        return isConsume;
    }

}
