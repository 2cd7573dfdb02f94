/*
 * Shows the user's collected items. On start it posts action=collect with the stored token as
 * Authorization, then fills ca_learnLinear through CollectUpAdapter, or shows the ca_linear
 * placeholder when the list is empty. Tapping ca_back closes the screen.
 */
package com.ixbevia.app.bean;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbevia.app.AdapterBean.CollectUpAdapter;
import com.ixbevia.app.Api;
import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.CollectUpBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CollectActivity extends BaseActivity{

    private ImageView ca_back;
    private RecyclerView ca_learnLinear;
    private LinearLayout ca_linear;
    @Override
    protected void initData() {
        initView();
        initOkHttps();
    }

    public void initView(){
        ca_learnLinear = findViewById(R.id.ca_learnLinear);
        ca_back = findViewById(R.id.ca_back);
        ca_linear = findViewById(R.id.ca_linear);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
        ca_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initOkHttps(){
        OkHttpUtils.post()
                .url(Api.COLLECTUP)
                .addHeader("Authorization", MmKvUtils.getInstance().getValues("tag_user_is_token"))
                .addParams("action","collect")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Only code 200 updates the views; other codes and a null body leave the layout as
                // inflated.
                if (response != null) {
                    CollectUpBean collectBean = new Gson().fromJson(response, CollectUpBean.class);
                    if (collectBean.getCode() == 200) {
                        // An empty list shows the placeholder and hides the list, while one or
                        // more items do the reverse; the adapter is attached in both cases.
                        if (collectBean.getData().size() != 0) {
                            ca_linear.setVisibility(View.GONE);
                            ca_learnLinear.setVisibility(View.VISIBLE);
                        } else {
                            ca_linear.setVisibility(View.VISIBLE);
                            ca_learnLinear.setVisibility(View.GONE);
                        }
                        CollectUpAdapter collectUpAdapter = new CollectUpAdapter(collectBean.getData(), CollectActivity.this);
                        ca_learnLinear.setLayoutManager(new LinearLayoutManager(CollectActivity.this));
                        ca_learnLinear.setAdapter(collectUpAdapter);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastConfigUtils.showToast(CollectActivity.this, "请检查网络");
            }
        });
    }

    @Override
    protected int setLayoutID() {
        return R.layout.collect_activity;
    }

}
