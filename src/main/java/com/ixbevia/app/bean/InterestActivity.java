package com.ixbevia.app.bean;

import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;

import com.ixbevia.app.R;

/**
 * The recommendation switch. It writes MMKV "Change": "1" shows the recommended courses on the
 * home tab and the course page, "0" hides them. No value yet counts as on.
 */
public class InterestActivity extends BaseActivity {

    @Override
    protected int setLayoutID() {
        return R.layout.interest_activity;
    }

    @Override
    protected void initData() {
        // Dark status-bar icons on the white status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.int_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SwitchButton int_switch = findViewById(R.id.int_switch);
        int_switch.setChecked(!"0".equals(MmKvUtils.getInstance().getValues("Change")));
        int_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                MmKvUtils.getInstance().setValues("Change", isChecked ? "1" : "0");
            }
        });
    }
}
