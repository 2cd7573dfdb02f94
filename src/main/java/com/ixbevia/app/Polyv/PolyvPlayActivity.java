/*
 * Shows one course: a Polyv video player above course details, two chapter lists, recommendations,
 * like and collect counters, a share popup and a purchase sheet that ends in a WeChat Pay request.
 * initData binds the views and reads which entry screen opened the page from Intent extras.
 * Through initProcess it then picks the course id and starts asynchronous HTTP requests, whose
 * callbacks fill the views and the lists listData and curriculaList. The next, previous and
 * completion handlers walk listData through the shared index current. Buying goes from the bottom
 * sheet to LocationActivity for an address, back through onActivityResult and buyDialogCallback,
 * then to the server order and WeChat, and the outcome returns as a local PAYMENT_RESULT
 * broadcast.
 */
package com.ixbevia.app.Polyv;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureDoubleClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.SendReqCallback;
import com.ixbevia.app.AdapterBean.ChapterOneAdapter;
import com.ixbevia.app.AdapterBean.PhotoAdapter;
import com.ixbevia.app.AdapterBean.RecommendAdapter;
import com.ixbevia.app.AdapterBean.RichTextAdapter;
import com.ixbevia.app.Api;
import com.ixbevia.app.DialogBean.FirstDialog;
import com.ixbevia.app.DialogBean.OrderDialog;
import com.ixbevia.app.DialogBean.OrderNoDialog;
import com.ixbevia.app.MyApplication;
import com.ixbevia.app.NewStartActivity;
import com.ixbevia.app.R;
import com.ixbevia.app.bean.BaseActivity;
import com.ixbevia.app.bean.BuyAddressBean;
import com.ixbevia.app.bean.LocationActivity;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.bean.OrderFromActivity;
import com.ixbevia.app.bean.ToastConfigUtils;
import com.ixbevia.app.bean.WxShare;
import com.ixbevia.app.dataBean.ChapterListBean;
import com.ixbevia.app.dataBean.CourseDetailsBean;
import com.ixbevia.app.dataBean.LikeDataBean;
import com.ixbevia.app.dataBean.OneMinuteData;
import com.ixbevia.app.dataBean.ProductLikesBean;
import com.ixbevia.app.dataBean.RecommendBean;
import com.ixbevia.app.dataBean.ShareBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;

/**
 * Overrides setLayoutID and initData from BaseActivity. Views, the player and listeners are all
 * set up in initData and the methods it calls, while onResume and onDestroy manage the minute
 * heartbeat, the player and the payment receiver.
 */
public class PolyvPlayActivity extends BaseActivity {

    // 免流量播放相关View
    private PolyvNetworkDetection networkDetection;
    private View.OnClickListener flowButtonOnClickListener;
    private LinearLayout flowPlayLayout;
    private TextView flowPlayButton;
    private TextView cancelFlowPlayButton;
    private PolyvPlayerPlayErrorView playErrorView = null;//播放异常提示页
    /**
     * Created while the activity is being constructed on the main thread, so it posts to the main
     * looper. The heartbeat runnable therefore runs on the UI thread, where it may call finish and
     * show toasts.
     */
    private Handler mHandler = new Handler();
    /**
     * Heartbeat task that calls OneMinuteData and then posts itself again. It stays null until a
     * chapter is clicked in GiveBuyData's list. Each such click removes the old task and assigns a
     * new one bound to that chapter's id.
     */
    private Runnable runnable;
    /**
     * Children of the purchased course, flattened across chapters in server order and filled only
     * by GiveBuyData. The next, previous, completion and purchased try-watch handlers index into
     * it with current, so its order is the play order.
     */
    private List<ChapterListBean.DataDTO.ChildDTO> listData = new ArrayList<>();
    /**
     * Children of a course opened by a non-purchase route, flattened across chapters by
     * ChapterList, which clears the list first on each successful answer. The try-watch button
     * plays element 0, and while the list is empty that button shows a toast instead.
     */
    private List<ChapterListBean.DataDTO.ChildDTO> curriculaList = new ArrayList<>();
    /**
     * Requested with request code 1 when the share image title is tapped.
     * onRequestPermissionsResult looks only at grantResults[0], which belongs to
     * WRITE_EXTERNAL_STORAGE because it comes first in this array.
     */
    private String[] PERMISSON = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private PolyvVideoView videoView = null;
    private PolyvPlayerMediaController mediaController = null;
    private RelativeLayout viewLayout = null;

    private PolyvPlayerLightView lightView = null;
    private PolyvPlayerVolumeView volumeView = null;
    private PolyvPlayerProgressView progressView = null;
    private PolyvPlayerPlayRouteView playRouteView = null;//线路切换

    /**
     * Read in initProcess from the bitrate extra. When the extra is missing it defaults to the
     * number of PolyvBitRate.ziDong.
     */
    private int bitrate;//清晰度
    private String videoid;
    /**
     * Course id of the page. It starts as the empty string, is set by the initProcess branch whose
     * marker matches, and is replaced when a recommended course is picked. The like, collect and
     * like/collect-state requests send it as product.
     */
    private String id = "";
    private int fileType;
    private TextView tv_title;
    private RelativeLayout re_title;
    private ImageView iv_back;
    /**
     * courseName, courseImage and coursePrice are set from each successful CourseDetails answer;
     * string concatenation turns the price into text.
     */
    private String courseName;//课程名称
    private String courseImage;//课程图片
    private String coursePrice;
    private LinearLayout pa_shareLinear;
    private ImageView img_gif;
    private TextView present_text;
    private TextView present_text2;
    private TextView present_text3;
    private TextView present_text4;
    private LinearLayout present_linear;
    private ImageView present_img;
    private ImageView img_like;
    private TextView text_like;
    private ImageView img_collect;
    private TextView text_collect;
    private LinearLayout linear_ttt;
    private TextView pa_linear;
    private TextView pa_textTitle;
    private TextView pa_priceText;
    private RecyclerView recommend_recycler;
    private TextView textBox_text;
    private LinearLayout pa_imgLinear;
    private LinearLayout video_buy;
    private LinearLayout link_linear;
    private LinearLayout collect_linear;
    private LinearLayout interest_recommend;
    /**
     * Address of the share image from the last ShareData answer. It is kept in a field so that
     * onRequestPermissionsResult can still save it after the permission dialog returns.
     */
    private String img;
    /**
     * Set only in GetCollectLike. The other authorised requests read the stored token again
     * instead of using this field.
     */
    private String Token = "";
    /**
     * Position in listData of the chapter last moved to; it starts at 0. The next, previous and
     * completion handlers first reset it from the vid that is actually playing, so a chapter
     * chosen directly from the list is taken into account.
     */
    int current = 0;

    // 在Activity或Fragment中的变量
    private boolean isCollect = false;
    private boolean isLiked = false;
    private int likeNum = 0;
    private int collectNum = 0;

    @Override
    protected int setLayoutID() {
        return R.layout.polyvvideo_activity;
    }

    @Override
    protected void initData() {

        Log.e("TAG_TOCKEN","");
        initView();
        //点播功能初始化
        String hot_vid = getIntent().getStringExtra("hot_vid");
        String hot_title = getIntent().getStringExtra("hot_title");
        String hot_intent = getIntent().getStringExtra("sources");// 判断是哪个
        String thots_intent = getIntent().getStringExtra("source");// 猜你喜欢   判断是哪个
        String hava_judge = getIntent().getStringExtra("hava_judge");// 已购买判断是哪个
        String have_cot = getIntent().getStringExtra("hava_cot");
        String course_c = getIntent().getStringExtra("course_c");//搜索
        String HAVA_D = getIntent().getStringExtra("HAVA_D");//我的
        String elective_E = getIntent().getStringExtra("elective_E");//必修课跳转专用
        // Stored switch: the text 0 hides the recommendation block and 1 shows it. Null or any
        // other value leaves the visibility set in the layout.
        String recommendSwitch = MmKvUtils.mInstance.getValues("Change");
        if (recommendSwitch != null) {
            if (recommendSwitch.equals("0")) {
                interest_recommend.setVisibility(View.GONE);
            } else if (recommendSwitch.equals("1")) {
                interest_recommend.setVisibility(View.VISIBLE);
            }
        }
        recommend = getIntent().getStringExtra("id");
        recommendName = getIntent().getStringExtra("name");
        sense = getIntent().getStringExtra("sense");//中间人跳转判断
        // Registered before any purchase can start and unregistered in onDestroy, so payment
        // results are received for as long as this screen exists.
        registerBroadcastReceiver();
        this.initProcess(hot_vid, hot_title, thots_intent, hot_intent, hava_judge, have_cot, course_c, HAVA_D, elective_E,sense);
        //----------------------------
        this.initNetworkDetection(fileType);//免流量播放

        videoView.setAutoContinue(true);
        //------------------------------控制栏
        //状态栏使用深色图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // The back arrow only finishes the activity. onDestroy then stops the heartbeat, destroys
        // the player and drops the receiver.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //分享
        pa_shareLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareData();
            }
        });
        // The two tabs share one pair of panels. pa_cutOne shows the introduction and hides the
        // chapters, and pa_cutTwo does the opposite. Each darkens its own label and shows its own
        // underline view, so exactly one tab looks selected.
        pa_cutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pa_chapter.setVisibility(View.GONE);
                pa_introductory.setVisibility(View.VISIBLE);
                pa_cutTextOne.setTextColor(Color.parseColor("#333333"));
                pa_cutTextTwo.setTextColor(Color.parseColor("#666666"));
                pa_cutViewOne.setVisibility(View.VISIBLE);
                pa_cutViewTwo.setVisibility(View.GONE);
            }
        });
        pa_cutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pa_chapter.setVisibility(View.VISIBLE);
                pa_introductory.setVisibility(View.GONE);
                pa_cutTextOne.setTextColor(Color.parseColor("#666666"));
                pa_cutTextTwo.setTextColor(Color.parseColor("#333333"));
                pa_cutViewOne.setVisibility(View.GONE);
                pa_cutViewTwo.setVisibility(View.VISIBLE);
            }
        });

        // 下一个视频
        mediaController.findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //可以在此处写播放列表的vid
                String currentVid = videoView.getCurrentVid();
                // The loop resets current from the vid that is playing. If a video appears twice
                // the last match wins, and if none matches, current keeps the value it already
                // had.
                if (listData != null && listData.size() > 0) {
                    for (int i = 0; i < listData.size(); i++) {
                        if (currentVid.equals(listData.get(i).getVideo())) {
                            current = i;
                        }
                    }
                    // Steps forward and wraps past the end. With three chapters and index 2
                    // playing, current becomes 3 and then 0, so the first chapter plays next.
                    current++;
                    if (current >= listData.size()) {
                        current = 0;
                    }
                    // setVid loads and plays the chosen video. The lines after it only refresh the
                    // info card with that chapter's name, teacher, picture and view count.
                    videoView.setVid(listData.get(current).getVideo());
                    present_text2.setText(listData.get(current).getChapterName());
                    present_text3.setText("讲师:" + listData.get(current).getTeacherName());
                    // getImage() is a web address, loaded as the chapter list and try-watch do.
                    Glide.with(PolyvPlayActivity.this).load(listData.get(current).getImage()).into(present_img);
                    Log.e("TAG", "图片=" + listData.get(current).getImage());
                    present_text4.setText("播放量：" + listData.get(current).getViews());
                }

            }
        });

        // 上一个视频
        mediaController.findViewById(R.id.iv_last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可以在此处写播放列表的vid
                String currentVid = videoView.getCurrentVid();
                if (listData != null && listData.size() > 0) {
                    // Scans from the end, so the first match wins when a video appears twice. The
                    // step back then clamps at 0 instead of wrapping: with index 0 playing,
                    // current goes to -1 and back to 0, so the first chapter loads again.
                    for (int i = listData.size() - 1; i >= 0; i--) {
                        if (currentVid.equals(listData.get(i).getVideo())) {
                            current = i;
                        }
                    }
                    current--;
                    if (current < 0) {
                        current = 0;
                    }
                    videoView.setVid(listData.get(current).getVideo());
                    present_text2.setText(listData.get(current).getChapterName());
                    present_text3.setText("讲师:" + listData.get(current).getTeacherName());
                    Glide.with(PolyvPlayActivity.this).load(listData.get(current).getImage()).into(present_img);
                    Log.e("TAG", "图片=" + listData.get(current).getImage());
                    present_text4.setText("播放量：" + listData.get(current).getViews());
                    // Unlike the next button, this one also makes the info card visible.
                    present_linear.setVisibility(View.VISIBLE);
                }
            }
        });

        // 设置播放完成监听器
        videoView.setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                // Runs when a video finishes playing and moves on through listData without user
                // action.
                String currentVid = videoView.getCurrentVid();
                if (listData != null) {
                    // With one item or none, nothing happens. On the last item a toast reports the
                    // end. Otherwise current moves ahead and that chapter plays.
                    if (listData.size() > 1) {
                        // Checking the last item first stops the sequence at the end of the course
                        // instead of wrapping. With four chapters and chapter 3 just finished,
                        // only the toast shows.
                        if (currentVid.equals(listData.get(listData.size() - 1).getVideo())) {
                            Toast.makeText(PolyvPlayActivity.this, "所有课程已结束", Toast.LENGTH_LONG).show();
                        } else {
                            for (int i = 0; i < listData.size(); i++) {
                                if (currentVid.equals(listData.get(i).getVideo())) {
                                    current = i;
                                }
                            }
                            // For any other chapter found in the list, current moves one ahead.
                            // The info card text is refreshed, but its picture is not reloaded
                            // here.
                            current++;
                            if (current >= listData.size()) {
                                current = 0;
                            }
                            videoView.setVid(listData.get(current).getVideo());
                            present_text2.setText(listData.get(current).getChapterName());
                            present_text3.setText("讲师:" + listData.get(current).getTeacherName());
                            present_text4.setText("播放量：" + listData.get(current).getViews());
                        }
                    }
                } else {
                    Toast.makeText(PolyvPlayActivity.this, "所有课程已结束", Toast.LENGTH_LONG).show();
                }

            }
        });

        //点击收藏
        img_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MmKvUtils.getInstance().getValues("tag_user_is_token") != null) {
                    onCollectClick();
                } else {
                    ToastConfigUtils.showToast(PolyvPlayActivity.this, "请先登录");
                }
            }

        });
// 点击点赞按钮调用的方法
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MmKvUtils.getInstance().getValues("tag_user_is_token") != null) {
                    onLikeClick();
                } else {
                    ToastConfigUtils.showToast(PolyvPlayActivity.this, "请先登录");
                }

            }
        });
        // Must follow initProcess, which looks up playRouteView. An earlier call would see null
        // and set no route listener.
        this.initRouteView();
        //gif初始化
        Glide.with(this).load(R.drawable.bofanggif).into(img_gif);

    }

    //----------------    点赞   收藏  图片加载

    public void initGlide(int res, ImageView imageView) {
        Glide.with(this).load(res)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        if (drawable instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) drawable;
                            gifDrawable.setLoopCount(1); // 设置循环次数为1，表示只播放一次
                            imageView.setImageDrawable(gifDrawable); // 设置 ImageView 的图片为 GIF 图片
                            gifDrawable.start(); // 开始播放 GIF 动画
                        }
                    }
                });
    }

    /**
     * Plays a local GIF once at its own size. When that single play ends, it replaces the GIF in
     * the same view with the remote image at imgurl. The end callback is registered in
     * onResourceReady, and returning false then lets Glide put the GIF into the view itself.
     */
    public void initGlide2(int res, ImageView view, String imgurl) {
        // 创建请求选项，按原始大小加载
        RequestOptions requestOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL);

        Glide.with(this)
                .asGif()
                .load(res) // 本地资源的 ID
                .apply(requestOptions)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // GIF 加载完成后的操作
                        resource.setLoopCount(1); // 设置循环次数为 1，表示不循环播放
                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                super.onAnimationEnd(drawable);
                                // 动画结束后加载线上图片
                                Glide.with(PolyvPlayActivity.this)
                                        .load(imgurl)
                                        .apply(requestOptions)
                                        .into(view);
                            }
                        });
                        return false; // 表示未处理请求，Glide 会继续处理
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean
                            isFirstResource) {
                        // GIF 加载失败后的操作
                        return false; // 表示未处理请求，Glide 会继续处理
                    }
                })
                .into(view);
    }

    //----------------    点赞   收藏  图片加载
    //初始化控件
    public void initView() {
        //标题
        tv_title = findViewById(R.id.tv_title);
        re_title = findViewById(R.id.re_title);



        //视频点播
        videoView = findViewById(R.id.polyv_video_view);
        mediaController = findViewById(R.id.polyv_player_media_controller);
        viewLayout = findViewById(R.id.rl_viewlayout);

        // 免流量播放相关View
        flowPlayButton = findViewById(R.id.flow_play_button);
        cancelFlowPlayButton = findViewById(R.id.cancel_flow_play_button);
        flowPlayLayout = findViewById(R.id.flow_play_layout);

        pa_imgView = findViewById(R.id.pa_imgView);
        pa_textTitle = findViewById(R.id.pa_textTitle);
        pa_priceText = findViewById(R.id.pa_priceText);
        recommend_recycler = findViewById(R.id.recommend_recycler);
        textBox_text = findViewById(R.id.textBox_text);
        textBox_Two = findViewById(R.id.textBox_Two);
        photo_recycler = findViewById(R.id.photo_recycler);
        item_recycler = findViewById(R.id.item_recycler);
        pax_recycler = findViewById(R.id.pax_recycler);
        iv_back = findViewById(R.id.iv_back);
        img_gif = findViewById(R.id.img_gif);

        //轮播图
        present_text = findViewById(R.id.present_text);
        present_text2 = findViewById(R.id.present_text2);
        present_text3 = findViewById(R.id.present_text3);
        present_text4 = findViewById(R.id.present_text4);
        present_linear = findViewById(R.id.present_linear);
        present_img = findViewById(R.id.present_img);

        //点赞   收藏
        img_like = findViewById(R.id.img_like);
        text_like = findViewById(R.id.text_like);
        img_collect = findViewById(R.id.img_collect);
        text_collect = findViewById(R.id.text_collect);
        //划屏  文字
        linear_ttt = findViewById(R.id.linear_ttt);
        pa_linear = findViewById(R.id.pa_linear);
        pa_cutOne = findViewById(R.id.pa_cutOne);
        pa_cutTwo = findViewById(R.id.pa_cutTwo);
        pa_cutTextOne = findViewById(R.id.pa_cutTextOne);
        pa_cutTextTwo = findViewById(R.id.pa_cutTextTwo);
        pa_cutViewOne = findViewById(R.id.pa_cutViewOne);
        pa_cutViewTwo = findViewById(R.id.pa_cutViewTwo);
        pa_introductory = findViewById(R.id.pa_introductory);
        pa_chapter = findViewById(R.id.pa_chapter);
        pa_shiTing = findViewById(R.id.pa_shiTing);
        pa_imgLinear = findViewById(R.id.pa_imgLinear);
        pa_share = findViewById(R.id.pa_share);
        pa_shareLinear = findViewById(R.id.pa_shareLinear);
        video_buy = findViewById(R.id.video_buy);
        link_linear = findViewById(R.id.link_linear);
        collect_linear = findViewById(R.id.collect_linear);
        interest_recommend = findViewById(R.id.interest_recommend);
    }

    //遍历所有界面
    public void initProcess(String vid, String title, String source, String sources, String hava, String have_c, String course_c, String HAVA_D, String elective_E,String sense) {
        // Purchased courses take a different path. GiveBuyData loads the chapters with the token
        // and fills listData, and the next and previous buttons appear. The page opens on the
        // chapter tab, with the introduction tab and the linear_ttt block hidden.
        if (hava != null && hava.equals("已购买课程")) {
            id = getIntent().getStringExtra("hava_id");// 已购买判断是哪个id
            getIntent().getStringExtra("hava_title");
            getIntent().getStringExtra("hava_today");
            //已经购买的课程
            GiveBuyData(id, hava);
            mediaController.findViewById(R.id.iv_next).setVisibility(View.VISIBLE);
            mediaController.findViewById(R.id.iv_last).setVisibility(View.VISIBLE);
            pa_cutOne.setVisibility(View.GONE);
            pa_cutViewTwo.setVisibility(View.VISIBLE);
            pa_chapter.setVisibility(View.VISIBLE);
            pa_introductory.setVisibility(View.GONE);
            linear_ttt.setVisibility(View.GONE);
            pa_linear.setText("立即观看");
        }
        if (source != null && source.equals("B")) {
            //猜你喜欢
            id = getIntent().getStringExtra("hots_id");
            getIntent().getStringExtra("hots_title");
            this.ChapterList(id, "");
        }
        if (sources != null && sources.equals("A")) {
            //热门推荐
            id = getIntent().getStringExtra("hot_id");// 热门推荐判断是哪个id
            getIntent().getStringExtra("hot_title");
            this.ChapterList(id, "");
        }
        if (have_c != null && have_c.equals("收藏")) {
            //判断我的收藏
            id = getIntent().getStringExtra("havas_id");
            getIntent().getStringExtra("have_title");
            this.ChapterList(id, "");
        }
        if (course_c != null && course_c.equals("C")) {
            //判断搜索
            id = getIntent().getStringExtra("course_id");
            getIntent().getStringExtra("course_title");
            this.ChapterList(id, "");
        }
        if (HAVA_D != null && HAVA_D.equals("D")) {
            //判断我的
            id = getIntent().getStringExtra("HAVA_ID");
            getIntent().getStringExtra("HAVA_T");
            this.ChapterList(id, "");
        }
        if (elective_E != null && elective_E.equals("E")) {
            //判断导航必修课
            id = getIntent().getStringExtra("elective_id");
            getIntent().getStringExtra("elective_title");
            this.ChapterList(id, "");
        }
        // The sense route takes the id extra read in initData as the course id.
        if (sense != null && sense.equals("sense")) {
            //中间人跳转
            id =  recommend;
            this.ChapterList(id, "");
        }
        // These calls run whichever branch matched, and CourseRecommend does not depend on id.
        // With no match, the empty string is sent. If the matched extra was absent, id is null and
        // string concatenation sends the text null instead.
        this.GetCollectLike("" + id);//点赞   收藏
        this.CourseDetails(id);
        this.CourseRecommend();
        if (hava != null && hava.equals("已购买课程")) {
            pa_shiTing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pa_shiTing.setVisibility(View.GONE);
                    pa_imgLinear.setVisibility(View.GONE);
                    videoView.setVid(listData.get(current).getVideo());
                    present_linear.setVisibility(View.VISIBLE);
                    present_text2.setText(listData.get(current).getChapterName());
                    present_text3.setText("讲师:" + listData.get(current).getTeacherName());
                    Glide.with(PolyvPlayActivity.this).load(listData.get(current).getImage()).into(present_img);
                    present_text4.setText("播放量：" + listData.get(current).getViews());
                }
            });
        } else {
            pa_shiTing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pa_shiTing.setVisibility(View.GONE);
                    pa_imgLinear.setVisibility(View.GONE);
                    if (!Objects.equals(vid, "")) {
                        videoView.setVid(vid);
                    } else {
                        ToastConfigUtils.showToast(PolyvPlayActivity.this, "暂无可看课程");
                    }
                }
            });
        }
        // Purchased: plays listData at current; until GiveBuyData has returned a chapter only a
        // toast shows. Otherwise the screen switches to landscape and plays from curriculaList.
        if (hava != null && hava.equals("已购买课程")) {
            pa_shiTing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listData.isEmpty()) {
                        ToastConfigUtils.showToast(PolyvPlayActivity.this, "暂无可看课程");
                        return;
                    }
                    pa_shiTing.setVisibility(View.GONE);
                    pa_imgLinear.setVisibility(View.GONE);
                    // current is 0 unless next, previous or completion has moved it, so the first
                    // press plays the first purchased chapter.
                    videoView.setVid(listData.get(current).getVideo());
                    present_text3.setText("讲师:" + listData.get(current).getTeacherName());
                    Glide.with(PolyvPlayActivity.this).load(listData.get(current).getImage()).into(present_img);
                    present_text4.setText("播放量：" + listData.get(current).getViews());
                }
            });
        } else {
            pa_shiTing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (curriculaList.isEmpty()) {
                        ToastConfigUtils.showToast(PolyvPlayActivity.this, "暂无可看课程");
                        return;
                    }
                    // Switches the whole screen to landscape and hides the title bar before
                    // playback begins.
                    PolyvScreenUtils.setLandscape(PolyvPlayActivity.this);//设置为横屏
                    re_title.setVisibility(View.GONE);
                    pa_shiTing.setVisibility(View.GONE);
                    pa_imgLinear.setVisibility(View.GONE);
                    // Until ChapterList has added a child there is nothing to play, and only the
                    // toast shows. Then the first child of the first chapter plays.
                    videoView.setVid(curriculaList.get(0).getVideo());

                }
            });
        }


        bitrate = getIntent().getIntExtra("bitrate", PolyvBitRate.ziDong.getNum());


        lightView = findViewById(R.id.polyv_player_light_view);
        volumeView = findViewById(R.id.polyv_player_volume_view);
        progressView = findViewById(R.id.polyv_player_progress_view);
        playRouteView = findViewById(R.id.polyv_player_play_route_view2);
        PolyvScreenUtils.generateHeight16_9(this);

        // 设置媒体控制器
        mediaController.setMediaPlayer(videoView);
        mediaController.initConfig(viewLayout);
        // 设置视频控制器
        videoView.setMediaController(mediaController);
        //设置缩放模式
        videoView.setAspectRatio(1);
        videoView.setBufferTimeoutSecond(false, 30);
        // 亮度控制
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {

            @Override
            public void callback(boolean isDoubleClick, boolean isVerticalDirection) {

                if (mediaController.isLocked()) {
                    return;
                }
                int value = videoView.getBrightness(PolyvPlayActivity.this) + 5;//每次加5
                if (value > 100) {
                    value = 100;
                }
                videoView.setBrightness(PolyvPlayActivity.this, value);
                lightView.setViewLightValue(value, isVerticalDirection);

            }
        });
        // 视频加载成功后通知
        videoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                mediaController.preparedView();//加载成功后显示控制栏
                progressView.setViewMaxValue(videoView.getDuration() + 1);//设置progressView的最大值
            }
        });


        // The left-up gesture raises brightness by 5 per event, clamped to 100, so 97 becomes 100.
        // All four swipe gestures do nothing while the controller is locked.
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {

            @Override
            public void callback(boolean isDoubleClick, boolean isVerticalDirection) {
                if (mediaController.isLocked()) {
                    return;
                }
                int value = videoView.getBrightness(PolyvPlayActivity.this) + 5;//每次加5
                if (value > 100) {
                    value = 100;
                }
                videoView.setBrightness(PolyvPlayActivity.this, value);
                lightView.setViewLightValue(value, isVerticalDirection);
            }
        });
        // The left-down gesture lowers brightness by 5 per event, clamped at 0, so 3 becomes 0
        // rather than -2.
        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean isDoubleClick, boolean isVerticalDirection) {
                if (mediaController.isLocked()) {
                    return;
                }
                int value = videoView.getBrightness(PolyvPlayActivity.this) - 5;//每次减5
                if (value < 0) {
                    value = 0;
                }
                videoView.setBrightness(PolyvPlayActivity.this, value);
                lightView.setViewLightValue(value, isVerticalDirection);
            }

        });
        // 音量控制
        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {

            // Volume moves up in steps of 10 and is clamped at 100, so 95 becomes 100.
            @Override
            public void callback(boolean isDoubleClick, boolean isVerticalDirection) {
                if (mediaController.isLocked()) {
                    return;
                }

                int value = videoView.getVolume() + 10;//每次加10
                if (value > 100) {
                    value = 100;
                }
                videoView.setVolume(value);
                volumeView.setViewVolumeValue(value, isVerticalDirection);
            }
        });
        // Lowers volume by 10 and clamps at 0, so 4 becomes 0.
        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean isDoubleClick, boolean isVerticalDirection) {
                if (mediaController.isLocked()) {
                    return;
                }
                int value = videoView.getVolume() - 10;//每次减10
                if (value < 0) {
                    value = 0;
                }
                videoView.setVolume(value);
                volumeView.setViewVolumeValue(value, isVerticalDirection);
            }

        });
        // 点击控制台
        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            // A single tap toggles the controller only while a video is in a playback state or has
            // ended with an exception. Before any video loads, taps do nothing.
            @Override
            public void callback(boolean isDoubleClick, boolean isVerticalDirection) {
                if (videoView.isInPlaybackState() || videoView.isExceptionCompleted()) {
                    if (mediaController != null) {
                        if (mediaController.isShowing()) {
                            mediaController.hide();
                        } else {
                            mediaController.show();
                        }
                    }
                }
            }

        });
        // 双击控制台
        videoView.setOnGestureDoubleClickListener(new IPolyvOnGestureDoubleClickListener() {
            @Override
            public void callback() {
                // A double tap toggles play and pause under the same state check, but not while
                // the controller is locked.
                if (videoView.isInPlaybackState() || videoView.isExceptionCompleted()) {
                    if (mediaController != null && !mediaController.isLocked()) {
                        mediaController.playOrPause();
                    }
                }
            }
        });

        // 重置播放器
        videoView.release();
        //全屏
        mediaController.findViewById(R.id.iv_land).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Landscape hides the title bar. Both the portrait button and the finish button
                // switch back and show it again, so the bar stays in step with the orientation.
                mediaController.changeToLandscape();
                re_title.setVisibility(View.GONE);
            }
        });
        //竖屏
        mediaController.findViewById(R.id.iv_port).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.changeToPortrait();
                re_title.setVisibility(View.VISIBLE);
            }
        });
        mediaController.findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.changeToPortrait();
                re_title.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Flips the local state first, so the icon and count change at once, then posts one collect
     * request; the request is identical for collecting and uncollecting. With collectNum 5 and
     * collected, the count shows 4 and the outline icon appears. With 5 and not collected, it
     * shows 6 and the collect animation.
     */
    private void onCollectClick() {
        if (isCollect) {
            // 如果当前是已收藏，则点击变为未收藏状态
            img_collect.setImageResource(R.mipmap.sc_null);
            collectNum--;
            text_collect.setText(collectNum + "");
            isCollect = false; // 更新为未收藏状态
            doCollect(id + "");
        } else {
            // Collecting plays the GIF once and then shows the remote collected image in the same
            // view.
            initGlide2(R.drawable.shoucang123, img_collect, "https://image.courseapp.example/collect.jpeg");
            collectNum++;
            text_collect.setText(collectNum + "");
            isCollect = true; // 更新为已收藏状态
            doCollect(id + "");
        }
    }

    /**
     * Works like onCollectClick, but for likes. With likeNum 0 and not liked, a tap shows 1 and
     * the heart animation; a second tap returns to 0 and the plain icon.
     */
    private void onLikeClick() {
        if (isLiked) {
            img_like.setImageResource(R.mipmap.dianzan);
            likeNum--;
            text_like.setText(likeNum + "");
            isLiked = false;
            Log.e("TAG_ME", "like点赞：" + isLiked + "likeNUm:" + likeNum);
            toLike(id + "");

        } else {
            isLiked = true;
            initGlide2(R.drawable.aixin1123, img_like, "https://image.courseapp.example/like.jpeg");
            likeNum++;
            text_like.setText(likeNum + "");
            Log.e("TAG_ME", "like点赞：" + isLiked + "likeNUm:" + likeNum);
            toLike(id + "");
        }
    }


    //------------------------点赞   收藏逻辑

    //     收藏api请求
    private void doCollect(String product) {
        OkHttpUtils.post().url(Api.COLLECT).addHeader("Authorization", MmKvUtils.getInstance().getValues("tag_user_is_token")).addParams("product", product).addParams("action", "collect").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PolyvPlayActivity.this, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LikeDataBean likesBean = new Gson().fromJson(response, LikeDataBean.class);
                    if (likesBean.getCode() == 200) {
                        Log.e("TAG_ME", "收藏返回数据：" + likesBean.toString());
                    }
                } catch (Exception e) {
                }
            }
        });
    }



    //         点赞接口

    private void toLike(String productId) {
        Log.e("TAG_ME", "进行点赞，id是：" + productId);

        OkHttpUtils.post().url(Api.COLLECT).addHeader("Authorization", MmKvUtils.getInstance().getValues("tag_user_is_token")).addParams("product", productId).addParams("action", "like").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PolyvPlayActivity.this, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LikeDataBean likesBean = new Gson().fromJson(response, LikeDataBean.class);
                    Log.e("TAG_ME", "点赞响应：" + likesBean.toString());
                } catch (Exception e) {
                }
            }
        });
    }

    // 初始化网络监听器  免流量播放用
    private void initNetworkDetection(int fileType) {
        networkDetection = new PolyvNetworkDetection(this);
        // mediaController receives the same detector and flow-play views that the listener below
        // uses.
        mediaController.setPolyvNetworkDetetion(networkDetection, flowPlayLayout, flowPlayButton,
                cancelFlowPlayButton, fileType);
        networkDetection.setOnNetworkChangedListener(new PolyvNetworkDetection.IOnNetworkChangedListener() {
            @Override
            public void onChanged(int netWorkType) {
                if (videoView.isLocalPlay()) {
                    return;
                }

                if (networkDetection.isMobileType()) {
                    if (!networkDetection.isAllowMobile()) {
                        if (videoView.isPlaying()) {
                            videoView.pause(true);
                            flowPlayLayout.setVisibility(View.VISIBLE);
                            cancelFlowPlayButton.setVisibility(View.GONE);
                        }
                    }
                } else if (networkDetection.isWifiType()) {
                    if (flowPlayLayout.getVisibility() == View.VISIBLE) {
                        flowPlayLayout.setVisibility(View.GONE);
                        if (videoView.isInPlaybackState()) {
                            videoView.start();
                        }
                    }
                }
            }
        });
    }

    // 初始化线路切换控件
    private void initRouteView() {
        if (playRouteView != null) {
            playRouteView.setChangeRouteListener(new PolyvPlayerPlayRouteView.IChangeRouteListener() {
                @Override
                public void onChange(int route) {
                    if (playErrorView != null) {
                        playErrorView.hide();
                    }
                    videoView.changeRoute(route);
                }
            });
        }
    }

    //课程详情
    public void CourseDetails(String courseId) {
        OkHttpUtils.post().url(Api.COURSEDETAILS).addParams("id", courseId + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    CourseDetailsBean courseDetailsBean = new Gson().fromJson(response, CourseDetailsBean.class);
                    if (courseDetailsBean.getCode() == 200) {
                        pa_textTitle.setText(courseDetailsBean.getData().getCourseName());
                        tv_title.setText(courseDetailsBean.getData().getCourseName());
                        pa_priceText.setText("￥" + courseDetailsBean.getData().getPrice());
                        String img = courseDetailsBean.getData().getImage();
                        String title = courseDetailsBean.getData().getCourseName();
                        pa_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Loads the cover as a 100 by 100 bitmap and encodes it as PNG,
                                // which ignores the quality value 80. The bytes become the mini
                                // program card's thumbnail, and the page path carries courseId,
                                // for example courseid=12 for course 12.
                                Glide.with(PolyvPlayActivity.this).asBitmap().load(img).override(100).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                                        resource.compress(Bitmap.CompressFormat.PNG, 80, out);
                                        byte[] byteArray = out.toByteArray();
                                        WxShare.shareToMiniProgram(PolyvPlayActivity.this, "https://www.courseapp.example/", "YOUR_MINI_PROGRAM_ID", "subPackages/pages/courseDetail/courseDetail?courseid=" + courseId, title, title, byteArray);

                                    }
                                });

                            }
                        });
                        Glide.with(PolyvPlayActivity.this).load(courseDetailsBean.getData().getImage()).into(pa_imgView);
                        courseImage = courseDetailsBean.getData().getImage();
                        courseName = courseDetailsBean.getData().getCourseName();
                        coursePrice = "" + courseDetailsBean.getData().getPrice();
                        // The purchase sheet uses the id from the details answer, not the page's
                        // id field.
                        setVideo_buy(courseImage, courseName, coursePrice, courseDetailsBean.getData().getId() + "");
                        Log.e("TAG", "富文本" + courseDetailsBean.getData().getAttrs());
                        List<CourseDetailsBean.DataDTO.TeacherInfoDTO> teacherInfo = courseDetailsBean.getData().getTeacherInfo();
                        PhotoAdapter photoAdapter = new PhotoAdapter(PolyvPlayActivity.this, teacherInfo);
                        photo_recycler.setLayoutManager(new LinearLayoutManager(PolyvPlayActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        photo_recycler.setAdapter(photoAdapter);

                        // Arrays.asList wraps the single detail object, so the rich-text adapter
                        // gets a one-element list.
                        List<CourseDetailsBean.DataDTO> courseDetailsBeanData = Arrays.asList(courseDetailsBean.getData());
                        RichTextAdapter richTextAdapter = new RichTextAdapter(PolyvPlayActivity.this, courseDetailsBeanData);
                        item_recycler.setLayoutManager(new LinearLayoutManager(PolyvPlayActivity.this));
                        item_recycler.setAdapter(richTextAdapter);
                    }
                }
            }
        });
    }

    /**
     * Without a stored token it only shows a toast and leaves the counters as they were. With a
     * token, it loads the course's like and collect totals and this user's own flags, then sets
     * the icons and the four state fields to match.
     */
    public void GetCollectLike(String id) {
        if (MmKvUtils.getInstance().getValues("tag_user_is_token") != null) {
            Log.e("TAG", "token loaded");
            Token = MmKvUtils.mInstance.getValues("tag_user_is_token");
            OkHttpUtils.post().url(Api.COLLECTLINK).addHeader("Authorization", Token).addParams("product", id).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        ProductLikesBean productLikesBean = new Gson().fromJson(response, ProductLikesBean.class);
                        if (productLikesBean.getCode() == 200) {
                            text_like.setText(productLikesBean.getData().getAction_num().getLike() + "");
                            text_collect.setText(productLikesBean.getData().getAction_num().getCollect() + "");
                            //更新
                            likeNum = productLikesBean.getData().getAction_num().getLike();
                            collectNum = productLikesBean.getData().getAction_num().getCollect();
                            //更新
                            Log.e("TAG_ME", "初始返回数据：" + productLikesBean.getData().getMy_action());
                            // A collect flag of 1 means collected. Any other value, 0 included,
                            // shows the empty icon.
                            if (productLikesBean.getData().getMy_action().getCollect() == 1) {
                                initGlide2(R.drawable.shoucang123, img_collect, "https://image.courseapp.example/collect.jpeg");
                                isCollect = true;
                            } else {
                                initGlide(R.mipmap.sc_null, img_collect);
                                isCollect = false;
                            }
                            // The like test runs the other way round: 0 means not liked and any
                            // other value means liked, so 1 and 2 both show the heart animation.
                            if (productLikesBean.getData().getMy_action().getLike() == 0) {
                                initGlide(R.mipmap.dianzan, img_like);
                                Log.e("TAG_ME", "未点赞！");
                                isLiked = false;
                            } else {
                                Log.e("TAG_ME", "已点赞！");
                                initGlide2(R.drawable.aixin1123, img_like, "https://image.courseapp.example/like.jpeg");
                                isLiked = true;
                            }
                        }
                    }
                }
            });
        } else {
            ToastConfigUtils.showToast(PolyvPlayActivity.this, "请先登录");
        }

    }

    //分享
    public void ShareData() {
        OkHttpUtils.post().url(Api.SHARE).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    ShareBean shareBean = new Gson().fromJson(response, ShareBean.class);
                    if (shareBean.getCode() == 200) {
                        img = shareBean.getData().getServiceCode();
                        showNoticePop(img);

                    }
                }

            }
        });
    }

    //显示弹框
    private View contentView;
    private PopupWindow window;

    /**
     * Dims the whole activity window by setting its alpha, for example 0.5 while the popup is open
     * and 1 after it closes. It returns 0 in every case.
     */
    public int setBackgroundAlpha(float alpha) {
        //设置屏幕透明度的方法，参数直接为透明度的值
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        return 0;
    }

    /**
     * Builds a new popup on each call and shows it centred and focusable, dimming the window
     * behind it. The close image dismisses it, and the dismiss listener restores full alpha.
     * Tapping the title saves the share image.
     */
    private void showNoticePop(String img) {
        contentView = LayoutInflater.from(this).inflate(R.layout.pop_agreement, null);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        window.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        ImageView pa_shareImg = contentView.findViewById(R.id.pa_shareImg);
        LinearLayout pa_linear = contentView.findViewById(R.id.pa_linear);
        TextView pa_textTitle = contentView.findViewById(R.id.pa_textTitle);
        ImageView pa_imgUrl = contentView.findViewById(R.id.pa_imgUrl);
        pa_linear.setBackgroundResource(setBackgroundAlpha(0.5f));//设置透明度
        Glide.with(this).load(img).into(pa_shareImg);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        pa_imgUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        setBackgroundAlpha(0.5f);
        pa_textTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查并请求存储权限
                if (ActivityCompat.checkSelfPermission(PolyvPlayActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // photoData is called right after this, whatever the permission state. When
                    // the dialog was shown, onRequestPermissionsResult calls photoData again after
                    // a grant.
                    ActivityCompat.requestPermissions(PolyvPlayActivity.this, PERMISSON, 1);
                }
                // 图片保存逻辑
                Log.e("TAG", "图片地址：" + img);
                photoData(img);
            }
        });
    }

    /**
     * Request code 1 here is the address picker opened from the purchase sheet. The five extras
     * are copied to the address fields and passed to buyDialogCallback, which the sheet sets up
     * before its address button can start the picker. Permission answers also use code 1, but they
     * arrive in onRequestPermissionsResult, not here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String city = data.getStringExtra("data1");
            String address = data.getStringExtra("data2");
            String name = data.getStringExtra("data3");
            String phone = data.getStringExtra("data4");
            String addressid = data.getStringExtra("data5");
            pcity = city;
            this.address = address;
            username = name;
            mobile = phone;
            this.addressId = addressid;
            buyDialogCallback.onAddressPicked(address, name, phone, city, addressid);
            // 处理返回的结果
        }
    }
    //----------------------------------购买课程流程
    private TextView textBox_Two;
    private RecyclerView item_recycler;
    private RecyclerView pax_recycler;
    private LinearLayout pa_chapter;
    private LinearLayout pa_introductory;
    private TextView pa_cutTextOne;
    private TextView pa_cutTextTwo;
    private View pa_cutViewOne;
    private View pa_cutViewTwo;
    private LinearLayout pa_cutOne;
    private LinearLayout pa_cutTwo;
    private LinearLayout pa_shiTing;
    private LinearLayout pa_share;
    private RecyclerView photo_recycler;
    private String recommend;
    private String recommendName;
    private ImageView pa_imgView;
    private String sense;

    //购买
    public void setVideo_buy(String v_img, String v_title, String v_price, String id) {
        video_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(PolyvPlayActivity.this);
                View sheetView = getLayoutInflater().inflate(R.layout.buy_video, null);
                bottomSheetDialog.setContentView(sheetView);
                // design_bottom_sheet is the Material library's id for the sheet container, so the
                // custom background replaces the default one.
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackground(ContextCompat.getDrawable(PolyvPlayActivity.this, R.drawable.buy_ground));
                }
                ImageView buy_img = sheetView.findViewById(R.id.buy_img);
                TextView buy_text = sheetView.findViewById(R.id.buy_text);
                TextView buy_money = sheetView.findViewById(R.id.buy_money);
                LinearLayout buy_title = sheetView.findViewById(R.id.buy_title);
                TextView buy_site = sheetView.findViewById(R.id.buy_site);
                TextView buy_name = sheetView.findViewById(R.id.buy_name);
                TextView buy_photo = sheetView.findViewById(R.id.buy_photo);
                LinearLayout buy_immediately = sheetView.findViewById(R.id.buy_immediately);
                LinearLayout buy_new_project = sheetView.findViewById(R.id.buy_new_project);
                Log.e("TAG", "polyv=" + pcity + address + username + mobile + addressId);
                // 购买的回调
                buyDialogCallback = new BuyDialogCallback() {
                    @Override
                    public void onAddressPicked(String address, String name, String phone, String city, String addressId) {
                        // A null address hides the address row. The listener set just after this
                        // then finds the row GONE and asks for an address instead of placing an
                        // order.
                        if (address != null) {
                            buy_title.setVisibility(View.VISIBLE);
                            buy_site.setText(city + "  " + address);
                            buy_name.setText(name);
                            buy_photo.setText(phone);
                        } else {
                            buy_immediately.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastConfigUtils.showToast(PolyvPlayActivity.this, "请添加收货地址");
                                }
                            });
                            buy_title.setVisibility(View.GONE);
                        }
                        buy_immediately.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (buy_title.getVisibility() == View.GONE) {
                                    ToastConfigUtils.showToast(PolyvPlayActivity.this, "请添加收货地址");
                                } else {
                                    // Orders this course using the addressId passed to the
                                    // callback, tagged with origin app. Network errors are
                                    // ignored, and a non-200 answer shows the server's message.
                                    OkHttpUtils.post().url(Api.BUY).addHeader("Authorization", MmKvUtils.getInstance().getValues("tag_user_is_token")).addParams("courseId", id).addParams("aId", addressId).addParams("origin", "app").build().execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            if (response != null) {
                                                BuyAddressBean buyAddressBean = new Gson().fromJson(response, BuyAddressBean.class);
                                                if (buyAddressBean.getCode() == 200) {
                                                    // The request fields come from the order answer.
                                                    // packageValue is the fixed text that WeChat Pay app
                                                    // requests use.
                                                    PayReq payReq = new PayReq();
                                                    payReq.appId = buyAddressBean.getData().getData().getAppid();
                                                    payReq.partnerId = buyAddressBean.getData().getData().getPartnerId();
                                                    payReq.prepayId = buyAddressBean.getData().getData().getPrepayId();
                                                    payReq.nonceStr = buyAddressBean.getData().getData().getNonceStr();
                                                    payReq.timeStamp = buyAddressBean.getData().getData().getTimestamp();
                                                    payReq.packageValue = "Sign=WXPay";
                                                    payReq.sign = buyAddressBean.getData().getData().getSign();
                                                    Log.e("TAG_ME", "支付发起\napi正常：" + (MyApplication.api == null));
                                                    // The final payment outcome reaches this screen
                                                    // separately, as the PAYMENT_RESULT broadcast
                                                    // handled by handlePaymentResult.
                                                    NewStartActivity.api.sendReq(payReq, new SendReqCallback() {
                                                        @Override
                                                        public void onSendFinish(boolean success) {
                                                            Log.e("TAG", success + "");
                                                            if (success) {
                                                                ToastConfigUtils.showToast(PolyvPlayActivity.this, "支付成功--polyv");
                                                            } else {
                                                                ToastConfigUtils.showToast(PolyvPlayActivity.this, "支付失败--polyv");
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    ToastConfigUtils.showToast(PolyvPlayActivity.this, buyAddressBean.getMsg());
                                                }
                                            }


                                        }
                                    });
                                }

                            }
                        });
                    }
                };
                // Opening the address picker needs a stored token. Its result comes back in
                // onActivityResult under request code 1.
                buy_new_project.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MmKvUtils.getInstance().getValues("tag_user_is_token") != null) {
                            Intent intent = new Intent(PolyvPlayActivity.this, LocationActivity.class);
                            startActivityForResult(intent, 1);
                        } else {
                            ToastConfigUtils.showToast(PolyvPlayActivity.this, "请先登录");
                        }

                    }
                });

                // Rounds the cover's corners with an 8-pixel radius.
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new RoundedCorners(8)); // 设置圆角大小为 8
                Glide.with(PolyvPlayActivity.this).load(v_img).apply(requestOptions).into(buy_img);
                buy_text.setText(v_title);
                buy_money.setText("￥" + v_price);
                bottomSheetDialog.show();
            }
        });
    }

    /**
     * Carries a picked address from onActivityResult into the open purchase sheet. The parameters
     * come in the order address, name, phone, city, id, which differs from the order of the fields
     * below.
     */
    public interface BuyDialogCallback {
        void onAddressPicked(String address, String name, String phone, String pcity, String addressId);
    }

    /**
     * Last address returned by the picker, copied in onActivityResult.
     */
    private String pcity;
    private String address; // 地址信息
    private String username; // 用户姓名
    private String mobile; // 手机号
    private String addressId;

    /**
     * Null until the first purchase sheet is opened.
     */
    private BuyDialogCallback buyDialogCallback;


    //---------------------------------购买课程流程
    //—————————————————————————————————微信支付
    private BroadcastReceiver broadcastReceiver;

    /**
     * Listens through LocalBroadcastManager, so only PAYMENT_RESULT intents sent through it inside
     * this app's process arrive. A missing errCode reads as -1, which handlePaymentResult ignores.
     */
    private void registerBroadcastReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("PAYMENT_RESULT")) {
                    // 接收到支付结果广播
                    int errCode = intent.getIntExtra("errCode", -1);
                    handlePaymentResult(errCode);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("PAYMENT_RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Pairs with the registration in initData; onDestroy calls it.
     */
    private void unregisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Maps the WeChat error code to a dialog. ERR_OK shows the order dialog, whose confirm opens
     * the order list and whose other answer closes it. ERR_COMM and ERR_USER_CANCEL show the
     * failure dialog, which closes on either answer. Any other code, -1 included, shows nothing.
     * Both dialogs are built on each call, though at most one is shown.
     */
    private void handlePaymentResult(int errCode) {
        OrderDialog orderDialog = new OrderDialog(PolyvPlayActivity.this, R.layout.orderbuy_dialog);
        OrderNoDialog orderNoDialog = new OrderNoDialog(PolyvPlayActivity.this, R.layout.order_no_dialog);
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 支付成功
                orderDialog.setListener(new FirstDialog.onListener() {
                    @Override
                    public void OnListener(boolean confirmed) {
                        if (confirmed) {
                            Intent intent = new Intent(PolyvPlayActivity.this, OrderFromActivity.class);
                            startActivity(intent);
                        } else {
                            orderDialog.dismiss();
                        }
                    }
                });
                orderDialog.show();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                // 支付失败
                orderNoDialog.setListener(new FirstDialog.onListener() {
                    @Override
                    public void OnListener(boolean confirmed) {
                        if (confirmed) {
                            orderNoDialog.dismiss();
                        } else {
                            orderNoDialog.dismiss();
                        }
                    }
                });
                orderNoDialog.show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 支付取消
                orderNoDialog.setListener(new FirstDialog.onListener() {
                    @Override
                    public void OnListener(boolean confirmed) {
                        if (confirmed) {
                            orderNoDialog.dismiss();
                        } else {
                            orderNoDialog.dismiss();
                        }
                    }
                });
                orderNoDialog.show();
                break;
            default:
                break;
        }
    }
    //—————————————————————————————————微信支付
    //—————————————————————————————————图片保存

    public void photoData(String v_img) {
        Glide.with(this)
                .asBitmap()
                .load(v_img)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/";
                        File dir = new File(dirPath);
                        if (!dir.exists()) {
                            // mkdirs also creates missing parent folders. If the folder still
                            // cannot be made, opening the stream below throws and the failure
                            // toast shows.
                            dir.mkdirs();
                        }

                        File file = new File(dir, "your_image.jpg");

                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();

                            // 将图片添加到相册
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "your_image.jpg", null);

                            // 更新媒体库
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);

                            // 提示用户保存成功
                            ToastConfigUtils.showToast(PolyvPlayActivity.this, "图片保存成功");
                        } catch (IOException e) {
                            e.printStackTrace();
                            // 处理保存失败的情况
                            ToastConfigUtils.showToast(PolyvPlayActivity.this, "图片保存失败");
                        }
                    }
                });
    }

    /**
     * Handles the storage request made with code 1 in showNoticePop. A grant saves the image kept
     * in img. A denial, or an empty result from a cancelled request, shows a toast explaining why
     * the permission is needed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 检查是否是处理存储权限请求的回调
        if (requestCode == 1) {
            // 检查用户是否授予了存储权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户已授予存储权限，执行保存图片的操作
                photoData(img);
            } else {
                // 用户未授予存储权限，提示用户需要存储权限才能保存图片
                ToastConfigUtils.showToast(this, "保存图片需要授权写入外部存储的权限");
            }
        }
    }

    /**
     * While the share popup is showing, returning false drops every touch meant for the activity's
     * own views. The popup has its own window, so its buttons still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获取弹窗
        if (window != null && window.isShowing()) {
            // 弹窗显示时，不执行其他触摸事件
            return false;
        }
        // 弹窗未显示时，执行其他触摸事件
        return super.dispatchTouchEvent(ev);
    }
    //—————————————————————————————————图片保存
    //课程推荐数据
    public void CourseRecommend() {
        String pid = "0";
        OkHttpUtils.post().url(Api.RECOMMEND).addParams("category_id", pid).addParams("page", "1").addParams("page_size", "4").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    RecommendBean recommendBean = new Gson().fromJson(response, RecommendBean.class);
                    if (recommendBean.getCode() == 200) {
                        RecommendAdapter recommendAdapter = new RecommendAdapter(PolyvPlayActivity.this, recommendBean.getData());
                        GridLayoutManager layoutManager = new GridLayoutManager(PolyvPlayActivity.this, 2, LinearLayoutManager.VERTICAL, false);
                        recommend_recycler.setLayoutManager(layoutManager);
                        // Picking a recommended course makes it this screen's course (id, used by
                        // like and collect) and reloads chapters, details and the like and collect
                        // state for it on this same screen.
                        recommendAdapter.setListener(new RecommendAdapter.onListener() {
                            @Override
                            public void OnListener(String courseId, String courseName) {
                                PolyvPlayActivity.this.id = courseId;
                                ChapterList(courseId, "");
                                CourseDetails(courseId);
                                GetCollectLike(courseId);
                            }
                        });
                        recommend_recycler.setAdapter(recommendAdapter);
                    }
                }
            }
        });
    }

    //课程目录
    public void ChapterList(String id, String thots_intent) {
        OkHttpUtils.post().url(Api.CHAPTER).addParams("course_id", id + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    ChapterListBean chapterListBean = new Gson().fromJson(response, ChapterListBean.class);
                    if (chapterListBean.getCode() == 200) {
                        // The adapter receives the chapter tree as the server returned it;
                        // curriculaList below is a separate flat copy of the children.
                        ChapterOneAdapter chapterOneAdapter = new ChapterOneAdapter(chapterListBean.getData(), thots_intent);
                        // The list is cleared, then children are added in chapter order, so it holds
                        // only the course of the latest answer.
                        curriculaList.clear();
                        for (ChapterListBean.DataDTO dataDTO : chapterListBean.getData()) {
                            for (ChapterListBean.DataDTO.ChildDTO childDTO : dataDTO.getChild()) {
                                curriculaList.add(childDTO);
                                Log.e("TAG_CURR", "" + childDTO.getVideo());
                            }
                        }
                        // Choosing a chapter hides the try-watch cover, fills the info card and
                        // plays that video. Unlike GiveBuyData's listener, this one starts no
                        // minute heartbeat.
                        chapterOneAdapter.setListener(new ChapterOneAdapter.onListener() {
                            @Override
                            public void OnListener(String video, String teacherName, String image, String chapterName, int views, int sectionId) {
                                pa_shiTing.setVisibility(View.GONE);
                                pa_imgLinear.setVisibility(View.GONE);
                                present_linear.setVisibility(View.VISIBLE);
                                present_text2.setText(chapterName);
                                present_text3.setText("讲师:" + teacherName);
                                Glide.with(PolyvPlayActivity.this).load(image).into(present_img);
                                Log.e("TAG", "讲师=" + teacherName);
                                present_text4.setText("播放量：" + views);
                                videoView.setVid(video);
                            }

                            @Override
                            public void ToListener(List<ChapterListBean.DataDTO> chapters) {
                            }
                        });
                        pax_recycler.setLayoutManager(new LinearLayoutManager(PolyvPlayActivity.this));
                        pax_recycler.setAdapter(chapterOneAdapter);

                    }

                }
            }
        });
    }

    //获取已购买课程信息
    public void GiveBuyData(String id, String status) {
        OkHttpUtils.post().url(Api.HAVEBOUGHT).addHeader("Authorization", MmKvUtils.getInstance().getValues("tag_user_is_token")).addParams("course_id", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    ChapterListBean chapterListBean = new Gson().fromJson(response, ChapterListBean.class);
                    if (chapterListBean.getCode() == 200) {
                        //调用完接口
                        ChapterOneAdapter chapterOneAdapter = new ChapterOneAdapter(chapterListBean.getData(), status);
                        pax_recycler.setLayoutManager(new LinearLayoutManager(PolyvPlayActivity.this));
                        // listData is appended to, not cleared; it is filled once, when the page
                        // opens. The next, previous and completion handlers all index into this
                        // flat list.
                        for (ChapterListBean.DataDTO dataDTO : chapterListBean.getData()) {
                            for (ChapterListBean.DataDTO.ChildDTO childDTO : dataDTO.getChild()) {
                                listData.add(childDTO);
                                Log.e("TAG_MORE", "" + listData.size());
                            }
                        }
                        // Choosing a purchased chapter reports it through OneMinuteData at once,
                        // restarts the heartbeat for its id, fills the info card and plays the
                        // video. The id parameter here is the chapter's own id, which shadows the
                        // outer callback's request id.
                        chapterOneAdapter.setListener(new ChapterOneAdapter.onListener() {
                            @Override
                            public void OnListener(String video, String teacherName, String image, String chapterName, int views, int id) {
                                pa_shiTing.setVisibility(View.GONE);
                                pa_imgLinear.setVisibility(View.GONE);
                                present_linear.setVisibility(View.VISIBLE);
                                OneMinuteData(id + "");
                                // Removes and replaces any earlier heartbeat task, and posts the new
                                // one a minute from now. Each run reports the chosen chapter id and
                                // queues itself again 60 s later.
                                mHandler.removeCallbacks(runnable);
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // 在此处执行每60秒的操作
                                        OneMinuteData(id + "");
                                        // 通过Handler的postDelayed方法重复执行该任务
                                        mHandler.postDelayed(this, 60000); // 延迟60秒后再次执行
                                    }
                                };
                                mHandler.postDelayed(runnable, 60000);


                                present_text2.setText(chapterName);
                                present_text3.setText("讲师:" + teacherName);
                                Glide.with(PolyvPlayActivity.this).load(image).into(present_img);
                                Log.e("TAG", "讲师=" + teacherName);
                                present_text4.setText("播放量：" + views);
                                videoView.setVid(video);
                            }

                            @Override
                            public void ToListener(List<ChapterListBean.DataDTO> chapters) {

                            }
                        });
                        pax_recycler.setAdapter(chapterOneAdapter);
                    }
                }

            }
        });
    }

    //一分钟请求
    public void OneMinuteData(String id) {
        OkHttpUtils.post().url(Api.ONEMINUTE).addHeader("Authorization", MmKvUtils.mInstance.getValues("tag_user_is_token")).addParams("video_id", id).addParams("origin", "app").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    OneMinuteData oneMinuteData = new Gson().fromJson(response, OneMinuteData.class);
                    if (oneMinuteData.getCode() == 400) {
                        //判断登录过期或者账号顶替
                        MmKvUtils.getInstance().setValues("退出登录", "1");
                        finish();
                        if (Objects.equals(oneMinuteData.getMsg(), "请您重新登录")) {
                            ToastConfigUtils.showToast(PolyvPlayActivity.this, "您的用户信息已过期，请您重新登录！");
                        }
                        Log.e("TAG_ME", "tag_user_is_token");

                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the watch heartbeat one minute after each resume, replacing its pending run so
        // only one loop goes. The task posts itself again every 60000 ms, so it keeps running
        // until onDestroy removes it.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 60000); // 延迟60秒后执行任务
    }


    /**
     * Removes the heartbeat first, so no pending task runs after the player is destroyed. It then
     * releases the player and the payment receiver before calling super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(runnable);
        videoView.destroy();
        unregisterBroadcastReceiver();
        super.onDestroy();
    }
}
