/*
 * Lets a user reset a password by phone in three steps: pass a verification page shown in a
 * WebView, request an SMS code, then post the phone number, the new password twice and the code.
 * The get-code click checks the phone number and MyApplication.sc_token, reloads the page, calls
 * noteData and creates the TimeCount countdown, which noteData's success branch starts. A single
 * TextWatcher enables the submit view only while all four fields hold text, and its click listener
 * checks the inputs again before calling changeWord. A successful change removes the stored token
 * and user name and closes the screen.
 */
package com.ixbevia.app.bean;

import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixbevia.app.Api;
import com.ixbevia.app.MyApplication;
import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.PasswordChangeBean;
import com.ixbevia.app.dataBean.testInterface;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ac_linearGet, ac_linear;
    private EditText ca_code, ca_password, ca_photo, conf_Password;
    private TextView ca_getCode;
    private ImageView iv_back, ca_img, ca_imgTwo;
    /**
     * Recomputed from the field's transformation at the start of every changeImage call, so its
     * value between calls does not matter and both toggles can share it.
     */
    private boolean passwordVisible = false;
    /**
     * Set by the TextWatcher after each edit; true only when none of the four fields is empty.
     */
    private boolean allFilled;
    private WebView ca_webView;
    private HideReturnsTransformationMethod method_show;
    /**
     * Created by the get-code click and started only when noteData gets code 200; onFinish sets it
     * back to null.
     */
    private TimeCount mTime;
    /**
     * Trimmed copies of the four inputs, refreshed at each get-code or submit click before the
     * checks run.
     */
    private String mobile = "";
    private String coded = "";
    private String enterPassword = "";
    private String reenter = "";
    @Override
    protected void initData() {
        // initView must run first because initWebView uses ca_webView, which initView looks up.
        initView();
        initWebView();
        //设置沉浸式状态栏
        Utils.setStatusBarTranslucent(this);
        // The phone input type brings up a dial-style keypad for both the number and the SMS code.
        ca_photo.setInputType(InputType.TYPE_CLASS_PHONE);
        ca_code.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void initView() {
        ca_photo = findViewById(R.id.ca_photo);   //输入手机号
        ca_code = findViewById(R.id.ca_code);      //验证码
        ca_password = findViewById(R.id.ca_password);  //输入密码
        conf_Password = findViewById(R.id.conf_Password); //再次输入密码
        ac_linearGet = findViewById(R.id.ac_linearGet);
        ca_getCode = findViewById(R.id.ca_getCode);
        ac_linear = findViewById(R.id.ac_linear);
        ca_webView = findViewById(R.id.ca_webView);
        ca_img = findViewById(R.id.ca_img);         //显示隐藏密码
        ca_imgTwo = findViewById(R.id.ca_imgTwo);
        iv_back = findViewById(R.id.iv_back);
        ca_img.setOnClickListener(this);
        ca_imgTwo.setOnClickListener(this);
        // On API 23 and later the light status bar flag makes the status bar icons dark to suit a
        // light background; the flag is OR-ed in so existing flags stay set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ac_linearGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = ca_photo.getText().toString().trim();
                coded = ca_code.getText().toString().trim();
                enterPassword = ca_password.getText().toString().trim();
                reenter = conf_Password.getText().toString().trim();
                // Checks run in order and stop at the first failure with a toast: an empty number,
                // then fewer than 11 characters (a 10-digit entry fails here), then an empty
                // MyApplication.sc_token, for which the user is told to verify first.
                if (mobile.equals("")) {
                    ToastConfigUtils.showToast(ChangePasswordActivity.this, "手机号不能为空！");
                    return;
                }
                if (mobile.length() < 11) {
                    ToastConfigUtils.showToast(ChangePasswordActivity.this, "手机号输入错误！");
                    return;
                }
                if (MyApplication.sc_token.equals("")) {
                    ToastConfigUtils.showToast(ChangePasswordActivity.this, "请先验证后再获取短信验证码!");
                    return;
                }
                // Reloads the verification page so each code request starts from a fresh page.
                initWebView();
                //获取验证码接口
                noteData(mobile);
                // noteData only sends the request; its response arrives later and calls
                // mTime.start(), which relies on this assignment having been made. The timer runs
                // for 60 seconds in one-second steps.
                mTime = new TimeCount(60000, 1000, ca_getCode, ca_code);
            }
        });
        // One watcher serves all four fields, so any edit re-evaluates whether submit is allowed.
        ca_photo.addTextChangedListener(textWatcher);
        ca_code.addTextChangedListener(textWatcher);
        ca_password.addTextChangedListener(textWatcher);
        conf_Password.addTextChangedListener(textWatcher);
        // Submit starts disabled and grey until the watcher sees every field filled.
        ac_linear.setEnabled(false);
        ac_linear.setBackgroundResource(R.drawable.gray_shape);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ca_img:   //切换密码显示
                changeImage(ca_password, ca_img);
                break;
            case R.id.ca_imgTwo:
                changeImage(conf_Password, ca_imgTwo);
                break;
        }
    }

    private void changeImage(EditText passwordEdit, ImageView toggleIcon) {
        // A field showing plain text uses HideReturnsTransformationMethod, so that is read as the
        // visible state; any other method counts as hidden.
        passwordVisible = passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod;
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (passwordVisible) {   //当前为显示，切换为隐藏密码
            toggleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.bukejian));
            passwordVisible = false;
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            toggleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.kejian));
            passwordVisible = true;
            method_show = HideReturnsTransformationMethod.getInstance();
            passwordEdit.setTransformationMethod(method_show);
        }
        // 切换后将EditText光标置于末尾
        String text = passwordEdit.getText().toString().trim();
        // Skipped when the trimmed text is empty; the cursor position used is the trimmed length.
        if (!text.equals("")) {
            passwordEdit.setSelection(text.length());
        }
    }

    /**
     * Called from initData, from each get-code click and after a rejected code request; every call
     * applies the settings again, registers the JavaScript interface again and reloads the page.
     */
    public void initWebView() {
        ca_webView.getSettings().setUseWideViewPort(true);
        ca_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        ca_webView.getSettings().setLoadWithOverviewMode(true);  //  调整以适应屏幕的大小缩放网页的超出屏幕的大小
        //不使用缓存
        ca_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //初始缩放比例130%
        ca_webView.setInitialScale(130);
        ca_webView.setScrollContainer(false);
        //模拟移动端User-Agent
        String ua = "Mozilla/5.0 (Linux; Android 11; SM-G970F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36";
        ca_webView.getSettings().setUserAgentString(ua);
        ca_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        //支持js
        ca_webView.getSettings().setJavaScriptEnabled(true);//页面开放了js与原生接口，不加载http的Mixed Content：
        // From API 21, HTTP resources inside an HTTPS page are never loaded, and third-party
        // cookies are accepted for this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ca_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager mCookieManager = CookieManager.getInstance();
            mCookieManager.setAcceptThirdPartyCookies(ca_webView, true);
        }
        // Exposes a testInterface object to page scripts under the name testInterface.
        ca_webView.addJavascriptInterface(new testInterface(), "testInterface");
        ca_webView.loadUrl("https://www.exam-portal.example/home/AndroidMindCaptcha.php");
    }


    /**
     * Posts the phone number together with MyApplication's sc_token, sc_sessionId and sc_sig
     * values.
     */
    public void noteData(String phone) {
        OkHttpUtils.post()
                .url(Api.INTELLIGENT)
                .addParams("sc_token", MyApplication.sc_token)
                .addParams("sc_sessionId", MyApplication.sc_sessionId)
                .addParams("sc_sig", MyApplication.sc_sig)
                .addParams("phone", phone).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ChangePasswordActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    PasswordChangeBean noteBean = new Gson().fromJson(response, PasswordChangeBean.class);
                    // Code 200 starts the countdown. Any other code clears sc_sessionId, reloads
                    // the page so the user verifies again, and shows the server's msg.
                    if (noteBean.getCode() == 200) {
                        mTime.start();
                    } else {
                        MyApplication.sc_sessionId = "";
                        initWebView();
                        ToastConfigUtils.showToast(ChangePasswordActivity.this, noteBean.getMsg());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Called only from the submit listener once its checks pass, with trimmed values; the repeated
     * password is sent as check_password and the SMS code as sms_code.
     */
    public void changeWord(String phone, String enterPassword, String reenter, String coded) {
        OkHttpUtils.post()
                .url(Api.CHANGEPASSWORD)
                .addParams("phone", phone)
                .addParams("password", enterPassword)
                .addParams("check_password", reenter)
                .addParams("sms_code", coded)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    PasswordChangeBean changeBean = new Gson().fromJson(response, PasswordChangeBean.class);
                    // On code 200 the stored token and user name are removed so the user must log
                    // in again, and then the screen closes. Other codes, parse failures and
                    // onError leave the screen unchanged.
                    if (changeBean.getCode() == 200) {
                        MmKvUtils.getInstance().removeValues("tag_user_is_token");
                        MmKvUtils.getInstance().removeValues("tag_user_is_name");
                        ToastConfigUtils.showToast(ChangePasswordActivity.this, "修改密码成功！，请您重新登录");
                        finish();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }


    //验证码倒计时
    class TimeCount extends CountDownTimer {
        TextView ca_getCode;
        EditText ca_code;

        public TimeCount(long millisInFuture, long countDownInterval, TextView ca_getCode, EditText ca_code) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            this.ca_getCode = ca_getCode;
            this.ca_code = ca_code;
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程显示
            if (ca_code != null && ca_getCode != null) {
                ca_code.setClickable(false);//防止重复点击
                ac_linearGet.setClickable(false);
                // Shows whole seconds left by integer division, so 42700 ms left displays 42s.
                // ac_linearGet stays unclickable, so no second request can start during the
                // countdown.
                ca_getCode.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {   //计时完毕时触发
            if (ca_code != null && ca_getCode != null) {
                ca_code.setClickable(true);
                ac_linearGet.setClickable(true);
                ca_getCode.setText("获取验证码");
            }
            // Restores the label and clickability first, then drops mTime so the next get-code
            // click builds a new timer.
            mTime = null;
        }
    }

    @Override
    protected int setLayoutID() {
        return R.layout.changepassword_activity;
    }

    /**
     * Keeps the submit view in step with the four fields after every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Uses the untrimmed text, so a field holding only spaces counts as filled; the
            // trimmed checks at click time then reject it.
            allFilled = !(ca_photo.getText().toString().isEmpty())
                    && !(ca_code.getText().toString().isEmpty())
                    && !ca_password.getText().toString().isEmpty()
                    && !conf_Password.getText().toString().isEmpty();
            //提交修改
            if (allFilled) {
                ac_linear.setBackgroundResource(R.drawable.shape_blue);
                ac_linear.setEnabled(true);
                // A new listener is set on every edit that leaves all fields filled and replaces
                // the earlier one; it reads the fields again when clicked.
                ac_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mobile = ca_photo.getText().toString().trim();
                        coded = ca_code.getText().toString().trim();
                        enterPassword = ca_password.getText().toString().trim();
                        reenter = conf_Password.getText().toString().trim();
                        // Checks run in this order and stop at the first toast: empty number,
                        // number shorter than 11, empty code, empty password, empty repeat, then
                        // passwords that differ (abc123 against abc124, for example).
                        if (mobile.equals("")) {
                            ToastConfigUtils.showToast(ChangePasswordActivity.this, "手机号不能为空！");
                            return;
                        }
                        if (mobile.length() < 11) {
                            ToastConfigUtils.showToast(ChangePasswordActivity.this, "手机号输入错误！");
                            return;
                        }
                        if (coded.equals("")) {
                            ToastConfigUtils.showToast(ChangePasswordActivity.this, "验证码不能为空！");
                            return;
                        }
                        if (enterPassword.equals("")) {
                            ToastConfigUtils.showToast(ChangePasswordActivity.this, "密码不能为空！");
                            return;
                        }
                        if (reenter.equals("")) {
                            ToastConfigUtils.showToast(ChangePasswordActivity.this, "请再次输入密码！");
                            return;
                        }
                        if (!enterPassword.equals(reenter)) {
                            ToastConfigUtils.showToast(ChangePasswordActivity.this, "两次输入的密码不一致！");
                            return;
                        }
                        changeWord(mobile, enterPassword, reenter, coded);
                    }
                });
            } else {
                // Any empty field greys out and disables submit again; the last listener stays
                // set, but the disabled view does not deliver clicks to it.
                ac_linear.setBackgroundResource(R.drawable.gray_shape);
                ac_linear.setEnabled(false);
            }
        }
    };
}
