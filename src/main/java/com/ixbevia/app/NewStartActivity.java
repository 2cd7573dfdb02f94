/*
 * Acts as the launch screen and decides where the app goes next. On first run it shows a privacy
 * dialog that cannot be dismissed. Agreeing stores isFirstRun=false and sets up WeChat and Polyv,
 * and MainActivity opens one second later. Declining leaves the flag unchanged and opens
 * PreviewActivity one second later, without that setup, so the dialog returns on the next launch.
 */
package com.ixbevia.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixbevia.app.DialogBean.FirstDialog;
import com.ixbevia.app.bean.BaseActivity;

public class NewStartActivity extends BaseActivity {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Delay in milliseconds, shared by delayed and NoDelayed.
     */
    private static final int DELAY_TIME = 1000; // 延迟时间为1秒
    public static IWXAPI api;
    private FirstDialog firstDialog;
    /**
     * Set only by regToWx, so it stays null when the user declines. onDestroy checks for that.
     */
    private BroadcastReceiver wxReceiver;

    @Override
    protected void initData() {
        firstRun();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
    首次运行时弹出隐私弹窗
     */
    public void firstRun () {
        //私密隐私弹窗
        //键值对初始化
        final SharedPreferences sharedPreferences = getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        // The default is true when the key is absent, which is the case on first install.
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun",true);
        if(isFirstRun) {
                        //第一次！弹窗dialog
            firstDialog = new FirstDialog(this,R.layout.first_run_item);
            // setCancelable(false) blocks both the Back key and outside touches from closing the
            // dialog.
            firstDialog.setCancelable(false);//点击外部不消失
            firstDialog.show();
                        //阻止穿透点击事件——点击背景不消失
            firstDialog.getWindow().getDecorView().getRootView().setOnClickListener(new View.OnClickListener() {
                // An empty listener on the root view consumes taps on the background, so they do
                // nothing.
                @Override
                public void onClick(View v) {
    //                一定要有点击事件才能做到，可以为空
                }
            });
                        // 判断是确定还是取消  true  OR   false
            firstDialog.setListener(new FirstDialog.onListener() {
                @Override
                public void OnListener(boolean agreed) {
                    if(agreed){
                        // 将 isFirstRun 的值设置为 false，并保存在 SharedPreferences 中
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("isFirstRun", false);
                        // apply writes to disk asynchronously, but the new value is visible in
                        // memory at once.
                        editor.apply();
                        // delayed only posts a runnable, so regToWx and initPolyData finish before
                        // the switch to MainActivity.
                        delayed();
                        regToWx();
                        initPolyData();
                    }else {
                        // Declining skips registration, so wxReceiver stays null.
                        NoDelayed();
                    }
                }
            });
        }else {
            // Later launches set up WeChat and Polyv here too.
            delayed();
            regToWx();
            initPolyData();
        }
    }

    public void delayed () {
        // 在延迟一秒钟后启动MainActivity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(NewStartActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the launch screen, so Back from MainActivity does not return
                // to it.
                finish(); // 结束当前活动（NewStartActivity）
            }
        }, DELAY_TIME); // 设置延迟时间为DELAY_TIME(1000ms)
    }

    public void NoDelayed () {
        // 在延迟一秒钟后启动PreviewActivity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same delay and finish as delayed, but the target is PreviewActivity.
                Intent intent = new Intent(NewStartActivity.this, PreviewActivity.class);
                startActivity(intent);
                finish(); // 结束当前活动（NewStartActivity）
            }
        }, DELAY_TIME); // 设置延迟时间为DELAY_TIME(1000ms)
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if regToWx actually registered the receiver.
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
    }

    @Override
    protected int setLayoutID() {
        return R.layout.start_activity;
    }

    public void initPolyData() {
    //保利威初始化：配置密文、key和iv
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        // These three values are the same ones MyApplication passes to the Polyv SDK.
        client.settingsWithConfigString("YOUR_POLYV_CONFIG_STRING" , "YOUR_POLYV_AES_KEY", "YOUR_POLYV_IV");
       client.initSetting(NewStartActivity.this);
    }

    /**
     * 微信APID注册
     */
    public void regToWx() {
        //通过WXAPIFactory创建api，后面带的参数为APP ID（appId）
        api = WXAPIFactory.createWXAPI(NewStartActivity.this,APP_ID,true);
        // Mirrors api into MyApplication.api, the reverse of what MyApplication.regToWx does.
        MyApplication.api = api;
        // 将APP ID注册到微信中
        api.registerApp(APP_ID);
        //解决未打开微信情况下注册报错问题，在你的微信分享之前，将以下代码添加到注册成功代码下面。
        // Registered on this screen, so it is unregistered when the screen is destroyed.
        registerReceiver(wxReceiver = new BroadcastReceiver() {
            // Each refresh broadcast registers the app ID with WeChat again.
            @Override
            public void onReceive(Context context, Intent intent) {

                // 将该app注册到微信
                api.registerApp(APP_ID);
            }}, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }
}
