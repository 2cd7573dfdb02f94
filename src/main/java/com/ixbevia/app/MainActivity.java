/*
 * Hosts the app's five bottom tabs: each tab swaps one of five fragments into main_frame and
 * highlights its icon and label. It also runs a login request with phone and SMS code, and checks
 * for an app update every time the screen resumes. initData runs initView, which binds views and
 * creates the fragments once, then initEvents, then opens tab 0. A tab tap first resets every icon
 * and label to unselected, then selectTab highlights one. The update dialog appears only if the
 * server's version code is higher, more than a second has passed since it was last closed, and
 * none is already showing.
 */
package com.ixbevia.app;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.ixbevia.app.DialogBean.CustomDialog;
import com.ixbevia.app.DialogBean.UpdateDialog;
import com.ixbevia.app.bean.BaseActivity;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.bean.ToastConfigUtils;
import com.ixbevia.app.bottomNavigation.fiveFragment;
import com.ixbevia.app.bottomNavigation.fourFragment;
import com.ixbevia.app.bottomNavigation.oneFragment;
import com.ixbevia.app.bottomNavigation.threeFragment;
import com.ixbevia.app.bottomNavigation.twoFragment;
import com.ixbevia.app.dataBean.AppResponse;
import com.ixbevia.app.dataBean.PhoneBean;
import com.ixbevia.app.dataBean.VersionData;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import okhttp3.Call;

/**
 *  首页活动
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Container whose content selectTab replaces on every tab switch.
     */
    private FrameLayout main_frame;
    private LinearLayout linear_one, linear_two, linear_three, linear_four, linear_five;
    /**
     * img_main and text_main are indexed 0 to 4 in the same order as selectTab's tab index. They
     * stay null until initView runs.
     */
    private ImageView[] img_main;
    private TextView[] text_main ;
    //返回double
    private long lastBackKeyDownTick = 0;
    /**
     * Set in initData, so it points to the most recently created MainActivity. onBackPressed also
     * uses it as the toast context.
     */
    public static MainActivity instance;

    /**
     * Milliseconds allowed between two Back presses. Presses at 0 and 1200 ms exit the app;
     * presses at 0 and 1600 ms only show the toast again.
     */
    public static final long MAX_DOUBLE_BACK_DURATION = 1500;

    //fragment
    private  fiveFragment fiveFragment;
    private fourFragment fourFragment;

    private twoFragment twoFragment;
    private threeFragment threeFragment;
    private oneFragment oneFragment;

    /**
     * isShowUpdate stops a second update dialog from stacking on the first when onResume fires
     * again. Only the dialog's onClose clears it.
     */
    private UpdateDialog updateDialog;
    private boolean isShowUpdate = false;

    @Override
    protected int setLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        instance = this;
        // initView must run before initEvents and selectTab, because both read the views and
        // fragments it creates.
        initView () ;
        initEvents () ;
        selectTab(0);

        // The light status bar flag exists only from API 23, and it makes the status bar icons
        // dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //判断网络
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is why there is a
        // null check.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo != null){
            boolean connected = activeNetworkInfo.isConnected();
        }
    }

    /**
     * 初始化组件
     */
    public void initView () {
        main_frame = findViewById(R.id.main_frame);
        linear_one = findViewById(R.id.linear_one);
        linear_two = findViewById(R.id.linear_two);
        linear_three = findViewById(R.id.linear_three);
        linear_four = findViewById(R.id.linear_four);
        linear_five = findViewById(R.id.linear_five);

        //底部图片
        img_main = new ImageView[5];
        // The order of these ids sets which tab index each icon belongs to.
        img_main[0] = findViewById(R.id.img_mainOne);
        img_main[1] = findViewById(R.id.img_mainTwo);
        img_main[2] = findViewById(R.id.img_mainThree);
        img_main[3] = findViewById(R.id.img_mainFour);
        img_main[4] = findViewById(R.id.img_mainFive);

        //底部文字
        text_main = new TextView[5];
        text_main[0] = findViewById(R.id.text_mainOne);
        text_main[1] = findViewById(R.id.text_mainTwo);
        text_main[2] = findViewById(R.id.text_mainThree);
        text_main[3] = findViewById(R.id.text_mainFour);
        text_main[4] = findViewById(R.id.text_mainFive);

        //新建fragment
        oneFragment = new oneFragment();
        // Each fragment is created once and reused, so every replace re-attaches the same
        // instance.
        twoFragment = new twoFragment();
        threeFragment = new threeFragment();
        fourFragment = new fourFragment();
        fiveFragment = new fiveFragment();

    }

    /**
     * 点击事件处理
     */
    public void initEvents () {
        linear_one.setOnClickListener(this);
        linear_two.setOnClickListener(this);
        linear_three.setOnClickListener(this);
        linear_four.setOnClickListener(this);
        linear_five.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both resets must run before selectTab. If they ran after it, they would wipe the
        // highlight it just set.
        resetImgs( );      //底部图片
        setTextColor();     //底部文字
        // A view id not listed here leaves every tab reset and none selected.
        switch (v.getId()) {
            case R.id.linear_one:
                selectTab(0);
                break;
            case R.id.linear_two:
                selectTab(1);
                break;
            case R.id.linear_three:
                selectTab(2);
                break;
            case R.id.linear_four:
                selectTab(3);
                break;
            case R.id.linear_five:
                selectTab(4);
                break;
        }
    }

    /**
     * 选择底部标签，未知下标按首页处理
     * @param i
     */
    public void selectTab (int i) {
        // Each call opens and commits its own transaction.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();

        switch(i) {
            // Because default comes first, any index other than 1 to 4 loads the home tab. For
            // example, selectTab(7) acts like selectTab(0).
            default:
                // initGlide swaps in the image only if the resource decodes to a GIF. Any other
                // resource leaves the current icon alone.
                initGlide(R.drawable.shouye, img_main[0]);

                setSelectTextColor(0);
                //加载首页
                beginTransaction.replace(R.id.main_frame, oneFragment);
                break;
            case 1:
                initGlide(R.drawable.xuanke, img_main[1]);

                setSelectTextColor(1);

                //加载选课
                beginTransaction.replace(R.id.main_frame, twoFragment);

                break;
            case 2:
                initGlide(R.drawable.xuexi2, img_main[2]);

                setSelectTextColor(2);
                //加载学习
                beginTransaction.replace(R.id.main_frame, threeFragment);
                break;
            case 3:
                initGlide(R.drawable.shiting2, img_main[3]);
                setSelectTextColor(3);

                //加载试听
                beginTransaction.replace(R.id.main_frame, fourFragment);
                break;
            case 4:
                initGlide(R.drawable.wode2, img_main[4]);
                setSelectTextColor(4);

                //加载我的
                beginTransaction.replace(R.id.main_frame, fiveFragment);
                break;
        }
        // Every switch is pushed onto the back stack. onBackPressed never calls super, so the Back
        // key never pops these entries.
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
    }

    /**
     * 底部图片
     */
    public void resetImgs () {
        // Static unselected icons, in the same index order as img_main.
        int[] ids = new int[]{R.mipmap.shouye, R.mipmap.xuanke, R.mipmap.xuexi,
        R.mipmap.shiting, R.mipmap.wode};

        // The loop is bounded by img_main's length, so ids must have at least as many entries.
        for(int i = 0 ; i < img_main.length ; i++) {
            img_main[i].setImageResource(ids[i]);
        }
    }
    /**
     * 底部文字颜色
     */
    public void setTextColor () {
        for(int i = 0 ; i < text_main.length ; i++) {
            // Grey means unselected. Callers run this before setSelectTextColor, which colours
            // only one label.
            text_main[i].setTextColor(Color.parseColor("#666666"));
        }
    }

    private void setSelectTextColor (int i ) {
        // Blue means selected. It recolours only index i and leaves the other labels as they are.
        text_main[i].setTextColor(Color.parseColor("#426BF6"));
    }

    /** gif glide加载
     * 适用加载动画一次
     * @param resId
     * @param imageView
     */
    public  void initGlide(int resId, final ImageView imageView) {
        // Glide.with(this) ties the request to this activity's lifecycle. The load is
        // asynchronous, so the image changes after this method returns.
        Glide.with(this).load(resId).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Non-GIF results are dropped, so the ImageView keeps whatever was set on it
                // before.
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    // One loop means the animation plays once and stops on its last frame.
                    gifDrawable.setLoopCount(1);
                    imageView.setImageDrawable(resource);
                    gifDrawable.start();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // lastBackKeyDownTick starts at 0, so the first press always shows the toast and records
        // its time. Only a second press within 1500 ms finishes the activity.
        if ((currentTime - lastBackKeyDownTick) > MAX_DOUBLE_BACK_DURATION) {
            ToastConfigUtils.showToast(instance,"再按一次退出");
            lastBackKeyDownTick = currentTime;
        } else {
            finish();
        }
    }

    /**
     * 更改底部fragment，改为试听
     */
    public void changeToFourFragment () {
        // selectTab highlights tab 3 but does not clear the other tabs. The resets clear them, and
        // that also wipes tab 3, so the last two calls highlight it again. Without the resets, the
        // previously selected tab would also stay highlighted.
        selectTab(3);
        resetImgs();
        setTextColor();
        setSelectTextColor(3);
        initGlide(R.drawable.shiting2, img_main[3]);
    }

    /**
     * Same sequence for tab 2: switch, reset all, then highlight again.
     */
    public void changeToThreeFragment () {
        selectTab(2);
        resetImgs();
        setTextColor();
        setSelectTextColor(2);
        initGlide(R.drawable.xuexi2, img_main[2]);
    }

    /**
     * Same sequence for tab 1.
     */
    public void changeToTwoFragment () {
        selectTab(1);
        resetImgs();
        setTextColor();
        setSelectTextColor(1);
        initGlide(R.drawable.xuanke, img_main[1]);
    }

    /**
     * Same sequence for tab 4.
     */
    public void changeToFiveFragment () {
        selectTab(4);
        resetImgs();
        setTextColor();
        setSelectTextColor(4);
        initGlide(R.drawable.wode2, img_main[4]);
    }

    /**
     * Same sequence for tab 0. Its icon is replaced only if the resource decodes to a GIF.
     */
    public void changeToOneFragment () {
        selectTab(0);
        resetImgs();
        setTextColor();
        setSelectTextColor(0);
        initGlide(R.drawable.shouye, img_main[0]);
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, so the update check repeats. isShowUpdate and
        // the stored close time limit how often the dialog appears.
        super.onResume();
        //走版本号检查
        CheckUpdate();
    }

    /**
     * 供外部调用的电话号登录
     * @param phone
     * @param sms_code
     * @param customDialog
     */
    public void fiveInitGetToken (String phone, String sms_code, CustomDialog customDialog) {
        // Passes all arguments straight to initGetToken.
        initGetToken(phone, sms_code, customDialog);
    }

    /**
     电话号登录接口
     */
    public void initGetToken(String phone, String sms_code, CustomDialog customDialog) {
        // Asynchronous form POST. The dialog is dismissed or reset later, in the callbacks.
        OkHttpUtils
                .post()
                .url(Api.PHONELOGIN)
                .addParams("phone", phone)
                .addParams("sms_code", sms_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The code can be entered again once the network is back.
                        if (customDialog != null) {
                            customDialog.resetDialog();
                        }
                        ToastConfigUtils.showToast(MainActivity.this, "请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson mGson = new Gson();
                        PhoneBean bean = null;
                        // A null response leaves the dialog open and shows no message.
                        if (response != null) {
                            bean = mGson.fromJson(response, PhoneBean.class);
                            // Code 200 means success, and the token is stored before the
                            // repair_password branches run. Any other code is treated as a wrong
                            // SMS code, and the dialog is reset so the user can enter it again.
                            if (bean.getCode() == 200) {
                                // 保存token
                                MmKvUtils.getInstance().setValues("tag_user_is_token", bean.getData().getToken());

                                // 获取token成功
                                if (bean.getData().getRepair_password() == 2) {
                                    // With repair_password 2, the dialog closes and UserProfile[0]
                                    // gets the token read back from the store.
                                    if (customDialog != null  ) {
                                        customDialog.dismiss();
                                    }
                                    MyApplication.UserProfile[0] = MmKvUtils.getInstance().getV("tag_user_is_token");
                                }
                                // With repair_password 1, the token is stored a second time and
                                // then copied. With any value other than 1 or 2, the token stays
                                // stored, but the dialog stays open and UserProfile[0] is
                                // unchanged.
                                if (bean.getData().getRepair_password() == 1 ) {
                                    if (customDialog != null  ) {
                                        customDialog.dismiss();
                                    }
                                    MmKvUtils.getInstance().setValues("tag_user_is_token", bean.getData().getToken());
                                    MyApplication.UserProfile[0] = MmKvUtils.getInstance().getV("tag_user_is_token");
                                }
                            } else {
                                if (customDialog != null) {
                                    customDialog.resetDialog();
                                }
                                ToastConfigUtils.showToast(MainActivity.this, "验证码错误请重新输入");
                            }
                        }
                    }
                });
    }

//#########-------------APP检测更新START--------------#########

    private void CheckUpdate () {
        // Logged at error level, so it shows under error filters.
        Log.e("TAG_ME", "APP检测更新触发");
        OkHttpUtils
                .get()
                .url(Api.UPDATEAPP)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG_ME", "APP检测更新出错，接口访问失败："+e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Unlike the login response, the code here is compared as the string
                        // "200".
                        AppResponse appResponse = JSON.parseObject(response, AppResponse.class);
                        if (appResponse.getCode().equals("200")) {
                            VersionData versionData = appResponse.getData();
                            if (versionData != null) {
                                // The dialog appears only if the server's version code is strictly
                                // greater. An equal version code shows nothing.
                                if (versionData.getVersion_code() > AppUtils.getAppVersionCode()) {
                                    checkTime(versionData);
                                }
                            }
                        }
                    }
                });
    }


    private void checkTime (VersionData versionData) {
        // tag_close_time is seeded at first launch in MyApplication.onCreate and updated each time
        // the dialog closes.
        String dialogCloseTime = MmKvUtils.getInstance().getValues("tag_close_time");
        String nowString = TimeUtils.getNowString();   //系统当前时间

        // Both times have one-second resolution, so the difference is a multiple of 1000. For
        // example, closed at 10:00:00 and checked at 10:00:01 gives 1000, which is not greater
        // than 1000, so no dialog. At 10:00:02 it gives 2000, and the dialog shows.
        if (time2Mills(nowString) - time2Mills(dialogCloseTime) > 1000) {
            showUpdateDialog(versionData);
        }
    }

    private long time2Mills(String time) {
        // Returns 0 on a ParseException. A close time that cannot be parsed therefore gives a
        // large difference, and the dialog shows.
        long millis = 0;
        // Both values are parsed in the device's default time zone, so their difference does not
        // depend on it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//SimpleDateFormat定义格式，字母必须是这样写
        try {
            millis = sdf.parse(time).getTime();//将字符串形式转为Date类（标准时间类型），再直接.getTime()
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    private void showUpdateDialog (VersionData versionData){
        // Returns early if a dialog is already showing. The flag is set before the dialog is
        // built.
        if (isShowUpdate) {
            return ;
        }
        isShowUpdate = true;
        // Only the exact value "1" makes the dialog non-cancelable. Any other value allows
        // cancelling.
        boolean isForce = versionData.getForce_update().equals("1");

        updateDialog = new UpdateDialog.Builder()
                .setNowVersion(AppUtils.getAppVersionName()) // 当前版本
                .setNewVersion(versionData.getVersion_name()) // 新版本
                .setContent(versionData.getApp_introduce())
                .setCancelable(!isForce)    //强制更新不能取消
                .setDebug(true)
                .setDownloadUrl(versionData.getApp_download_url())
                .build();
        updateDialog.showUpdateDialog(MainActivity.this);
        /**
         * 更新回调监听
         */
        updateDialog.setUpdateListener(new UpdateDialog.OnUpdateListener() {
            @Override
            public void onUpdateError() {
                // Called on the download thread: the toast and the dismiss go to the main thread,
                // and the download thread ends.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastConfigUtils.showToast(MainActivity.this, "更新出错！");
                        updateDialog.dismissUpdateDialog();
                    }
                });
            }

            @Override
            public void onClose() {
                // Clearing the flag and stamping the close time together mean the next onResume
                // shows the dialog again only once more than a second has passed, and only if the
                // newer version is still reported.
                isShowUpdate = false;
                String nowString = TimeUtils.getNowString();
                MmKvUtils.getInstance().setValues("tag_close_time", nowString);
            }
        });
    }
//#########-------------APP检测更新END--------------#########

}
