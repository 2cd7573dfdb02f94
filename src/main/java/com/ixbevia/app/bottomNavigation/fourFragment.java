/*
 * Shows a horizontal row of course categories and, below it, a two-column grid of courses.
 * initData starts two independent POSTs to Api.MIANFEI: one without parameters fills the category
 * row, and one with category_id 0 fills the grid. Tapping a category sends the position the
 * adapter reports as the next category_id, and the grid is rebuilt from that answer. The two
 * callbacks touch different RecyclerViews, so they may complete in either order.
 */
package com.ixbevia.app.bottomNavigation;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbevia.app.AdapterBean.FreeAdapter;
import com.ixbevia.app.AdapterBean.FreeChargeAdapter;
import com.ixbevia.app.Api;
import com.ixbevia.app.R;
import com.ixbevia.app.bean.BaseFragment;
import com.ixbevia.app.bean.ToastConfigUtils;
import com.ixbevia.app.dataBean.FreeBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class fourFragment extends BaseFragment {

    /**
     * ff_recycler holds the category row and ff_recyclerTwo the course grid; both are found
     * through the host activity's view tree, so the fragment's layout must already be attached
     * there when initView runs.
     */
    private RecyclerView ff_recycler,ff_recyclerTwo;

    @Override
    protected void initView() {
        ff_recycler = requireActivity().findViewById(R.id.ff_recycler);
        ff_recyclerTwo = requireActivity().findViewById(R.id.ff_recyclerTwo);
    }

    @Override
    protected void initData() {
        initOkHttp();
        // Position 0 fills the grid before any category has been tapped.
        initOk(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 免费试学分类
     */

    public void initOkHttp() {
        OkHttpUtils.post().url(Api.MIANFEI).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                ToastConfigUtils.showToast(requireActivity(), "请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // The fragment may have left its activity before the answer came.
                if (!isAdded()) return;
                if (response != null) {
                    //解析数据列表
                    FreeBean freeBean = new Gson().fromJson(response, FreeBean.class);
                    // Any code other than 200 leaves the current adapters as they were. Network
                    // errors leave them too, with a toast.
                    if (freeBean.getCode() == 200) {
                        // Each successful answer builds a new adapter and layout manager instead
                        // of updating the ones already set.
                        FreeAdapter freeAdapter = new FreeAdapter(requireActivity(), freeBean.getData().getCategory_list());
                        ff_recycler.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
                        freeAdapter.setListener(new FreeAdapter.onListener() {
                            @Override
                            public void OnListener(int position) {
                                // The position is passed on unchanged; initOk turns it into the
                                // category_id parameter.
                                initOk(position);
                            }
                        });
                        ff_recycler.setAdapter(freeAdapter);
                    }
                }
            }
        });

    }

    /**
     * 免费试学中间的课程
     */
    public void initOk(int position) {
        // The int is sent as text, so position 3 goes out as category_id "3"; which courses that
        // selects is decided by the server's answer.
        OkHttpUtils.post().url(Api.MIANFEI).addParams("category_id", position + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                ToastConfigUtils.showToast(requireActivity(), "请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // The fragment may have left its activity before the answer came.
                if (!isAdded()) return;

                if (response != null) {
                    FreeBean freeBean = new Gson().fromJson(response, FreeBean.class);
                    if (freeBean.getCode() == 200) {

                        for (FreeBean.DataDTO.FreeTrialDTO freeTrialDTO : freeBean.getData().getFree_trial()) {
                            // Only logs each course; the same list is handed unchanged to the
                            // adapter below.
                            Log.e("TAG", "数据为：" + freeTrialDTO);

                        }

                        FreeChargeAdapter freeChargeAdapter = new FreeChargeAdapter(requireActivity(), freeBean.getData().getFree_trial());
                        // Two vertical columns: five courses give three rows, and the last row
                        // holds one card.
                        GridLayoutManager manager = new GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false);
                        ff_recyclerTwo.setLayoutManager(manager);
                        ff_recyclerTwo.setAdapter(freeChargeAdapter);
                    }
                }
            }
        });
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.four_fragment;
    }
}
