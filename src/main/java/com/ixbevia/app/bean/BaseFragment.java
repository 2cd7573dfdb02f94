/*
 * Base fragment that inflates the layout from setLayoutResID without attaching it to the
 * container, then, once the view exists, calls initView before initData, so subclasses can look up
 * their views before loading data.
 */
package com.ixbevia.app.bean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(setLayoutResID(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract void initView();
    protected abstract int setLayoutResID();
    protected abstract void initData();
}
