/*
 * Shows a login dialog with two panels, SMS-code login and password login, each with its own
 * captcha WebView and clickable agreement text. onCreate binds the views, sizes the window, sets
 * up both WebViews and wires the buttons. The submit handlers send nothing until the agreement box
 * is ticked and MyApplication.sc_token is non-empty; each request then carries the captcha fields
 * stored in MyApplication. A successful SMS request switches to the code-entry panel and starts a
 * 60-second resend countdown, and the completed code goes to the listener together with the stored
 * mobile. A successful password login stores the token, loads the profile through userData and
 * dismisses the dialog.
 */
package com.ixbevia.app.DialogBean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.maning.mndialoglibrary.MToast;
import com.maning.mndialoglibrary.config.MToastConfig;
import com.ixbevia.app.Api;
import com.ixbevia.app.MainActivity;
import com.ixbevia.app.MyApplication;
import com.ixbevia.app.R;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.bean.ToastConfigUtils;
import com.ixbevia.app.bean.VerificationCodeInput;
import com.ixbevia.app.bean.WebViewActivity;
import com.ixbevia.app.dataBean.LoginBean;
import com.ixbevia.app.dataBean.PopSmsBean;
import com.ixbevia.app.dataBean.UserInForBean;
import com.ixbevia.app.dataBean.testInterface;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CustomDialog extends Dialog {
    /**
     * Both WebViews load this page. Its host also decides, in captchaWebViewClient, which links
     * stay inside the WebViews.
     */
    private static final String CAPTCHA_URL = "https://www.captcha-host.example/home/AndroidMindCaptchas.php?platform=android";
    /**
     * Used for toasts, intents and the keyboard service. onCreate also casts it to Activity.
     */
    private Context context;
    private int layoutResID;
    /**
     * Created in initWebViewTwo and started only after a successful SMS send.
     */
    private TimeCount mTime;
    private VerificationCodeInput mSmsCodeInput;
    private TextView dc_textReload,dc_textPhone;
    private LinearLayout dc_linearGone,dc_linearVisible,reload_linear;
    private LinearLayout dc_linearCode,dc_login_password;
    private EditText dc_editCode,pd_Password,pd_password_user;
    private ImageView dc_imgDis,dc_img,pd_imgRes;
    private WebView dialog_webView,pd_webView;
    private CheckBox checkbox,pd_checkbox;
    private TextView tv_privacy_agreement,pd_privacy_agreement;
    /**
     * Called with no null check, so setListener must run before a code is completed or a password
     * login succeeds.
     */
    private onListener mListener;
    MainActivity mainactivity;
    /**
     * Holds the phone text captured when a code was last requested, and is passed with the entered
     * code to the listener.
     */
    public String mobile;
    private LinearLayout pd_certain,pd_code;

    /**
     * The context must be an Activity because onCreate casts it to read the display width. The
     * layout must contain every id that onCreate looks up.
     */
    public CustomDialog(Context context, int layoutResID) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before any findViewById call, or every lookup below
        // returns null.
        this.setContentView(layoutResID);
        dialog_webView = findViewById(R.id.dialog_webView);
        checkbox = findViewById(R.id.checkbox);
        tv_privacy_agreement = findViewById(R.id.tv_privacy_agreement);
        dc_linearCode = findViewById(R.id.dc_linearCode);
        dc_editCode = findViewById(R.id.dc_editCode);
        dc_linearVisible = findViewById(R.id.dc_linearVisible);
        dc_linearGone = findViewById(R.id.dc_linearGone);
        dc_textReload =findViewById(R.id.dc_textReload);
        reload_linear = findViewById(R.id.reload_linear);
        dc_imgDis = findViewById(R.id.dc_imgDis);
        dc_textPhone = findViewById(R.id.dc_textPhone);
        dc_img = findViewById(R.id.dc_img);
        dc_login_password =findViewById(R.id.dc_login_password);
        // Password login views
        pd_password_user = findViewById(R.id.pd_password_user);
        pd_Password = findViewById(R.id.pd_Password);
        pd_webView = findViewById(R.id.pd_webView);
        pd_certain = findViewById(R.id.pd_certain);
        pd_code = findViewById(R.id.pd_code);
        pd_checkbox = findViewById(R.id.pd_checkbox);
        pd_privacy_agreement = findViewById(R.id.pd_privacy_agreement);
        pd_login = findViewById(R.id.pd_login);
        pd_imgRes = findViewById(R.id.pd_imgRes);
        this.getWindow().setGravity(Gravity.CENTER);
        // Throws ClassCastException if the dialog was built with a non-Activity context.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // Dialog takes four fifths of the screen width
        p.width = d.getWidth()*4/5;
        this.getWindow().setAttributes(p);
        // Taps outside the window do not close it, so the close icons below are the intended way
        // out.
        setCanceledOnTouchOutside(false);
        // Both set-up calls must follow the view lookups. initWebViewTwo also creates mTime, which
        // getSmsCode later starts.
        initWebView();
        initWebViewTwo();
        onClickDialog();
        mSmsCodeInput = findViewById(R.id.verificationCodeInput);
        // The code is reported together with whatever phone text was captured at the last request,
        // not the field's current text.
        mSmsCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                Log.e("TAG","\u8f93\u5165\u5b8c\u6210\uff1a"+content);
                mListener.OnListener(content,mobile);
            }
        });
        dc_imgDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Clears the entered digits before closing, so the code input starts empty when the dialog
        // is shown again.
        dc_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog();
                dismiss();
            }
        });
        pd_imgRes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Back to the phone input to request a new code
        reload_linear.setOnClickListener(new View.OnClickListener() {
            // TimeCount makes reload_linear unclickable while the countdown runs, so this only
            // fires before a send or after the countdown has finished.
            @Override
            public void onClick(View v) {
                // Returns to the phone panel without stopping mTime.
                dc_linearVisible.setVisibility(View.VISIBLE);
                dc_linearGone.setVisibility(View.GONE);
            }
        });
        // Switch from SMS login to password login
        dc_login_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dc_linearVisible.setVisibility(View.GONE);
                pd_login.setVisibility(View.VISIBLE);
            }
        });
        // Switch from password login back to SMS login
        pd_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dc_linearVisible.setVisibility(View.VISIBLE);
                pd_login.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears the digits in the code input; the close icon calls it before dismissing.
     */
    public void resetDialog(){
        mSmsCodeInput.resetCodeInput();
    }

    /**
     * Builds a separate client for each WebView. Both clients follow the same rule.
     */
    private WebViewClient captchaWebViewClient() {
        return new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                Uri uri = Uri.parse(url);
                String host = Uri.parse(CAPTCHA_URL).getHost();
                // Only https links on the captcha host stay in the WebView. For example, an http
                // link to that same host fails the scheme test and is handed to an external app.
                if ("https".equalsIgnoreCase(uri.getScheme()) && host != null && host.equalsIgnoreCase(uri.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        // If no app can handle the link, the exception is logged and nothing
                        // opens.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        Log.e("TAG", "" + e.getMessage());
                    }
                }
                // Returning true always tells the WebView not to load the URL itself; the branch
                // above has already loaded it or sent it elsewhere.
                return true;
            }
        };
    }

    /*****
     * Sets up the captcha page and the agreement text of the SMS login view
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView(){
        dialog_webView.getSettings().setUseWideViewPort(true);
        dialog_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        dialog_webView.getSettings().setLoadWithOverviewMode(true);
        dialog_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Starts the captcha page at 130 percent zoom.
        dialog_webView.setInitialScale(130);
        dialog_webView.setScrollContainer(false);
        dialog_webView.getSettings().setDisplayZoomControls(false);
        // Presents a fixed mobile browser user agent to the captcha page instead of the WebView
        // default.
        String ua = "Mozilla/5.0 (Linux; Android 11; SM-G970F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36";
        dialog_webView.getSettings().setUserAgentString(ua);
        // Keep captcha pages inside the WebView
        dialog_webView.setWebViewClient(captchaWebViewClient());
        dialog_webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(dialog_webView, true);
        }
        // Exposes a testInterface object to the page's JavaScript under the name "testInterface".
        dialog_webView.addJavascriptInterface(new testInterface(), "testInterface");
        dialog_webView.loadUrl(CAPTCHA_URL);
        // Links characters [7,13) and [13,19) of the user_popxy string. The string must be at
        // least 19 characters long, or setSpan throws IndexOutOfBoundsException.
        int st = 7;
        int end = 13;

        SpannableString spannableString = new
                SpannableString(context.getString(R.string.user_popxy));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://www.app-site.example/secret");
                context.startActivity(intent);
                // Unlike the second span, this one also reloads the captcha page after opening the
                // agreement screen.
                dialog_webView.reload();
            }

            @Override
            public void updateDrawState(TextPaint textPaint){
                // Removes the default underline; the blue ForegroundColorSpan added below supplies
                // the link look.
                textPaint.setUnderlineText(false);
            }
        }, st, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int ed = 13;
        int en = 19;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://www.app-site.example/secret");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint){
                textPaint.setUnderlineText(false);
            }
        }, ed, en, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2859FF")), st, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2859FF")), ed, en, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_privacy_agreement.setText(spannableString);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        tv_privacy_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /*****
     * Sets up the captcha page and the agreement text of the password login view
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebViewTwo(){
        pd_webView.getSettings().setUseWideViewPort(true);
        pd_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        pd_webView.getSettings().setLoadWithOverviewMode(true);
        pd_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        pd_webView.setInitialScale(130);
        pd_webView.setScrollContainer(false);
        pd_webView.getSettings().setDisplayZoomControls(false);
        // Runs for 60,000 ms in total, ticking every 1,000 ms.
        mTime = new TimeCount(60000, 1000,dc_textReload,reload_linear);
        String ua = "Mozilla/5.0 (Linux; Android 11; SM-G970F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36";
        pd_webView.getSettings().setUserAgentString(ua);
        pd_webView.setWebViewClient(captchaWebViewClient());
        pd_webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pd_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(pd_webView, true);
        }
        pd_webView.addJavascriptInterface(new testInterface(), "testInterface");
        pd_webView.loadUrl(CAPTCHA_URL);
        // Uses the same [7,13) and [13,19) ranges as initWebView, so the same 19-character minimum
        // applies.
        int st, end;
        st = 7;
        end = 13;
        SpannableString spannableString = new
                SpannableString(context.getString(R.string.user_popxy));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://www.app-site.example/secret");
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint textPaint){
                textPaint.setUnderlineText(false);
            }
        }, st, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int ed = 13;
        int en = 19;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://www.app-site.example/secret");
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint textPaint){
                textPaint.setUnderlineText(false);
            }
        }, ed, en, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2859FF")), st, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2859FF")), ed, en, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pd_privacy_agreement.setText(spannableString);
        pd_privacy_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * The password panel. It is swapped with dc_linearVisible by the two switch buttons in
     * onCreate.
     */
    private LinearLayout pd_login;
    /**
     * Wires the two submit buttons; both share one centred toast style for their validation
     * messages.
     */
    public void onClickDialog(){
        MToastConfig toastConfig = new MToastConfig.Builder()
                .setGravity(MToastConfig.MToastGravity.CENTRE)
                .setTextColor(Color.parseColor("#FFFFFF"))
                .setBackgroundColor(Color.parseColor("#BF000000"))
                .setBackgroundCornerRadius(8)
                .setBackgroundStrokeWidth(1)
                .setTextSize(15)
                .setPadding(40,10,40,10)
                .setImgWidthAndHeight(60,60)
                .build();
        // Request an SMS code
        dc_linearCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text is taken as typed, without trimming, so a field holding only
                // spaces passes the empty check.
                mobile = dc_editCode.getText().toString();
                Log.e("TAG","\u624b\u673a\u53f7\u4e3a:"+mobile);
                // Checks run in a fixed order: agreement box, then empty phone, then captcha
                // token. Each failure shows one toast and stops.
                if(checkbox.isChecked()){
                    if(mobile==null||mobile.equals("")){
                        MToast.makeTextShort(getContext(),"\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01", toastConfig);
                        return;
                    }else if(MyApplication.sc_token.equals("")){
                        MToast.makeTextShort(getContext(),"\u8bf7\u5148\u9a8c\u8bc1\u540e\u518d\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801!",toastConfig);
                        return;
                    }else{
                        // Reloads the captcha page before sending. getSmsCode reads the
                        // MyApplication captcha fields at the moment it builds the request.
                        initWebView();
                        getSmsCode(mobile);
                    }
                }else{
                    MToast.makeTextShort(getContext(),"\u8bf7\u5148\u540c\u610f\u540e\uff0c\u518d\u767b\u5f55\uff01",toastConfig);
                }
            }
        });
        // Password login
        pd_certain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty.
                String userName = pd_password_user.getText().toString().trim();
                String password = pd_Password.getText().toString().trim();
                if(pd_checkbox.isChecked()){
                    if(userName.equals("")){
                        MToast.makeTextShort(getContext(),"\u8d26\u53f7\u4e0d\u53ef\u4e3a\u7a7a\uff01", toastConfig);
                        return;
                    }else if(password.equals("")){
                        MToast.makeTextShort(getContext(),"\u5bc6\u7801\u4e0d\u53ef\u4e3a\u7a7a\uff01", toastConfig);
                        return;
                    }else if(MyApplication.sc_token.equals("")){
                        MToast.makeTextShort(getContext(),"\u8bf7\u5148\u9a8c\u8bc1\u540e\u518d\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801!",toastConfig);
                        return;
                    }else{
                        // Reloads the password panel's captcha page before sending the login
                        // request.
                        initWebViewTwo();
                        initHttp(userName,password);
                    }
                }else{
                    MToast.makeTextShort(getContext(),"\u8bf7\u5148\u540c\u610f\u540e\uff0c\u518d\u767b\u5f55\uff01",toastConfig);
                }


            }
        });


    }

    /*******
     * Sends the SMS code request with the captcha result
     * @param phone
     */
    public void getSmsCode(String phone) {
        // On code 200 the dialog switches to code entry, brings up the keyboard and starts the
        // countdown. Any other code shows msg and data. Any exception while parsing or updating
        // views, or a failed request, shows a send-failure toast instead.
        OkHttpUtils.post().url(Api.INTELLIGENT).addParams("phone",phone)
                .addParams("sc_token",MyApplication.sc_token)
                .addParams("sc_sessionId",MyApplication.sc_sessionId)
                .addParams("sc_sig",MyApplication.sc_sig)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(context,"\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    // Malformed JSON throws, and an empty body parses to null, which then throws
                    // on getCode. Both cases land in the catch below.
                    PopSmsBean smsBean = new Gson().fromJson(s,PopSmsBean.class);
                    if(smsBean.getCode()==200){
                        dc_linearVisible.setVisibility(View.GONE);
                        dc_linearGone.setVisibility(View.VISIBLE);
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Forces the soft keyboard open so the digits can be typed straight away.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                        Toast.makeText(context,""+smsBean.getMsg(),Toast.LENGTH_SHORT).show();
                        Log.e("TAG","\u963f\u91cc\u667a\u80fd\u9a8c\u8bc1\uff1a"+MyApplication.sc_token+"=="+MyApplication.sc_sig+"=="+MyApplication.sc_sessionId);
                        dc_textPhone.setText("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u81f3"+phone);
                        // Start the resend countdown
                        mTime.start();
                    }else{
                        Log.e("TAG","\u963f\u91cc\u667a\u80fd\u9a8c\u8bc1\uff1a"+MyApplication.sc_token+"=="+MyApplication.sc_sig+"=="+MyApplication.sc_sessionId);
                        Toast.makeText(context,"\u9519\u8bef\uff1a"+smsBean.getMsg()+"--"+smsBean.getData(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(context,"\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Password login. The mobile parameter carries the account text and is sent as "phone". A null
     * body is ignored; a failed request or an unreadable body shows a login-failure toast.
     */
    public void initHttp(String mobile,String password) {
        OkHttpUtils.post().url(Api.LOGIN)
                .addParams("phone",mobile)
                .addParams("password",password)
                .addParams("sc_token",MyApplication.sc_token)
                .addParams("sc_sessionId",MyApplication.sc_sessionId)
                .addParams("sc_sig",MyApplication.sc_sig)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(context,"\u767b\u5f55\u5931\u8d25",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                if (s != null) {
                    try {
                        LoginBean loginBean = new Gson().fromJson(s, LoginBean.class);
                        if (loginBean.getCode()== 200) {
                            // The listener hears of success before the token is read. If getData()
                            // is null, the catch still shows the failure toast after OnListenerOk
                            // has fired.
                            mListener.OnListenerOk(loginBean.getCode());
                            String token = loginBean.getData().getToken();
                            // Stores the token under "tag_user_is_token" before the profile
                            // request, which uses the same value.
                            MmKvUtils.getInstance().setValues("tag_user_is_token",token);
                            userData(token);
                            Toast.makeText(context,loginBean.getMsg(),Toast.LENGTH_SHORT).show();
                            // userData runs both before and after dismiss; its callback touches no
                            // views.
                            dismiss();
                            userData(token);
                        } else {
                            Toast.makeText(context, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                            // On failure, an extra toast prompting the captcha is shown only when
                            // a captcha session id exists.
                            if(MyApplication.sc_sessionId!=null){
                                ToastConfigUtils.showToast(getContext(),"\u8bf7\u70b9\u51fb\u667a\u80fd\u9a8c\u8bc1\u7801");
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(context,"\u767b\u5f55\u5931\u8d25",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /******
     * Loads the user profile and stores it locally
     * @param token
     */
    public void userData(String token) {
        // The token is sent as the raw Authorization header value, with no scheme prefix.
        // Nickname, avatar and phone are stored only on code 200; otherwise, or when the body cannot
        // be read, nothing is written.
        // The callback touches no views, so it still stores the data after the dialog is
        // dismissed.
        OkHttpUtils.post().url(Api.USERAUTHOR).addHeader("Authorization", token)
                .build().execute(new StringCallback() {
            // A failed request is ignored, leaving any stored profile values as they were.
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                if (s != null) {
                    try {
                        UserInForBean userBean = new Gson().fromJson(s, UserInForBean.class);
                        if (userBean.getCode() == 200) {
                            Log.e("TAG","\u5728\u5bc6\u7801\u767b\u5f55\u65f6\uff1a"+userBean.getData().getNickname());
                            // Writes the three profile values under fixed MMKV keys for other
                            // screens to read.
                            MmKvUtils.getInstance().setValues("tag_user_is_name",userBean.getData().getNickname());
                            MmKvUtils.getInstance().setValues("tag_user_is_IMG",userBean.getData().getAvatar());
                            MmKvUtils.getInstance().setValues("tag_user_is_photo",userBean.getData().getPhone());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public void setListener(onListener mListener) {
        this.mListener = mListener;
    }

    /**
     * OnListener receives the completed SMS code and the phone it was sent to. OnListenerOk
     * receives the code 200 after a successful password login.
     */
    public interface onListener {
        public void OnListener(String code,String phoneNumber);
        void OnListenerOk(int code);
    }

    /**
     * Countdown shown on the resend button
     */
    class TimeCount extends CountDownTimer {
        TextView dc_textReload;
        LinearLayout reload_linear;
        public TimeCount(long millisInFuture, long countDownInterval,TextView dc_textReload,LinearLayout reload_linear) {

            super(millisInFuture, countDownInterval);
            this.dc_textReload =dc_textReload;
            this.reload_linear = reload_linear;
        }
        /**
         * Makes the resend views clickable again, turns the button blue and shows the resend
         * label.
         */
        public void onFinish() {
            if(dc_textReload!=null){
                dc_textReload.setClickable(true);
                reload_linear.setClickable(true);
                reload_linear.setBackgroundResource(R.drawable.shape_blue);
                dc_textReload.setTextColor(Color.parseColor("#ffffff"));
                dc_textReload.setText("\u91cd\u65b0\u83b7\u53d6");
            }

        }

        /**
         * On each tick, greys out the resend views, makes them unclickable and shows the seconds
         * left.
         */
        public void onTick(long millisUntilFinished) {
            if(dc_textReload!=null){
                dc_textReload.setClickable(false);
                reload_linear.setClickable(false);
                dc_textReload.setTextColor(Color.parseColor("#999999"));
                reload_linear.setBackgroundResource(R.drawable.item_round_hui);
                // Integer division rounds down, so 59,400 ms left shows "59s", and 999 ms shows
                // "0s".
                dc_textReload.setText(millisUntilFinished / 1000 + "s");
            }

        }
    }
}
