/*
 * Shows a web page whose address and optional title arrive as the intent extras "url" and "title".
 * onCreate inflates the layout before refresh sets up the title bar and loadWebPage loads the
 * address, because both steps need that view.
 */
package com.fenrolor.guaguahuode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.customview.MyWebChromeClient;
import com.drasalin.customview.MyWebView;
import com.drasalin.customview.MyWebViewClient;
import com.drasalin.customview.MyWebViewJsObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付webview页面
 */
public class PayWebViewActivity extends BaseActivity {
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.r, null);
        setContentView(contentView);
        refresh();
        loadWebPage();
    }


    @Override
    public void refresh() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty title hides the title bar instead of showing a blank one.
        boolean isShow = !TextUtils.isEmpty(title);
        MultiUtils.setupTitleBar(this, contentView, isShow, null, null, title, null, null, null, null);
    }

    private void loadWebPage() {
        String url = getIntent().getStringExtra("url");
        MyWebView webView = (MyWebView) findViewById(R.id.bh);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient(this));
        Map<String, String> headers = new HashMap<>();
        // 令牌和JS接口只给https页面
        if (url != null && url.startsWith("https://")) {
            webView.addJavascriptInterface(new MyWebViewJsObject(this), "myWebViewJsObject");
            headers.put("Authorization", "bearer " + userDetail.getToken());
        }
        webView.loadUrl(url, headers);
    }
}
