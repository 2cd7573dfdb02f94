/*
 * Exercises buying course 6 from its course page: the buy sheet, choosing an address through
 * LocationActivity, placing the order on the in-process server and handing a pay request to
 * WeChat, then the pay result dialog. setUp wraps the app's static IWXAPI in a dynamic proxy that
 * forwards each call and records each sendReq request with its answer in sent. Results that
 * Robolectric does not deliver on its own are fed in by hand. For the address pick that is
 * receiveResult; for the payment it is a direct onResp call on WXPayEntryActivity.
 */
package com.ixbevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.app.DialogBean.OrderDialog;
import com.ixbevia.app.DialogBean.OrderNoDialog;
import com.ixbevia.app.Polyv.PolyvPlayActivity;
import com.ixbevia.app.bean.LocationActivity;
import com.ixbevia.app.bean.OrderFromActivity;
import com.ixbevia.app.wxapi.WXPayEntryActivity;
import com.ixbevia.server.Store;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Job 14: the buy sheet, the address pick, the order and pay request, and the pay result on the course page. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    private final Store store = TestSupport.server().store;
    private final List<Object> sent = new ArrayList<>();   // each request to WeChat, then what sendReq answered
    /**
     * Set by sheet(), and read afterwards for the activities the course page starts.
     */
    private PolyvPlayActivity page;

    @Before
    public void setUp() {
        ((MyApplication) RuntimeEnvironment.getApplication()).regToWx();
        IWXAPI wechat = NewStartActivity.api;
        NewStartActivity.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // Each call goes through to the wrapped object and its answer is returned
                    // unchanged. For sendReq the request goes to an even index of sent and its
                    // answer to the next odd one.
                    Object answer = method.invoke(wechat, args);
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                        sent.add(answer);
                    }
                    return answer;
                });
    }

    /** Course 6's page with its details loaded, and its buy sheet opened. */
    private Dialog sheet() {
        // An intent for course 6 with an empty hot_vid.
        page = Robolectric.buildActivity(PolyvPlayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PolyvPlayActivity.class).putExtra("hot_vid", "").putExtra("hot_id", "6").putExtra("sources", "A")).setup().get();
        // Waiting for the title means the course details have loaded before the buy control is
        // tapped.
        TestSupport.waitFor(() -> TestSupport.texts(page.findViewById(R.id.pa_textTitle)).length() > 0);
        page.findViewById(R.id.video_buy).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Builds WXPayEntryActivity and hands it a PayResp with the given code. Idling the main looper
     * lets the posted dialog appear; the entry activity must finish itself and leave a showing
     * dialog.
     */
    private static Dialog payResult(int errCode) {
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        wx.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wx.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void pickedAddressOrdersAndRequestsPaymentAndThePayResultShows() {
        String phone = TestSupport.loggedIn("13800001401", "secret1").phone;
        Store.Address address = new Store.Address();
        synchronized (store) {
            address.id = store.nextId++;
            address.phone = phone;
            address.username = "张三";
            address.mobile = "13900001401";
            address.pcity = "广东省 深圳市 南山区";
            address.address = "科技园1号";
            store.addresses.add(address);
        }
        Dialog sheet = sheet();
        assertEquals("Python 零基础入门\n￥149.00\n", TestSupport.texts(sheet.findViewById(R.id.buy_text))
                + TestSupport.texts(sheet.findViewById(R.id.buy_money)));
        sheet.findViewById(R.id.buy_new_project).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // Request code 1 is the address pick.
        assertEquals(1, pick.requestCode);
        ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class, pick.intent);
        // The calling activity is set before setup, so it is already known while LocationActivity
        // is created.
        shadowOf(controller.get()).setCallingActivity(page.getComponentName());
        LocationActivity location = controller.setup().get();
        RecyclerView rows = location.findViewById(R.id.loc_recycler);
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        assertTrue(location.isFinishing());
        // The list's result code and intent are handed back by hand, which fills the sheet's
        // address block with region and street, then name, then mobile.
        shadowOf(page).receiveResult(pick.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("广东省 深圳市 南山区  科技园1号\n张三\n13900001401\n", TestSupport.texts(sheet.findViewById(R.id.buy_title)));

        sheet.findViewById(R.id.buy_immediately).performClick();
        // Two entries mean one request plus its recorded answer.
        TestSupport.waitFor(() -> sent.size() == 2);
        Store.Order order;
        synchronized (store) {
            order = store.orders.stream().filter(o -> o.phone.equals(phone)).findFirst().get();
        }
        assertEquals("6 " + address.id + " 待支付", order.courseId + " " + order.addressId + " " + order.status);
        PayReq pay = (PayReq) sent.get(0);
        // The prepay id begins with "wx" followed by the order number, tying the pay request to
        // the order just stored.
        assertTrue(pay.prepayId.startsWith("wx" + order.orderNo));
        assertEquals("YOUR_WECHAT_APP_ID Sign=WXPay", pay.appId + " " + pay.packageValue);
        // The recorded answer of sendReq is false, and the flow still reaches the pay result
        // below.
        assertEquals(false, sent.get(1));

        Dialog paid = payResult(0);
        assertTrue(paid instanceof OrderDialog);
        paid.findViewById(R.id.buy_yes_look).performClick();
        assertEquals(OrderFromActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Code -2 shows the other dialog, OrderNoDialog.
        assertTrue(payResult(-2) instanceof OrderNoDialog);
    }

    @Test
    public void sheetAsksForLoginThenForAnAddressBeforeOrdering() {
        Dialog sheet = sheet();
        ShadowToast.reset();
        sheet.findViewById(R.id.buy_new_project).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // While logged out, the tap only toasts and starts no pick.
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        String phone = TestSupport.loggedIn("13800001402", "secret1").phone;
        sheet.findViewById(R.id.buy_new_project).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // RESULT_OK with an empty intent leaves the sheet without an address, so buying asks for
        // one.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        sheet.findViewById(R.id.buy_immediately).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        // Settling before the checks gives a wrongly sent order or pay request time to arrive.
        TestSupport.settle();
        assertTrue(sent.isEmpty());
        synchronized (store) {
            assertTrue(store.orders.stream().noneMatch(o -> o.phone.equals(phone)));
        }
    }
}
