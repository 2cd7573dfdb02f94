/*
 * Shows history in three sections, today, yesterday and earlier, each backed by its own
 * RecyclerView and adapter. initData looks up the views, starts the HISTORY request with the
 * stored token, and sets the light status bar while the request is pending. On code 200 the
 * response's three lists decide which sections are visible and are handed to TodayAdapter,
 * YesterdayAdapter and BeforeAdapter. Tapping ha_back closes the screen.
 */
package com.ixbevia.app.bean;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbevia.app.AdapterBean.BeforeAdapter;
import com.ixbevia.app.AdapterBean.TodayAdapter;
import com.ixbevia.app.AdapterBean.YesterdayAdapter;
import com.ixbevia.app.Api;
import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.HistoryBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HistoryActivity extends BaseActivity{

    private ImageView ha_back;
    private TextView ha_title;
    private RecyclerView history_recycler,history_recyclerTwo,history_recyclerThree;  //今天，昨天，以前
    private LinearLayout today_linear,yesterday_linear,before_linear;
    /**
     * Changed only when every section is empty: ha_watch becomes visible and ha_watchTwo hidden.
     */
    private LinearLayout ha_watch,ha_watchTwo;

    @Override
    protected void initData() {
        initView();
        initOkHttp();
        // The flag is OR-ed into the existing flags, so on API 23 and later the status bar shows
        // dark icons for a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//设置status bar 的样式，此时为黑色字体，浅色模式
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
    }

    public void initView(){
        ha_back = findViewById(R.id.ha_back);
        ha_title = findViewById(R.id.ha_title);
        history_recycler = findViewById(R.id.history_recycler);
        history_recyclerTwo = findViewById(R.id.history_recyclerTwo);
        history_recyclerThree = findViewById(R.id.history_recyclerThree);
        today_linear = findViewById(R.id.today_linear);
        yesterday_linear = findViewById(R.id.yesterday_linear);
        before_linear = findViewById(R.id.before_linear);
        ha_watch = findViewById(R.id.ha_watch);
        ha_watchTwo = findViewById(R.id.ha_watchTwo);

        ha_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initOkHttp(){
        OkHttpUtils.post()
                .addHeader("Authorization", MmKvUtils.getInstance().getValues("tag_user_is_token"))
                .url(Api.HISTORY)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Non-200 codes and a null body leave every section as the layout defines it.
                if (response != null) {
                    HistoryBean historyBean = new Gson().fromJson(response, HistoryBean.class);
                    if (historyBean.getCode() == 200) {   //请求成功
                        // All three lists empty switches ha_watch on and ha_watchTwo off; when any
                        // list has items, these two views are left as they are.
                        if(historyBean.getData().getToday().size() == 0 && historyBean.getData().getYesterday().size() == 0 && historyBean.getData().getBefore().size() ==0) {
                            ha_watch.setVisibility(View.VISIBLE);
                            ha_watchTwo.setVisibility(View.GONE);
                        }
                        // Each section's container is hidden when its list is empty and shown
                        // otherwise, independently of the others; items only in yesterday show
                        // just yesterday_linear.
                        if(historyBean.getData().getToday().size() == 0 ){
                            today_linear.setVisibility(View.GONE);
                        }else{
                            today_linear.setVisibility(View.VISIBLE);
                        }
                        if(historyBean.getData().getYesterday().size() == 0){
                            yesterday_linear.setVisibility(View.GONE);
                        }else{
                            yesterday_linear.setVisibility(View.VISIBLE);
                        }
                        if(historyBean.getData().getBefore().size() == 0){
                            before_linear.setVisibility(View.GONE);
                        }else{
                            before_linear.setVisibility(View.VISIBLE);
                        }
                        // Adapters are attached even for empty lists, whose containers were hidden
                        // above; each RecyclerView gets a vertical LinearLayoutManager.
                        TodayAdapter todayAdapter = new TodayAdapter(HistoryActivity.this,historyBean.getData().getToday());
                        history_recycler.setLayoutManager(new LinearLayoutManager(HistoryActivity.this));
                        history_recycler.setAdapter(todayAdapter);

                        YesterdayAdapter yesterdayAdapter = new YesterdayAdapter(HistoryActivity.this,historyBean.getData().getYesterday());
                        history_recyclerTwo.setLayoutManager(new LinearLayoutManager(HistoryActivity.this));
                        // Tells the RecyclerView that its size does not depend on the adapter's
                        // contents, so it can skip re-measuring when they change.
                        history_recyclerTwo.setHasFixedSize(true);
                        yesterdayAdapter.notifyDataSetChanged();
                        history_recyclerTwo.setAdapter(yesterdayAdapter);

                        BeforeAdapter beforeAdapter = new BeforeAdapter(HistoryActivity.this,historyBean.getData().getBefore());
                        history_recyclerThree.setLayoutManager(new LinearLayoutManager(HistoryActivity.this));
                        history_recyclerThree.setAdapter(beforeAdapter);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastConfigUtils.showToast(HistoryActivity.this, "请检查网络");
            }
        });
    }

    @Override
    protected int setLayoutID() {
        return R.layout.history_activity;
    }
}
