package com.ixbevia.app.dataBean;

import android.webkit.JavascriptInterface;

import com.ixbevia.app.MyApplication;

/**
 * The captcha page's bridge, registered as "testInterface". The page calls
 * window.testInterface.getSlideData(token, sig, sessionId) when the captcha is passed; the values
 * are kept for the SMS-code and login requests. A missing value is stored as "".
 */
public class testInterface {

    @JavascriptInterface
    public void getSlideData(String token, String sig, String sessionId) {
        MyApplication.sc_token = token == null ? "" : token;
        MyApplication.sc_sig = sig == null ? "" : sig;
        MyApplication.sc_sessionId = sessionId == null ? "" : sessionId;
    }
}
