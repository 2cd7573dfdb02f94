/*
 * Collects a new password twice and submits it to the server once the user has ticked the
 * agreement box. onCreate inflates the layout, finds the views and sets up input rules and the
 * submit row. It then centres and sizes the window and turns part of the agreement text into
 * links. Submitting posts both entries with the stored Authorization value. A 200 reply closes the
 * dialog, while any other reply leaves it open and shows the server's message. The close icon
 * dismisses without submitting.
 */
package com.ixbevia.app.DialogBean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.ixbevia.app.MyApplication;
import com.ixbevia.app.R;
import com.ixbevia.app.bean.WebViewActivity;
import com.ixbevia.app.dataBean.PasswordBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SetPasswordDialog extends Dialog {
    private Context context;
    private int layoutResID;
    private CheckBox checkboxTwo;
    private TextView tv_privacy_agreementTwo;
    private EditText dc_password_edit, dc_setPassword_edit;
    private LinearLayout dc_pasEditLinear;
    private ImageView sp_imgRes;

    public SetPasswordDialog(Context context, int layoutResID) {
        // The context must be an Activity, because onCreate casts it to read the display width;
        // any other context throws ClassCastException.
        super(context, R.style.MyDialog);
        this.context = context;
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        // initView has to run before initInput, because initInput attaches a click listener to
        // sp_imgRes and that field is assigned only in initView.
        initView();
        initInput();
        getWindow().setGravity(Gravity.CENTER);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is four fifths of the display, computed in integer math: a 1080-pixel display
        // gives 1080 * 4 / 5 = 864 pixels.
        p.width = d.getWidth() * 4 / 5;
        getWindow().setAttributes(p);
        // Tapping outside the window does not close it; the close icon, a back press or a
        // successful submit do.
        setCanceledOnTouchOutside(false);
        initPrivacy();
    }

    public void initView() {
        checkboxTwo = findViewById(R.id.checkboxTwo);
        tv_privacy_agreementTwo = findViewById(R.id.tv_privacy_agreementTwo);
        dc_password_edit = findViewById(R.id.dc_password_edit);
        dc_setPassword_edit = findViewById(R.id.dc_setPassword_edit);
        dc_pasEditLinear = findViewById(R.id.dc_pasEditLinear);
        sp_imgRes = findViewById(R.id.sp_imgRes);
    }

    public void initInput() {
        dc_password_edit = findViewById(R.id.dc_password_edit);
        dc_setPassword_edit = findViewById(R.id.dc_setPassword_edit);
        dc_password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dc_setPassword_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dc_pasEditLinear = findViewById(R.id.dc_pasEditLinear);
        sp_imgRes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dc_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                // 如果输入字符数大于10，截取前10个字符
                if (input.length() > 10) {
                    // Text over 10 characters is cut to its first 10. Replacing the Editable calls
                    // this method again with the shortened text, which then passes unchanged.
                    String truncatedText = input.substring(0, 10);
                    s.replace(0, s.length(), truncatedText); // 直接替换编辑框的文本
                }
                // 少于6位时只提示一次
                if (input.length() < 6) {
                    // isToastShown is set by the first short length and cleared only once the
                    // field reaches 6 or more. Typing five characters therefore warns at the first
                    // one only, and deleting back below 6 later warns again.
                    if (!isToastShown) {
                        Toast.makeText(context, "最少输入6位密码！", Toast.LENGTH_SHORT).show();
                        isToastShown = true;
                    }
                } else if (input.length() >= 6) {
                    isToastShown = false;
                }
            }
        });
        // Shared styling for every validation message from the submit row: centred white text on
        // translucent black.
        MToastConfig toastConfig = new MToastConfig.Builder()
                .setGravity(MToastConfig.MToastGravity.CENTRE)//设置位置
                .setTextColor(Color.parseColor("#FFFFFF"))//文字颜色
                .setBackgroundColor(Color.parseColor("#BF000000"))//背景颜色
                .setBackgroundCornerRadius(8)//设置背景圆角半径
                .setBackgroundStrokeWidth(1)//设置背景边框宽度
                .setTextSize(15)//设置文字大小
                .setPadding(40, 10, 40, 10)//设置padding
                .setImgWidthAndHeight(60, 60)//设置图标宽高大小
                .build();
        dc_pasEditLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries are trimmed, so whitespace-only input counts as empty and
                // surrounding spaces are never sent.
                String pas = dc_password_edit.getText().toString().trim();
                String setPas = dc_setPassword_edit.getText().toString().trim();
                // The agreement box is tested first. Only after that are the fields checked,
                // password then confirmation, stopping at the first empty one. The two values are
                // then sent without being compared to each other here.
                if (checkboxTwo.isChecked()) {
                    if (pas.equals("")) {
                        MToast.makeTextShort(getContext(), "密码不能为空！", toastConfig);
                        return;
                    }
                    if (setPas.equals("")) {
                        MToast.makeTextShort(getContext(), "第二次密码不能为空！！", toastConfig);
                        return;
                    }
                    initOkHttps(pas, setPas);
                } else {
                    MToast.makeTextShort(getContext(), "请先同意后在确定！", toastConfig);
                }
            }
        });
    }

    /**
     * Shared across calls of the password watcher; it starts false so the first short entry warns.
     */
    private boolean isToastShown = false;

    public void initPrivacy() {
        String toText = "";
        // The span ranges below index into this string resource. It must be at least 19 characters
        // long, or setSpan throws IndexOutOfBoundsException.
        toText = context.getString(R.string.user_popxy);
        SpannableString sp = new SpannableString(toText);
        // Characters 7 to 12 and 13 to 18 become two adjacent links, since end indices are
        // exclusive. Both links open WebViewActivity with the same address under the extra key
        // url.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("url", "https://www.study-app.example/secret");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(final TextPaint ds) {
                // Drops the default underline; the blue colour comes from the separate colour
                // spans added below.
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("url", "https://www.study-app.example/secret");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(final TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //二级弹窗字体颜色
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#2859FF"));
        // The colour spans reuse the link ranges, so exactly the clickable characters turn blue.
        sp.setSpan(colorSpan1, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#2859FF"));
        sp.setSpan(colorSpan2, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_privacy_agreementTwo.setText(sp);
        // Without LinkMovementMethod the TextView would draw the spans but ignore taps on them.
        tv_privacy_agreementTwo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void initOkHttps(String pas, String setPas) {
        // Sends a form POST whose Authorization header is the first entry of
        // MyApplication.UserProfile. The two entries go as password and check_password.
        OkHttpUtils.post().url(Api.PASSWORD)
                .addHeader("Authorization", MyApplication.UserProfile[0])
                .addParams("password", pas)
                .addParams("check_password", setPas)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport failure only shows a toast; the dialog stays open so the
                        // user can try again.
                        Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Only code 200 closes the dialog. Any other code leaves it open and shows
                        // the server's msg; a failed request or an unreadable body shows a failure
                        // toast.
                        if (s != null) {
                            try {
                                // Gson returns null for an empty body, so getCode then throws
                                // NullPointerException and the catch block shows the failure
                                // toast. A null response string shows nothing at all.
                                PasswordBean bean = new Gson().fromJson(s, PasswordBean.class);
                                if (bean.getCode() == 200) {
                                    dismiss();
                                } else {
                                    Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
