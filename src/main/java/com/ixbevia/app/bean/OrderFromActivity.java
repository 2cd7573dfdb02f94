/*
 * Shows the user's orders in four tabs and lets them delete or pay for an order. A tab tap goes
 * through selectOrderType, which recolours the tab labels, posts an inquiry with that tab's status
 * string and rebinds pull-to-refresh to the same string. Each inquiry response builds a new
 * adapter whose row callbacks start a delete or a payment. A successful delete replays
 * selectOrderType with the saved selectedOrderType. A payment posts the order id, fills a payment
 * request from the response and hands it to MyApplication.api.
 */
package com.ixbevia.app.bean;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.SendReqCallback;
import com.ixbevia.app.AdapterBean.InquiryAdapter;
import com.ixbevia.app.Api;
import com.ixbevia.app.DialogBean.CancellationDialog;
import com.ixbevia.app.MyApplication;
import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.InquiryBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/*
 * 订单界面
 * */
public class OrderFromActivity extends BaseActivity {

    private LinearLayout order_reply, order_obligation, order_completed, order_canceled;
    private TextView text_reply, text_obligation, text_completed, text_canceled;
    private RecyclerView order_recycler;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * order_imgs is the placeholder shown instead of the recycler when an inquiry returns no
     * orders.
     */
    private ImageView iv_back, order_imgs;
    /**
     * Tab chosen most recently; initDelete reads it to reload the same list after a removal. It
     * starts at REPLY, the tab initData highlights.
     */
    private OrderType selectedOrderType = OrderType.REPLY;
    /**
     * These strings go out verbatim as the inquiry's type parameter, one per tab: allOrders for
     * REPLY and the three status labels for the other tabs, so editing the text changes what is
     * requested.
     */
    private String allOrders = "";
    private String obligation = "待支付", completed = "已完成", canceled = "已取消";
    /**
     * A new dialog is stored here on each delete click, so the confirm callback always refers to
     * the most recent one.
     */
    private CancellationDialog cancellationDialog;

    @Override
    protected int setLayoutID() {
        return R.layout.order_from_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * initView must run first, because the tab listeners, network callbacks and colour resets all
     * dereference the view fields it fills.
     */
    @Override
    protected void initData() {
        //判定安卓版本-->设置浅色状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // OR-ing with the current flags adds the light-bar bit without clearing flags already
            // set on the decor view.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
        initView();
        initSetWhich();
        // selectOrderType then highlights the first tab, binds pull-to-refresh and issues its own
        // all-orders inquiry.
        initNetWork(allOrders);
        selectOrderType(OrderType.REPLY);
    }

    private void initView() {
        order_reply = findViewById(R.id.order_reply);
        order_obligation = findViewById(R.id.order_obligation);
        order_completed = findViewById(R.id.order_completed);
        order_canceled = findViewById(R.id.order_canceled);
        text_reply = findViewById(R.id.text_reply);
        text_obligation = findViewById(R.id.text_obligation);
        text_completed = findViewById(R.id.text_completed);
        text_canceled = findViewById(R.id.text_canceled);
        order_recycler = findViewById(R.id.order_recycler);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        iv_back = findViewById(R.id.iv_back);
        order_imgs = findViewById(R.id.order_imgs);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each tab container maps to one OrderType; tapping the tab already shown still sends a new
     * request.
     */
    public void initSetWhich() {
        order_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrderType(OrderType.REPLY);
            }
        });
        order_obligation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrderType(OrderType.OBLIGATION);
            }
        });
        order_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrderType(OrderType.COMPLETED);
            }
        });
        order_canceled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrderType(OrderType.CANCELED);
            }
        });
    }

    /**
     * Colours are reset first so only the chosen label ends up highlighted. Example: going from
     * COMPLETED to CANCELED, all four labels turn #FF666666, text_canceled turns #FF426BF6, an
     * inquiry with the canceled string goes out, and pull-to-refresh is rebound to canceled.
     */
    private void selectOrderType(OrderType orderType) {
        // 重置文本颜色
        resetTabTextColors();

        // 根据选中的类型更新文本颜色并加载数据
        switch (orderType) {
            case REPLY:
                //0
                text_reply.setTextColor(Color.parseColor("#FF426BF6"));
                initNetWork(allOrders);
                initRefresh(allOrders);
                break;
            case OBLIGATION:
                //1
                initNetWork(obligation);
                initRefresh(obligation);
                text_obligation.setTextColor(Color.parseColor("#FF426BF6"));
                break;
            case COMPLETED:
                //2
                initNetWork(completed);
                initRefresh(completed);
                text_completed.setTextColor(Color.parseColor("#FF426BF6"));
                break;
            case CANCELED:
                //3
                initNetWork(canceled);
                initRefresh(canceled);
                text_canceled.setTextColor(Color.parseColor("#FF426BF6"));
                break;
        }

        // 保存当前选中的类型
        selectedOrderType = orderType;
    }

    private void resetTabTextColors() {
        // 重置所有标签的文本颜色
        text_reply.setTextColor(Color.parseColor("#FF666666"));
        text_obligation.setTextColor(Color.parseColor("#FF666666"));
        text_completed.setTextColor(Color.parseColor("#FF666666"));
        text_canceled.setTextColor(Color.parseColor("#FF666666"));
    }

    /**
     * Each call replaces the earlier listener, so a pull always re-queries the status string of
     * the most recently selected tab.
     */
    public void initRefresh(String states) {
        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新请求当前状态的订单列表
                initNetWork(states);
            }
        });
    }

    //判别枚举类
    public enum OrderType {
        /**
         * The 0 to 3 notes in selectOrderType follow this declaration order, but no code reads the
         * ordinals.
         */
        REPLY, OBLIGATION, COMPLETED, CANCELED
    }

    /**
     * 订单查询
     *
     * @param state 订单状态，空字符串表示全部
     */
    public void initNetWork(String state) {
        // Only page 1 with page_size 10 is requested; the token read from MmKv under
        // tag_user_is_token is sent as the Authorization header on this and the other two
        // requests.
        OkHttpUtils.post().url(Api.INQUIRY)
                .addHeader("Authorization", MmKvUtils.getInstance().getValues("tag_user_is_token"))
                .addParams("type", state)
                .addParams("page", "1")
                .addParams("page_size", "10")
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error only stops the spinner; the recycler keeps whatever list
                        // it showed before.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            Gson gson = new Gson();
                            InquiryBean inquiryBean = gson.fromJson(response, InquiryBean.class);
                            // Only a 200 code updates the views. Other codes leave the screen as
                            // it was and only stop the refresh indicator.
                            if (inquiryBean.getCode() == 200) {
                                // An empty data list hides the recycler and shows order_imgs; any
                                // rows swap them back.
                                if (inquiryBean.getData().size() == 0) {
                                    order_recycler.setVisibility(View.GONE);
                                    order_imgs.setVisibility(View.VISIBLE);
                                } else {
                                    order_recycler.setVisibility(View.VISIBLE);
                                    order_imgs.setVisibility(View.GONE);
                                }
                                //隐藏刷新圆圈
                                swipeRefreshLayout.setRefreshing(false);
                                //设置样式
                                order_recycler.setLayoutManager(new LinearLayoutManager(OrderFromActivity.this));
                                // The status string of this request is passed along to the adapter
                                // together with the rows.
                                InquiryAdapter adapter = new InquiryAdapter(OrderFromActivity.this, inquiryBean.getData(), state);
                                //设置适配器监听
                                adapter.setListener(new InquiryAdapter.onListener() {
                                    @Override
                                    public void OnListener(String orderId) {
                                        // A null orderId skips the confirmation dialog, but the click
                                        // is still logged below.
                                        if (orderId != null) {
                                            // The dialog is built from the cancellation_delete
                                            // layout.
                                            cancellationDialog = new CancellationDialog(OrderFromActivity.this, R.layout.cancellation_delete);
                                            cancellationDialog.setListener(new CancellationDialog.onListener() {
                                                @Override
                                                public void OnListener(boolean confirmed) {
                                                    // true means the user confirmed. The spinner shown
                                                    // here is stopped by the list reload that follows a
                                                    // successful delete, or by the delete's failure.
                                                    if (confirmed) {
                                                        // 执行相应的操作
                                                        initDelete(orderId);
                                                        // The spinner is turned on right after the delete
                                                        // request is dispatched, while it is still running.
                                                        swipeRefreshLayout.setRefreshing(true);

                                                    } else {
                                                        // Only this cancel branch dismisses the dialog here.
                                                        cancellationDialog.dismiss();
                                                    }
                                                }
                                            });
                                            cancellationDialog.show();
                                        }
                                        Log.e("TAG", "点击了删除订单id:" + orderId);
                                    }

                                    @Override
                                    public void OnListenerOrder(String oid) {
                                        // The payment flow runs independently of the list; its
                                        // outcome is only reported by toasts.
                                        orderBuy(oid);
                                        Log.e("TAG", "支付中心" + oid);
                                    }
                                });
                                order_recycler.setAdapter(adapter);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }


    /**
     * 订单删除
     */
    public void initDelete(String id) {
        // Posts the order id as oId; on success the current tab is reloaded through
        // selectOrderType, which also resets the tab colours.
        OkHttpUtils.post()
                .addHeader("Authorization", MmKvUtils.getInstance().getValues("tag_user_is_token"))
                .url(Api.REMOVE).addParams("oId", id).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A network failure clears the spinner set by the confirm handler and
                        // shows a network hint.
                        ToastConfigUtils.showToast(OrderFromActivity.this, "请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            Gson gson = new Gson();
                            DeleteBean deleteBean = gson.fromJson(response, DeleteBean.class);
                            // Both branches show the server's message; only the non-200 branch
                            // stops the spinner itself, since the success branch relies on the
                            // reload's response.
                            if (deleteBean.getCode() == 200) {
                                ToastConfigUtils.showToast(OrderFromActivity.this, deleteBean.getMsg());
                                // After a successful delete, the tab that is showing is requested
                                // again; its response rebuilds the recycler.
                                selectOrderType(selectedOrderType);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                ToastConfigUtils.showToast(OrderFromActivity.this, deleteBean.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 开始支付数据
     */
    public void orderBuy(String id) {
        // origin is always sent as app, along with the order id as oId.
        OkHttpUtils.post().url(Api.ORDERBUY).addHeader("Authorization", MmKvUtils.getInstance().getValues("tag_user_is_token"))
                .addParams("oId", id)
                .addParams("origin", "app")
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error no payment request is built; only a hint is shown.
                        Toast.makeText(OrderFromActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            Gson gson = new Gson();
                            BuyAddressBean bean = gson.fromJson(response, BuyAddressBean.class);
                            // Only code 200 leads to a payment request; any other code shows the
                            // server's message instead.
                            int code = bean.getCode();
                            if (code == 200) {
                                //进行支付
                                PayReq request = new PayReq();
                                //应用id
                                request.appId = bean.getData().getData().getAppid();
                                //商户Id
                                request.partnerId = bean.getData().getData().getPartnerId();
                                //预支付ID
                                request.prepayId = bean.getData().getData().getPrepayId();
                                //随机字符串
                                request.nonceStr = bean.getData().getData().getNonceStr();
                                //时间戳
                                request.timeStamp = bean.getData().getData().getTimestamp();
                                //"Sign=WXPay"
                                request.packageValue = "Sign=WXPay";
                                //签名
                                request.sign = bean.getData().getData().getSign();
                                Log.e("TAG_ME", "支付发起\n" + "api正常：" + (MyApplication.api == null ? true : false));
                                //开始调用
                                MyApplication.api.sendReq(request, new SendReqCallback() {
                                    @Override
                                    public void onSendFinish(boolean b) {
                                        Log.e("TAG", "" + b);
                                        if (b) {
                                            ToastConfigUtils.showToast(OrderFromActivity.this, "支付成功--order");
                                        } else {
                                            ToastConfigUtils.showToast(OrderFromActivity.this, "支付失败--order");
                                        }
                                    }
                                });
                            } else {
                                // This uses the platform Toast rather than ToastConfigUtils, so it
                                // looks different from the delete messages.
                                Toast.makeText(OrderFromActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }


}
