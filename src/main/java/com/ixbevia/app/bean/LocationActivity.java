package com.ixbevia.app.bean;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbevia.app.AdapterBean.GetLocationAdapter;
import com.ixbevia.app.Api;
import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.GetLocationBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The user's shipping addresses. Started for a result (the buy sheet, request code 1), a row tap
 * returns the address in the String extras data1..data5 (pcity, address, username, mobile, id);
 * started from the Me tab, a row tap does nothing. The list reloads on every resume, so an
 * address added or edited in AddressActivity shows up on return.
 */
public class LocationActivity extends BaseActivity {

    private RecyclerView loc_recycler;

    @Override
    protected int setLayoutID() {
        return R.layout.location_activity;
    }

    @Override
    protected void initData() {
        // Dark status-bar icons on the white status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        loc_recycler = findViewById(R.id.loc_recycler);
        loc_recycler.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.loc_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No extras: AddressActivity opens in add mode.
        findViewById(R.id.loc_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LocationActivity.this, AddressActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initOkHttp();
    }

    public void initOkHttp() {
        OkHttpUtils.post()
                .url(Api.GETLOCATION)
                .addHeader("Authorization", MmKvUtils.getInstance().getValues("tag_user_is_token"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                GetLocationBean getLocationBean = new Gson().fromJson(response, GetLocationBean.class);
                if (getLocationBean.getCode() == 200) {
                    GetLocationAdapter adapter = new GetLocationAdapter(LocationActivity.this, getLocationBean.getData());
                    adapter.setListener(new GetLocationAdapter.onListener() {
                        @Override
                        public void OnListener(String pcity, String address, String username, String mobile, String addressId) {
                            if (getCallingActivity() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("data1", pcity);
                                intent.putExtra("data2", address);
                                intent.putExtra("data3", username);
                                intent.putExtra("data4", mobile);
                                intent.putExtra("data5", addressId);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                    loc_recycler.setAdapter(adapter);
                }
            }
        });
    }
}
