/*
 * Robolectric tests of OrderFromActivity, the my-orders screen, run against the local test server.
 * Each test logs in its own phone, adds orders to the Store directly under the store's lock, then
 * opens the screen. Rows are matched to orders by their order-number text, not by position. setUp
 * wraps the WeChat API in a proxy that records every sendReq argument into sent and still forwards
 * each call, so the pay tests can inspect the PayReq. The window is 2000dp tall so all added rows
 * lay out at once, except in the scroll test, which shrinks it to force rows to be reused.
 */
package com.ixbevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbevia.app.DialogBean.CancellationDialog;
import com.ixbevia.app.bean.OrderFromActivity;
import com.ixbevia.server.Store;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;

/** Job 15: my orders: status tabs, pull-to-refresh, delete with confirmation, pay a pending order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrdersTest {
    /**
     * Label colours of the selected and unselected status tabs, compared by showsTab.
     */
    private static final int BLUE = Color.parseColor("#FF426BF6"), GREY = Color.parseColor("#FF666666");
    /**
     * Each request passed to sendReq on the proxied API, in call order; every test instance starts
     * with an empty list.
     */
    private final List<Object> sent = new ArrayList<>();
    private Store store;
    private String phone;

    @Before
    public void setUp() {
        store = TestSupport.server().store;
        // A real API object is kept so the proxy can forward every call to it; only sendReq is
        // recorded as well.
        IWXAPI real = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "YOUR_WECHAT_APP_ID", true);
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                    }
                    // Every method, recorded or not, is forwarded with its original arguments and
                    // returns the real result, so the app sees the normal behaviour.
                    return method.invoke(real, args);
                });
    }

    private void login(String phone) {
        // Kept so that order() tags new orders with this phone and orders() filters by it.
        this.phone = phone;
        TestSupport.loggedIn(phone, "secret1");
    }

    private Store.Order order(int courseId, String status) {
        Store.Order o = new Store.Order();
        // The id counter and the order list are changed together under the store's monitor, as
        // every other store access in these tests is.
        synchronized (store) {
            o.id = store.nextId++;
            // The number joins phone and id; phone 17700150001 with id 7 gives T177001500017, so
            // numbers differ between phones and between orders of one phone.
            o.orderNo = "T" + phone + o.id;
            o.phone = phone;
            o.courseId = courseId;
            o.status = status;
            store.orders.add(o);
        }
        return o;
    }

    private List<Store.Order> orders() {
        List<Store.Order> mine = new ArrayList<>();
        synchronized (store) {
            for (Store.Order o : store.orders) {
                // Keeps only the orders of the phone this test logged in with.
                if (o.phone.equals(phone)) {
                    mine.add(o);
                }
            }
        }
        return mine;
    }

    /** Opens the screen once both of its first requests (全部, sent twice) have landed. */
    private OrderFromActivity open() throws Exception {
        OrderFromActivity activity = Robolectric.buildActivity(OrderFromActivity.class).setup().get();
        TestSupport.quiet();
        return activity;
    }

    /** The shown rows (a frame is run so the list lays out its new adapter). */
    private static List<View> rows(OrderFromActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = activity.findViewById(R.id.order_recycler);
        List<View> rows = new ArrayList<>();
        // A hidden list yields no rows, so an empty tab compares equal to an empty list of
        // expected orders.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> numbers(OrderFromActivity activity) {
        List<String> numbers = new ArrayList<>();
        for (View row : rows(activity)) {
            numbers.add(((TextView) row.findViewById(R.id.number_order)).getText().toString());
        }
        return numbers;
    }

    /**
     * Builds the expected texts with the same 订单号： prefix the rows show, in the order given, so
     * callers pass orders in the order the screen lists them.
     */
    private static List<String> numbersOf(Store.Order... orders) {
        List<String> numbers = new ArrayList<>();
        for (Store.Order o : orders) {
            numbers.add("订单号：" + o.orderNo);
        }
        return numbers;
    }

    private static View row(OrderFromActivity activity, Store.Order o) {
        // If the order is not shown, indexOf gives -1 and get throws, so a missing row fails the
        // test at once.
        return rows(activity).get(numbers(activity).indexOf("订单号：" + o.orderNo));
    }

    private static void showsTab(OrderFromActivity activity, int tab, Store.Order... orders) throws Exception {
        activity.findViewById(tab).performClick();
        TestSupport.quiet();
        assertEquals(numbersOf(orders), numbers(activity));
        // Parallel arrays: label texts[i] belongs to tab tabs[i], and only the clicked tab's label
        // may be blue.
        int[] texts = {R.id.text_reply, R.id.text_obligation, R.id.text_completed, R.id.text_canceled};
        int[] tabs = {R.id.order_reply, R.id.order_obligation, R.id.order_completed, R.id.order_canceled};
        for (int i = 0; i < 4; i++) {
            assertEquals(tabs[i] == tab ? BLUE : GREY, ((TextView) activity.findViewById(texts[i])).getCurrentTextColor());
        }
    }

    /**
     * A finger pulls the list down far enough to refresh and lets go. The library calls the listener when the
     * spinner's animation ends as it is drawn, which Robolectric does not do; that call is made here.
     */
    private static void pull(SwipeRefreshLayout view) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down at y = 10, moves in 30px steps up to 1200, then up at 1200: a drag far past the
        // refresh distance in the 2000dp window.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 1200; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
        assertTrue(view.isRefreshing());
        // mListener is the layout's private field holding the listener the screen registered, read
        // by name through reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    private static Dialog confirmDelete(OrderFromActivity activity, Store.Order o) {
        row(activity, o).findViewById(R.id.order_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The delete button must open a CancellationDialog instead of deleting at once.
        assertTrue(dialog instanceof CancellationDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void tabsListTheirOrdersWithTheButtonsOfEachStatus() throws Exception {
        login("17700150001");
        // Orders are created in the id order pay1, done, gone, back, pay2, and the first tab is
        // expected to list them newest first, which is why pay2 leads.
        Store.Order pay1 = order(1, "待支付"), done = order(2, "已完成"), gone = order(3, "已取消");
        Store.Order back = order(4, "已退款"), pay2 = order(5, "待支付");
        OrderFromActivity activity = open();
        showsTab(activity, R.id.order_reply, pay2, back, gone, done, pay1);
        View row = row(activity, pay2);
        assertEquals("待支付", ((TextView) row.findViewById(R.id.order_Purchase)).getText().toString());
        assertEquals(Color.parseColor("#FFF73333"), ((TextView) row.findViewById(R.id.order_Purchase)).getCurrentTextColor());
        // A pending row reads, in view order, the course title, the currency sign, the price, then
        // the delete and pay buttons.
        assertTrue(TestSupport.texts(row).contains("Java 编程基础\n￥\n199.00\n删除订单\n去支付"));
        // Rows for completed, cancelled and refunded orders hide both buttons.
        for (Store.Order o : Arrays.asList(done, gone, back)) {
            assertEquals(View.GONE, row(activity, o).findViewById(R.id.order_delete).getVisibility());
            assertEquals(View.GONE, row(activity, o).findViewById(R.id.order_perform).getVisibility());
        }
        showsTab(activity, R.id.order_obligation, pay2, pay1);
        showsTab(activity, R.id.order_completed, done);
        showsTab(activity, R.id.order_canceled, gone);
        // order_imgs stays hidden while the shown tab has rows.
        assertFalse(activity.findViewById(R.id.order_imgs).isShown());
    }

    @Test
    public void pullReloadsTheTabThatIsShowing() throws Exception {
        login("17700150002");
        order(1, "待支付");
        OrderFromActivity activity = open();
        // The 已取消 tab is empty at first, so only order_imgs shows.
        showsTab(activity, R.id.order_canceled);
        assertTrue(activity.findViewById(R.id.order_imgs).isShown());
        // Both orders are added after the screen loaded, so they can appear only if the pull
        // reloads from the server; only the cancelled one belongs to the shown tab.
        Store.Order gone = order(2, "已取消");
        order(3, "待支付");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        TestSupport.quiet();
        assertEquals(numbersOf(gone), numbers(activity));
        assertFalse(activity.findViewById(R.id.order_imgs).isShown());
        assertFalse(swipe.isRefreshing());
        // The reloaded cancelled row has no delete button, so buttons follow each row's status.
        assertFalse(row(activity, gone).findViewById(R.id.order_delete).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rowsReusedWhileScrollingShowTheButtonsAndColourOfTheirOwnStatus() throws Exception {
        login("17700150006");
        // Ten mixed statuses in a 640dp window: only some rows fit on screen, so each 250px scroll
        // makes the list reuse rows for orders of other statuses.
        for (String status : "待支付 待支付 待支付 已完成 已退款 待支付 待支付 已取消 已完成 待支付".split(" ")) {
            order(1, status);
        }
        OrderFromActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.order_recycler);
        for (int step = 0; step < 10; step++) {
            for (View row : rows(activity)) {
                TextView status = row.findViewById(R.id.order_Purchase);
                boolean pending = status.getText().toString().equals("待支付");
                // A reused row must reset both buttons and the status colour for its new order:
                // red #FFF73333 when pending, #FF333333 otherwise.
                assertEquals(pending, row.findViewById(R.id.order_delete).isShown());
                assertEquals(pending, row.findViewById(R.id.order_perform).isShown());
                assertEquals(Color.parseColor(pending ? "#FFF73333" : "#FF333333"), status.getCurrentTextColor());
            }
            list.scrollBy(0, 250);
        }
    }

    @Test
    public void deleteReloadsOnlyTheTabThatIsShowing() throws Exception {
        login("17700150007");
        order(1, "已取消");
        Store.Order keep = order(2, "待支付"), drop = order(3, "待支付");
        OrderFromActivity activity = open();
        showsTab(activity, R.id.order_obligation, drop, keep);
        Dispatcher calls = TestSupport.calls();
        // The old limit is saved so the finally block can restore it on the shared dispatcher.
        int max = calls.getMaxRequests();
        calls.setMaxRequests(1);   // answers then land in the order their requests were sent
        try {
            // The shown 待支付 tab must end up listing only keep, so if a reload of another tab
            // landed last the comparison below would fail.
            confirmDelete(activity, drop).findViewById(R.id.delete_yes).performClick();
            TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            TestSupport.quiet();
            assertEquals(numbersOf(keep), numbers(activity));
        } finally {
            // The limit is restored even when an assertion fails.
            calls.setMaxRequests(max);
        }
    }

    @Test
    public void deleteAsksFirstThenRemovesTheOrderOnTheServerAndFromTheList() throws Exception {
        login("17700150003");
        Store.Order keep = order(1, "待支付"), drop = order(2, "待支付");
        OrderFromActivity activity = open();
        // Declining must leave the store holding both orders in creation order.
        confirmDelete(activity, drop).findViewById(R.id.delete_no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Settling gives any delete request sent by mistake time to reach the server before the
        // store is checked.
        TestSupport.settle();
        assertEquals(Arrays.asList(keep, drop), orders());
        confirmDelete(activity, drop).findViewById(R.id.delete_yes).performClick();
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(keep), orders());
        TestSupport.quiet();
        // After the reload that follows a delete, the refresh spinner must be off.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertFalse(numbers(activity).contains("订单号：" + drop.orderNo));
    }

    @Test
    public void payOnAPendingOrderSendsTheWeChatPayRequestFromOrderBuy() throws Exception {
        login("17700150004");
        Store.Order o = order(6, "待支付");
        OrderFromActivity activity = open();
        row(activity, o).findViewById(R.id.order_perform_text).performClick();
        // Paying first goes through a server request, so the test waits until the proxy has
        // recorded a WeChat request.
        TestSupport.waitFor(() -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0);
        // App id, partner id and package are joined into one string so a single assertion reports
        // all three.
        assertEquals("YOUR_WECHAT_APP_ID 1900000109 Sign=WXPay", req.appId + " " + req.partnerId + " " + req.packageValue);
        // The prepay id must start with wx followed by the clicked order's number, which ties the
        // request to that order.
        assertTrue(req.prepayId.startsWith("wx" + o.orderNo));
        assertFalse(req.nonceStr.isEmpty() || req.timeStamp.isEmpty() || req.sign.isEmpty());
    }

    @Test
    public void refusalsOfTheServerShowItsMessage() throws Exception {
        login("17700150005");
        Store.Order paid = order(1, "待支付"), removed = order(2, "待支付");
        OrderFromActivity activity = open();
        // The server state changes after the list loaded, so both rows still show as pending while
        // the server refuses them.
        synchronized (store) {
            paid.status = "已完成";
            store.orders.remove(removed);
        }
        row(activity, paid).findViewById(R.id.order_perform_text).performClick();
        TestSupport.waitFor(() -> "订单不存在或无需支付".equals(ShadowToast.getTextOfLatestToast()));
        // A refused payment must send no WeChat request.
        assertTrue(sent.isEmpty());
        confirmDelete(activity, removed).findViewById(R.id.delete_yes).performClick();
        TestSupport.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
