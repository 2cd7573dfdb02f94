/*
 * Lists courses by category. Both methods GET Api.XUANKE and parse it as CurriculaBean, a list of
 * categories that each carry child courses. initOkHttp fills a horizontal row of category tabs;
 * initOk filters the same response on the device to fill a vertical course list. initData shows
 * every course at once, and tapping a tab fetches the whole list again and keeps only that tab's
 * category. Neither request sends the chosen tab.
 */
package com.ixbevia.app.bottomNavigation;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbevia.app.AdapterBean.CourseAdapter;
import com.ixbevia.app.AdapterBean.CurriculaAdapter;
import com.ixbevia.app.Api;
import com.ixbevia.app.R;
import com.ixbevia.app.bean.BaseFragment;
import com.ixbevia.app.bean.ToastConfigUtils;
import com.ixbevia.app.dataBean.CurriculaBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class twoFragment extends BaseFragment {

    /**
     * tf_recycler is the tab row and tf_recyclerTwo the course list; both are found through the
     * host activity's view tree.
     */
    private RecyclerView tf_recycler,tf_recyclerTwo;

    private List<CurriculaBean.DataDTO> dataDTOList = new ArrayList<>();
    private List<CurriculaBean.DataDTO.ChildDTO> childDTOArrayList = new ArrayList<>();
    @Override
    protected void initView() {
        tf_recycler = requireActivity().findViewById(R.id.tf_recycler);
        tf_recyclerTwo = requireActivity().findViewById(R.id.tf_recyclerTwo);
    }

    @Override
    protected void initData() {

        initOkHttp();
        // Position 0 takes the merge-everything branch in initOk, so the name passed with it is
        // never compared.
        initOk(0,"全部");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initOkHttp() {
        OkHttpUtils.get().url(Api.XUANKE).build().execute(new StringCallback() {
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
                    CurriculaBean curriculaBean = new Gson()
                            .fromJson(response, CurriculaBean.class);
                    if (curriculaBean.getCode() == 200) {

                        CurriculaAdapter curriculaAdapter = new CurriculaAdapter(requireActivity(), curriculaBean.getData());
                        // Each successful answer builds a new adapter and layout manager instead
                        // of updating the current ones.
                        tf_recycler.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
                        curriculaAdapter.setListener(new CurriculaAdapter.onListener() {
                            @Override
                            public void OnListener(int position, String name) {
                                // The position and name come from the adapter.
                                initOk(position,name);
                            }
                        });
                        tf_recycler.setAdapter(curriculaAdapter);
                    }
                }
            }
        });
    }

    public void initOk(int position,String name) {
        // The request carries no tab information; the same full category list comes back for every
        // tab, and position and name are applied only after parsing.
        OkHttpUtils.get().url(Api.XUANKE).build().execute(new StringCallback() {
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
                    CurriculaBean curriculaBean = new Gson()
                            .fromJson(response, CurriculaBean.class);
                    if (curriculaBean.getCode() == 200) {

                        // Position 0 is handled as the all-courses tab, whatever name comes with
                        // it.
                        if (position == 0) {
                            List<CurriculaBean.DataDTO.ChildDTO> courseDTOSList = new ArrayList<>();

                            for (CurriculaBean.DataDTO dto : curriculaBean.getData()) {
                                // Children are appended category by category in server order:
                                // categories of 2 and 3 courses give a list of 5, and the first
                                // two come from the first category.
                                courseDTOSList.addAll(dto.getChild());
                            }

                            CourseAdapter courseAdapter = new CourseAdapter(requireActivity(), courseDTOSList);
                            tf_recyclerTwo.setLayoutManager(new LinearLayoutManager(requireActivity()));
                            tf_recyclerTwo.setAdapter(courseAdapter);

                        } else {

                            // Only logs; the filtering below uses the name, not this index.
                            Log.e("TAG", "索引： = " + (position - 1));
                            // The tabs are not in server order, so the courses are chosen by the
                            // tab's category name.
                            List<CurriculaBean.DataDTO.ChildDTO> courseDTOSList = new ArrayList<>();
                            for (CurriculaBean.DataDTO dto : curriculaBean.getData()) {
                                // Every category with a matching name contributes, so two
                                // categories that share a name are merged; no match leaves the
                                // list empty.
                                if (dto.getCategoryName().equals(name)) courseDTOSList.addAll(dto.getChild());
                            }
                            // An empty list still replaces the adapter, so the previous tab's
                            // courses disappear from the list.
                            CourseAdapter courseAdapter = new CourseAdapter(requireActivity(), courseDTOSList);
                            tf_recyclerTwo.setLayoutManager(new LinearLayoutManager(requireActivity()));
                            tf_recyclerTwo.setAdapter(courseAdapter);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.two_fragment;
    }
}
