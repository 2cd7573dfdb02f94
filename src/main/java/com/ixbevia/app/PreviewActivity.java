/*
 * Shows a browsable home screen with a horizontal category strip, two two-column course grids and
 * an auto-looping banner, all filled from responses that Gson parses into HomePageBean. initData
 * binds the views before either request starts, so the callbacks can write into them. A category
 * tap reruns initOkhttps, which builds new grid adapters and may replace the banner. Tapping
 * preview_relative opens AgreedDialog, and its answer decides whether the app moves on to
 * MainActivity.
 */
package com.ixbevia.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.ixbevia.app.DialogBean.AgreedDialog;
import com.ixbevia.app.PreviewAdapterBean.PreviewHotAdapter;
import com.ixbevia.app.PreviewAdapterBean.PreviewTopAdapter;
import com.ixbevia.app.PreviewAdapterBean.PrviewFreeAdapter;
import com.ixbevia.app.bean.BaseActivity;
import com.ixbevia.app.dataBean.HomePageBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PreviewActivity extends BaseActivity {
    /**
     * The tap target that opens the agreement dialog.
     */
    private LinearLayout preview_relative;
    private Banner preview_banner;
    /**
     * Replaced, not refilled, by initOkhttps whenever a response carries a banner list.
     */
    private List<HomePageBean.DataDTO.BannerListDTO> bannerList = new ArrayList<>();
    private List<HomePageBean.DataDTO.CategoryListDTO> categoryList = new ArrayList<>();
    private RecyclerView preview_recycler;
    private RecyclerView preview_charge;
    /**
     * Recreated on every tap of preview_relative, so the listener below dismisses the latest
     * instance.
     */
    private AgreedDialog agreedDialog;
    private RecyclerView preview_recycler_chargeTwo;

    @Override
    protected int setLayoutID() {
        return R.layout.preview_activity;
    }

    @Override
    protected void initData() {
        preview_recycler_chargeTwo = findViewById(R.id.preview_recycler_chargeTwo);
        preview_recycler = findViewById(R.id.preview_recycler);
        preview_charge = findViewById(R.id.preview_charge);
        preview_banner = findViewById(R.id.preview_banner);
        preview_relative = findViewById(R.id.preview_relative);
        // Both requests go to Api.SHOUYE. This one only fills the category strip. The next one
        // sends category_id 12 and fills the two grids and the banner; a tap on the strip sends
        // the tapped category's id.
        initOkhttp();
        initOkhttps(12);

        preview_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog with the agreed_dialog layout is built for each tap, and its
                // listener gets the boolean answer.
                agreedDialog = new AgreedDialog(PreviewActivity.this, R.layout.agreed_dialog);
                agreedDialog.setListener(new AgreedDialog.onListener() {
                    @Override
                    public void OnListener(boolean agreed) {
                        // Agreeing stores isFirstRun = false in the private "MyPref" file, then
                        // starts MainActivity and closes this screen. Declining only dismisses the
                        // dialog, so nothing is written.
                        if (agreed) {
                            SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("isFirstRun", false);
                            editor.apply();
                            // Sets up WeChat and the player SDK as the splash's accept does.
                            ((MyApplication) getApplication()).regToWx();
                            ((MyApplication) getApplication()).initPolyData();
                            Intent intent = new Intent(PreviewActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            agreedDialog.dismiss();
                        }
                    }
                });
                agreedDialog.show();
            }
        });
    }

    public void initOkhttp() {
        // Sent with no parameters; the response's category_list feeds the horizontal strip. A
        // failure is only logged, and the strip is left without an adapter.
        OkHttpUtils.post().url(Api.SHOUYE).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG_ME", e + "失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Only a non-null body whose code is 200 is used; any other code is dropped
                // without a message.
                if (response != null) {
                    HomePageBean homePageBean = new Gson().fromJson(response, HomePageBean.class);
                    if (homePageBean.getCode() == 200) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PreviewActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        preview_recycler.setLayoutManager(linearLayoutManager);
                        PreviewTopAdapter previewTopAdapter = new PreviewTopAdapter(homePageBean.getData().getCategory_list());
                        // Each category tap passes that category's id to initOkhttps, which
                        // rebuilds both grids.
                        previewTopAdapter.setListener(new PreviewTopAdapter.onListener() {
                            @Override
                            public void OnListener(int id) {
                                initOkhttps(id);
                            }
                        });
                        preview_recycler.setAdapter(previewTopAdapter);
                    }
                }
            }
        });
    }

    //跟据顶部数据
    public void initOkhttps(int category_id) {

        // category_id is sent as a form parameter in string form, so 12 becomes "12".
        OkHttpUtils.post().url(Api.SHOUYE).addParams("category_id", category_id + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG_ME", e + "失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    HomePageBean homePageBean = new Gson().fromJson(response, HomePageBean.class);
                    if (homePageBean.getCode() == 200) {
                        // Free-trial courses fill preview_charge and hot courses fill
                        // preview_recycler_chargeTwo, each with a new two-column vertical grid and
                        // adapter on every response, so a category switch replaces the items
                        // rather than appending them.
                        List<HomePageBean.DataDTO.FreeTrialDTO> free_trial = homePageBean.getData().getFree_trial();
                        PrviewFreeAdapter freeCourseAdapter = new PrviewFreeAdapter(free_trial, PreviewActivity.this);
                        GridLayoutManager freeLayoutManager = new GridLayoutManager(PreviewActivity.this, 2, GridLayoutManager.VERTICAL, false);
                        preview_charge.setLayoutManager(freeLayoutManager);
                        preview_charge.setAdapter(freeCourseAdapter);

                        List<HomePageBean.DataDTO.HotCourseDTO> hot_course = homePageBean.getData().getHot_course();
                        PreviewHotAdapter hotCourseAdapter = new PreviewHotAdapter(PreviewActivity.this, hot_course);
                        GridLayoutManager hotLayoutManager = new GridLayoutManager(PreviewActivity.this, 2, GridLayoutManager.VERTICAL, false);
                        preview_recycler_chargeTwo.setLayoutManager(hotLayoutManager);
                        preview_recycler_chargeTwo.setAdapter(hotCourseAdapter);


                        // The old list is cleared, then the field is pointed at the server's
                        // banner list, which initBanner reads. An answer without one leaves the
                        // banner as it is.
                        if (homePageBean.getData().getBanner_list() != null) {
                            bannerList.clear();
                            bannerList = homePageBean.getData().getBanner_list();
                            initBanner(bannerList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Collects each banner's image URL in order and hands the URLs to the banner as strings; the
     * parameter shadows the field of the same name.
     */
    private void initBanner(List<HomePageBean.DataDTO.BannerListDTO> bannerList) {
        List<String> images = new ArrayList<>();
        for (HomePageBean.DataDTO.BannerListDTO bean : bannerList) {
            images.add(bean.getImage());
        }
        preview_banner.setAdapter(new BannerImageAdapter<String>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, String imageUrl, int position, int size) {
                // Each page loads its image with Glide tied to the page view, then reapplies the
                // banner's own layout params, which makes the banner lay out again.
                Glide.with(holder.itemView)
                        .load(imageUrl)
                        .into(holder.imageView);

                preview_banner.setLayoutParams(preview_banner.getLayoutParams());
            }
        }).isAutoLoop(true).setIndicator(new RectangleIndicator(this)).setLoopTime(3000L);
        // Pages advance on their own every 3000 ms with a rectangle indicator, and start begins
        // the loop once the adapter is set.
        preview_banner.start();
    }
}
