/*
 * Shows the signed-in account's avatar, name and masked phone number, all read from MMKV-stored
 * values, and lets the user cancel that account. Tapping the account row opens a confirmation
 * dialog, and only its positive button sends the authorized POST to the logout endpoint. A reply
 * with code 200 shows the server message, stores "1" under tag_disagree_write and closes the
 * screen. Any other code keeps the screen open, shows the message and logs the code.
 */
package com.ixbevia.app.bean;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixbevia.app.Api;
import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.LogOutBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WriteOffActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView wa_photo,wa_text,wa_textTwo;
    private LinearLayout wa_linear;
    private ImageView wa_img;

    @Override
    protected void initData() {
        wa_photo = findViewById(R.id.wa_photo);
        wa_linear = findViewById(R.id.wa_linear);
        wa_img = findViewById(R.id.wa_img);
        wa_text = findViewById(R.id.wa_text);
        wa_textTwo = findViewById(R.id.wa_textTwo);
        iv_back = findViewById(R.id.iv_back);
        showUserInfo();
        // On API 23 and up, OR-ing in the light-status-bar flag keeps the UI flags already set and
        // switches the status bar icons to a dark tint for a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected int setLayoutID() {
        return R.layout.write_activity;
    }



    public void showUserInfo(){
        String userTelephoneString = MmKvUtils.getInstance().getValues("tag_user_is_photo");
        // Mask the middle digits of the phone number
        String userTelephone = userTelephoneString.substring(0,3)+"****"+userTelephoneString.substring(7);
        wa_photo.setText("注销"+userTelephone+"绑定的账号");
        String userImg = MmKvUtils.getInstance().getValues("tag_user_is_IMG");
        Glide.with(this).load(userImg).circleCrop().into(wa_img);
        wa_text.setText(MmKvUtils.mInstance.getValues("tag_user_is_name"));
        wa_textTwo.setText(userTelephone);
        wa_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the user confirms; the negative button has a null
                // listener, so it only dismisses the dialog.
                new AlertDialog.Builder(WriteOffActivity.this)
                        .setTitle("提示")
                        .setMessage("请您再次确认注销用户，注销后将清除所有数据")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OKHttpWriteOff();
                            }

                        })
                        .setNegativeButton("取消", null)
                        .show();

            }
        });
    }

    /**
     * The saved token goes into the Authorization header exactly as stored, with no prefix added.
     */
    public void OKHttpWriteOff(){
        OkHttpUtils
                .post()
                .url(Api.LOGOUT)
                .addHeader("Authorization",MmKvUtils.getInstance().getValues("tag_user_is_token"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only transport failures reach here, and they just show a network hint;
                        // error codes from the server arrive in onResponse instead.
                        ToastConfigUtils.showToast(WriteOffActivity.this, "请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response!=null){
                            LogOutBean logOutBean = new Gson().fromJson(response, LogOutBean.class);
                            // Success is judged by the code field of the parsed JSON body, not by
                            // the HTTP status.
                            if (logOutBean.getCode()==200){
                                ToastConfigUtils.showToast(WriteOffActivity.this,logOutBean.getMsg());
                                // Records "1" under tag_disagree_write before the screen closes,
                                // so it is stored even though the activity ends right after.
                                MmKvUtils.getInstance().setValues("tag_disagree_write","1");
                                finish();
                            }else {
                                ToastConfigUtils.showToast(WriteOffActivity.this,logOutBean.getMsg());
                                Log.e("TAG", "logout failed, code " + logOutBean.getCode());
                            }
                        }
                    }
                });
    }
}
