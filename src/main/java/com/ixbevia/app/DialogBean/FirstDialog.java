/*
 * Shows a confirmation dialog that renders a bundled HTML page in a transparent WebView above two
 * clickable views, and reports which one the user picked. The constructor only stores the context
 * and layout. onCreate inflates that layout, then initView finds the views and starts the page
 * load, then YesOrNo wires the clicks. Either view passes true or false to the registered
 * listener, if there is one, and then closes the dialog.
 */
package com.ixbevia.app.DialogBean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevia.app.R;

public class FirstDialog extends Dialog {

    private Context context;
    private int layoutResID;
    private WebView web_first;
    private LinearLayout first_start, linear_first;
    private TextView first_noStart;

    public FirstDialog(Context context, int layoutResID) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById in initView searches only the content set here, so this call has to come
        // first.
        setContentView(layoutResID);
        initView();
        YesOrNo();
    }

    public void initView() {
        web_first = findViewById(R.id.web_first);
        first_start = findViewById(R.id.first_start);
        first_noStart = findViewById(R.id.first_noStart);
        linear_first = findViewById(R.id.linear_first);
        WebSettings settings = web_first.getSettings();
        settings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are enabled so the page's scripts can run inside the dialog.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        web_first.setBackgroundColor(Color.TRANSPARENT); //设置背景色
        // 设置 WebView 背景透明
        web_first.getBackground().setAlpha(0);
        web_first.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Once loading finishes, the WebView is resized to the page's content height, which
                // is in CSS pixels and is scaled by the screen density to screen pixels.
                int contentHeight = (int) (web_first.getContentHeight() * context.getResources().getDisplayMetrics().density);
                // For example, a page 400 CSS pixels tall at density 2.5 gets 1000 pixels. The
                // cast requires the WebView's parent to be a FrameLayout; with any other parent it
                // throws ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) web_first.getLayoutParams();
                layoutParams.height = contentHeight;
                web_first.setLayoutParams(layoutParams);
            }
        });
        web_first.loadUrl("file:///android_asset/yourhtmlfile.html");
    }

    public void YesOrNo() {
        first_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click still closes the dialog, but the choice goes
                // unreported.
                if (mListener != null) {
                    mListener.OnListener(true);
                }
                dismiss();
            }
        });
        first_noStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.OnListener(false);
                }
                dismiss();
            }
        });
    }

    /**
     * Holds at most one callback; a later setListener call replaces the earlier one.
     */
    private onListener mListener;

    public void setListener(onListener listener) {
        this.mListener = listener;
    }

    public interface onListener {
        public void OnListener(boolean agreed);
    }
}
