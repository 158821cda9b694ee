/*
 * Shows a web page in a WebView, taking the URL, and optionally a title, from intent extras. The
 * page loads with JavaScript and zoom on, the cache bypassed, and wide pages scaled to fit the
 * screen; links open inside the same WebView.
 */
package com.sylevia.zlgc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylevia.view.XDTitle;
import com.sylevia.zlgc.R;

/**
 * 加载网页Activity
 *
 */
public class WebActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private String title;
    private String memo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        url = getIntent().getStringExtra("extra_web_url");
        title = getIntent().getStringExtra("extra_title");
        memo = getIntent().getStringExtra("extra_memo");

        XDTitle xdTitle = (XDTitle) findViewById(R.id.title);
        xdTitle.setBackButton();
        // A missing or empty title leaves the title bar text unchanged.
        if (!TextUtils.isEmpty(title)) {
            xdTitle.setText(title);
        }
        webView = (WebView) findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading，在当前WebView中打开链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true marks the navigation as handled, so no other app is asked to open
                // the link.
                return true;
            }
        });
    }
}
