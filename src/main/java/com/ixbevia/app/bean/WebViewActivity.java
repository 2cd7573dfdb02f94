package com.ixbevia.app.bean;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbevia.app.R;

/**
 * Shows the page named by the String extra "url" (the agreement pages).
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int setLayoutID() {
        return R.layout.webview_activity;
    }

    @Override
    protected void initData() {
        // Dark status-bar icons on the white status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        WebView wv_webView = findViewById(R.id.wv_webView);
        findViewById(R.id.wv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Links on the page open inside this WebView.
        wv_webView.setWebViewClient(new WebViewClient());
        wv_webView.getSettings().setJavaScriptEnabled(true);
        wv_webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
