/*
 * Shows the user's own courses. Without a stored token it shows the no_linear placeholder; with
 * one it posts that token to Api.LERNING as the Authorization header. A successful answer with at
 * least one own course shows yes_linear, a list of those courses and a two-column grid of hot
 * courses, while an empty course list switches back to the placeholder. goCurricula_linear leads
 * to MainActivity's changeToTwoFragment.
 */
package com.ixbevia.app.bottomNavigation;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbevia.app.AdapterBean.MyLearnAdapter;
import com.ixbevia.app.AdapterBean.MyLearnRecommendAdapter;
import com.ixbevia.app.Api;
import com.ixbevia.app.MainActivity;
import com.ixbevia.app.R;
import com.ixbevia.app.bean.BaseFragment;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.bean.ToastConfigUtils;
import com.ixbevia.app.dataBean.LearnDataBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class threeFragment extends BaseFragment {

    /**
     * no_linear and yes_linear are shown one at a time: the placeholder when there is no login or
     * no course, the filled layout when there is at least one course.
     */
    private LinearLayout no_linear, goCurricula_linear;
    private LinearLayout yes_linear;
    private RecyclerView my_learnLinear;
    private RecyclerView reComm_linear;

    @Override
    protected void initView() {
        yes_linear = requireActivity().findViewById(R.id.yes_linear);
        no_linear = requireActivity().findViewById(R.id.no_linear);
        my_learnLinear = requireActivity().findViewById(R.id.my_learnLinear);
        reComm_linear = requireActivity().findViewById(R.id.reComm_linear);
        goCurricula_linear = requireActivity().findViewById(R.id.goCurricula_linear);
    }

    @Override
    protected void initData() {

        // A null token counts as logged out: the placeholder is shown and no request is sent.
        if (MmKvUtils.getInstance().getV("tag_user_is_token") == null) {
            yes_linear.setVisibility(View.GONE);
            no_linear.setVisibility(View.VISIBLE);
        } else {
            // With a token, visibility stays as the layout sets it until the answer arrives.
            learningData();
        }


        // The click listener is set on each initData run and replaces any earlier one.
        goCurricula_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) requireActivity()).changeToTwoFragment();
            }
        });

    }

    @Override
    public void onResume() {
        // onResume adds nothing, so learning data is only fetched from initData.
        super.onResume();
    }

    /**
     * 学习数据
     */
    public void learningData() {
        // The stored token is sent as the header value just as it is, with no prefix added here.
        OkHttpUtils.post()
                .url(Api.LERNING)
                .addHeader("Authorization", MmKvUtils.getInstance().getV("tag_user_is_token"))
                .build()
                .execute(new StringCallback() {
                    // A failure leaves whatever visibility was set before and asks the user to
                    // check the network.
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
                            LearnDataBean learnDataBean = new Gson().fromJson(response, LearnDataBean.class);
                            // A code other than 200 changes nothing, so the views keep their
                            // previous state.
                            if (learnDataBean.getCode() == 200) {

                                // Two own courses, for example, show the filled layout; zero own
                                // courses show the placeholder even if hot courses came back,
                                // because the recommendation grid is only filled in this branch.
                                if (learnDataBean.getData().getMyCourse().size() != 0) {
                                    //隐藏了暂无课程布局
                                    yes_linear.setVisibility(View.VISIBLE);
                                    no_linear.setVisibility(View.GONE);
                                    //我的课程
                                    MyLearnAdapter myLearnAdapter = new MyLearnAdapter(learnDataBean.getData().getMyCourse(), requireActivity());
                                    // The default LinearLayoutManager lists own courses
                                    // vertically, one per row.
                                    my_learnLinear.setLayoutManager(new LinearLayoutManager(requireActivity()));
                                    my_learnLinear.setAdapter(myLearnAdapter);

                                    //推荐
                                    MyLearnRecommendAdapter myLearnRecommendAdapter = new MyLearnRecommendAdapter(requireActivity(), learnDataBean.getData().getHot_course());
                                    // Recommendations use two columns, so six hot courses make
                                    // three rows.
                                    GridLayoutManager manager = new GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false);
                                    reComm_linear.setLayoutManager(manager);
                                    reComm_linear.setAdapter(myLearnRecommendAdapter);

                                } else {
                                    //说明学习数据没有
                                    yes_linear.setVisibility(View.GONE);
                                    no_linear.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    }
                });
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.three_fragment;
    }
}
