package com.ixbevia.app.bean;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the layout from setLayoutID() and then calls initData().
 * It sets no status-bar style; subclasses do that themselves.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutID());
        initData();
    }

    protected abstract int setLayoutID();

    protected abstract void initData();
}
