/*
 * Sets up process-wide services and holds static fields that several screens share. onCreate
 * initialises MMKV before any MmKvUtils call, and seeds the update dialog's close time if none
 * exists. It registers the WeChat API and initialises the Polyv SDK only when the stored token
 * value is exactly "1". MainActivity writes the login token into UserProfile[0]. api is mirrored
 * into NewStartActivity.api.
 */
package com.ixbevia.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.TimeUtils;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.ixbevia.app.bean.MmKvUtils;

public class MyApplication extends Application {
    private Context context;

    /**
     * 保利威初始化需要加密密文再加上aeskey
     */
    private String aeskey = "YOUR_POLYV_AES_KEY";
    private String iv = "YOUR_POLYV_IV";
    public static String Interest = "";
    public static String sc_token = "";
    public static String sc_sig = "";
    public static String sc_sessionId = "";
    public static boolean refreshsign;
    /*
    微信APID注册
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI api;

    /**
     * Ten slots, but the shown code writes only index 0, which holds the login token.
     */
    public static String UserProfile[] = new String[10];

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the MmKvUtils calls below, which read and write MMKV.
        MMKV.initialize(this);

        //首次记录更新弹窗关闭时间
        if (MmKvUtils.getInstance().getValues("tag_close_time") == null) {
            // Written only when the key is missing, so later launches keep the last time the
            // update dialog was closed.
            MmKvUtils.getInstance().setValues("tag_close_time", TimeUtils.getNowString());
        }

        String isToken = MmKvUtils.getInstance().getValues("tag_user_is_token");
        // Only the exact string "1" triggers the WeChat and Polyv setup here.
        if (isToken != null && isToken.equals("1")) {
            regToWx();
            initPolyData();
        }
    }

    public void regToWx() {
        //通过WXAPIFactory创建api，后面带的参数为APP ID（appId）
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // NewStartActivity.regToWx copies its own api into MyApplication.api the same way.
        NewStartActivity.api = api;
        // 将APP ID注册到微信中
        api.registerApp(APP_ID);
        //解决未打开微信情况下注册报错问题，在你的微信分享之前，将以下代码添加到注册成功代码下面。
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // 将该app注册到微信
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 初始化保利威
     */
    public void initPolyData() {
        //保利威初始化，同NewStartActivity
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        client.settingsWithConfigString("YOUR_POLYV_CONFIG_STRING" , aeskey, iv);
        client.initSetting(MyApplication.this);
    }
}
