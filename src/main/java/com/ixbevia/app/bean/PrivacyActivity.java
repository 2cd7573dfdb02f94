/*
 * Lists the agreement entries, each opening the same web page screen with its own fixed URL. It
 * uses BaseActivity's order: the layout is set first, then initData wires the clicks.
 */
package com.ixbevia.app.bean;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.ixbevia.app.R;

/**
 * The agreement pages: each entry opens WebViewActivity with its URL.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected int setLayoutID() {
        return R.layout.privacy_activity;
    }

    @Override
    protected void initData() {
        // Dark status-bar icons on the white status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // OR-ing keeps the flags already on the decor view and only adds the light-status-bar
            // one.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.pri_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each entry passes its own fixed address, and WebViewActivity reads it from the "url"
        // extra.
        openOnClick(R.id.pri_agreement, "https://www.study-app.example/secret");
        openOnClick(R.id.pri_privacy, "https://www.app-site.example/secret");
    }

    /**
     * url is final so the click listener can capture it, and each click builds a new Intent and
     * starts a new page.
     */
    private void openOnClick(int id, final String url) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacyActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }
}
