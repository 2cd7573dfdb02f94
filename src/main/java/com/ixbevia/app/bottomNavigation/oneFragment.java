/*
 * Decides from the stored login token whether to show a login prompt, and fills a category row, a
 * paid-course grid, a hot-course grid and an image banner from Api.SHOUYE. initOkhttp sends two
 * POSTs: one with category_id 0 goes through initOkhttps and fills the grids and banner, and one
 * without parameters fills the category row. Tapping a category stores its position under
 * RECOMMENDID and reloads the grids for it; onHiddenChanged reuses that stored position when
 * MyApplication.refreshsign is raised. Login runs through CustomDialog and
 * MainActivity.fiveInitGetToken, and closing the dialog checks the token again.
 */
package com.ixbevia.app.bottomNavigation;

import static android.content.ContentValues.TAG;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.ixbevia.app.AdapterBean.ChargeAdapter;
import com.ixbevia.app.AdapterBean.HomeAdapter;
import com.ixbevia.app.AdapterBean.HotCourseAdapter;
import com.ixbevia.app.Api;
import com.ixbevia.app.DialogBean.CustomDialog;
import com.ixbevia.app.MainActivity;
import com.ixbevia.app.MyApplication;
import com.ixbevia.app.R;
import com.ixbevia.app.bean.BaseFragment;
import com.ixbevia.app.bean.HistoryActivity;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.dataBean.HomePageBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class oneFragment extends BaseFragment {

    private RecyclerView of_recycler;
    private RecyclerView recycler_charge, recycler_chargeTwo;
    private Banner banner;
    /**
     * Cast in initView, so the host must be a MainActivity; it is only assigned there, so
     * onHiddenChanged reloads only after initView has run.
     */
    MainActivity mainactivity;
    private LinearLayout one_fragment_linear_free, of_linear, hot_course, login_linear, linear_more;
    private ImageView liShi_img;
    /**
     * Holds the most recently opened login dialog; each login click replaces it, and the dialog
     * listeners read this field at the moment they fire.
     */
    private CustomDialog customDialog;

    private List<HomePageBean.DataDTO.BannerListDTO> bannerList = new ArrayList<>();
    private List<HomePageBean.DataDTO.CategoryListDTO> categoryList = new ArrayList<>();

    @Override
    protected void initView() {

        of_recycler = requireActivity().findViewById(R.id.of_recycler);
        recycler_charge = requireActivity().findViewById(R.id.recycler_charge);
        recycler_chargeTwo = requireActivity().findViewById(R.id.recycler_chargeTwo);
        one_fragment_linear_free = requireActivity().findViewById(R.id.one_fragment_linear_free);
        liShi_img = requireActivity().findViewById(R.id.liShi_img);
        banner = requireActivity().findViewById(R.id.banner);
        of_linear = requireActivity().findViewById(R.id.of_linear);
        login_linear = requireActivity().findViewById(R.id.login_linear);
        linear_more = requireActivity().findViewById(R.id.linear_more);
        hot_course = requireActivity().findViewById(R.id.hot_course);
        mainactivity = (MainActivity) requireActivity();


        // A stored token counts as logged in, so the login prompt of_linear is hidden; without one
        // it is shown.
        if (MmKvUtils.getInstance().getValues("tag_user_is_token") != null) {
            of_linear.setVisibility(View.GONE);
        } else {
            of_linear.setVisibility(View.VISIBLE);
        }

        one_fragment_linear_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) requireActivity()).changeToFourFragment();
            }
        });

        // The token is checked on every tap, so a login made since the last tap opens the history
        // screen straight away.
        liShi_img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                //首先检查是否已经登录

                if (MmKvUtils.getInstance().getValues("tag_user_is_token") != null) {

                    Intent intent = new Intent(requireActivity(), HistoryActivity.class);
                    startActivity(intent);
                } else {

                    // The history icon uses the same login dialog as the login prompt.
                    // MainActivity receives the entered code and phone number together with the
                    // dialog.
                    customDialog = new CustomDialog(requireActivity(), R.layout.dialog_custom);
                    customDialog.setListener(new CustomDialog.onListener() {
                        @Override
                        public void OnListener(String code, String phone) {

                            ((MainActivity) requireActivity()).fiveInitGetToken(phone, code, customDialog);

                        }

                        @Override
                        public void OnListenerOk(int flag) {

                        }
                    });

                    // Whether the login succeeded or the user simply closed the dialog, dismissal
                    // reads the token again.
                    customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            refreshFragmentUI();
                        }
                    });

                    customDialog.show();

                }

            }
        });

        linear_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) requireActivity()).changeToTwoFragment();
            }
        });

        login_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap and overwrites the field, so the callbacks
                // below act on the newest dialog.
                customDialog = new CustomDialog(requireActivity(), R.layout.dialog_custom);
                customDialog.setListener(new CustomDialog.onListener() {
                    // The listener yields (code, phone), while fiveInitGetToken takes (phone,
                    // code, dialog), so the arguments are reordered in the call.
                    @Override
                    public void OnListener(String code, String phone) {

                        ((MainActivity) requireActivity()).fiveInitGetToken(phone, code, customDialog);

                    }
                    // OnListenerOk is left empty, so only the code-and-phone callback has any
                    // effect.
                    @Override
                    public void OnListenerOk(int flag) {

                    }
                });
                customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshFragmentUI();
                    }
                });
                customDialog.show();

            }
        });
    }

    /**
     * Only hides the prompt once a token exists; showing it is left to the check in initView.
     */
    private void refreshFragmentUI() {

        if (MmKvUtils.getInstance().getValues("tag_user_is_token") != null) {
            of_linear.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {

        initOkhttp();
        // Change is read on each initData run: "0" hides the hot-course block, "1" shows it, and a
        // missing or any other value keeps the visibility the layout gives.
        String ChangeFlag = MmKvUtils.mInstance.getValues("Change");
        if (ChangeFlag != null) {
            if (ChangeFlag.equals("0")) {
                hot_course.setVisibility(View.GONE);
            } else if (ChangeFlag.equals("1")) {
                hot_course.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "--onResume:");
        // Every resume reruns both requests, so the grids return to category 0, while RECOMMENDID
        // keeps the position that was last tapped.
        initOkhttp();
    }

    public void initOkhttp() {


        // The grids and banner start at category 0; this request and the one below run
        // independently and can finish in either order.
        initOkhttps(0);

        OkHttpUtils.post().url(Api.SHOUYE).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, so nothing touches the view and no isAdded check is
                // needed here.
                Log.e("TAG_ME", e + "失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The fragment may have left its activity before the answer came.
                if (!isAdded()) return;
                if (response != null) {

                    HomePageBean homePageBean = new Gson().fromJson(response, HomePageBean.class);

                    if (homePageBean.getCode() == 200) {

                        of_recycler.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));

                        categoryList = homePageBean.getData().getCategory_list();

                        HomeAdapter homeAdapter = new HomeAdapter(homePageBean.getData().getCategory_list());
                        homeAdapter.setListener(new HomeAdapter.onListener() {
                            @Override
                            public void OnListener(int position) {
                                Log.e("TAG_ME", "点击了：" + position);
                                // Stored before the reload so that onHiddenChanged can restore the
                                // same category later; a tap that reports 2 saves 2 and sends
                                // category_id "2".
                                MmKvUtils.getInstance().setV("RECOMMENDID", position);
                                initOkhttps(position);

                            }
                        });
                        of_recycler.setAdapter(homeAdapter);


                    }

                }

            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TAG_HIDD", hidden + "");
        // Only acts when the fragment becomes visible again.
        if (hidden == false) {

            if (mainactivity != null) {

                // The flag is cleared before reloading, so one raised flag causes one reload; the
                // stored RECOMMENDID text is parsed back into the last tapped position.
                if (MyApplication.refreshsign) {
                    MyApplication.refreshsign = false;
                    initOkhttps(Integer.parseInt(MmKvUtils.getInstance().getV("RECOMMENDID")));
                }
            }

        }
    }


    public void initOkhttps(int position) {

        // The position travels as the category_id text, and the same answer feeds the paid grid,
        // the hot-course grid and the banner.
        OkHttpUtils.post().url(Api.SHOUYE).addParams("category_id", position + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG_ME", e + "失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The fragment may have left its activity before the answer came.
                if (!isAdded()) return;
                if (response != null) {

                    HomePageBean homePageBean = new Gson().fromJson(response, HomePageBean.class);

                    if (homePageBean.getCode() == 200) {

                        /**
                         * 收费的
                         */
                        ChargeAdapter chargeAdapter = new ChargeAdapter(homePageBean.getData().getFree_trial(), requireActivity());
                        // Both grids use two vertical columns, so seven items make four rows.
                        GridLayoutManager manager = new GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false);
                        recycler_charge.setLayoutManager(manager);
                        recycler_charge.setAdapter(chargeAdapter);



                        /**
                         * 热门课程
                         */
                        HotCourseAdapter hotCourseAdapter = new HotCourseAdapter(requireActivity(), homePageBean.getData().getHot_course());
                        GridLayoutManager managerTwo = new GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false);
                        recycler_chargeTwo.setLayoutManager(managerTwo);
                        recycler_chargeTwo.setAdapter(hotCourseAdapter);

                        /**
                         * banner
                         */
                        if (homePageBean.getData().getBanner_list() != null) {
                            // The old list is emptied before the reference moves to the new one.
                            // An answer without a banner list leaves the banner as it is.
                            bannerList.clear(); // 清空原有数据
                            bannerList = homePageBean.getData().getBanner_list(); // 更新数据
                            // The banner adapter is rebuilt from the new list rather than updated.
                            initBanner(bannerList);

                        }

                    }

                }
            }
        });
    }


    /**
     * The parameter shadows the field, so the banner uses exactly the list that was passed in.
     * Only each item's image URL reaches the adapter: three banners give three URLs, in the same
     * order.
     */
    private void initBanner(List<HomePageBean.DataDTO.BannerListDTO> bannerList) {

        List<String> imageUrls = new ArrayList<>();
        for (HomePageBean.DataDTO.BannerListDTO bean : bannerList) {
            imageUrls.add(bean.getImage());
        }

        banner.setAdapter(new BannerImageAdapter<String>(imageUrls) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // Glide loads each URL into the holder's image view as its page is bound.
                Glide.with(holder.itemView).load(data).into(holder.imageView);
                // Reassigning the same layout params requests a new layout pass each time an image
                // is bound.
                banner.setLayoutParams(banner.getLayoutParams());
            }

        }).isAutoLoop(true).setIndicator(new RectangleIndicator(getActivity())).setLoopTime(3000);

        // Auto-looping was set above with a 3000 ms interval, so each page shows for three
        // seconds; start begins that cycle.
        banner.start();

    }


    @Override
    protected int setLayoutResID() {
        return R.layout.one_fragment;
    }

}
