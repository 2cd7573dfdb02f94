/*
 * Drives the address screens under Robolectric against the in-process server's Store. Each test
 * logs in with its own phone number and puts Store.Address records straight into the Store. It
 * then opens LocationActivity and waits for the expected rows, and reaches AddressActivity through
 * the list's add or edit controls. Results are checked through toasts, whether the form finishes,
 * and the Store records afterwards. login must run before address() and mine(), because both use
 * the phone field it sets; row() builds, from a Store record, the same one-line shape that rows()
 * reads off the screen, so list checks compare screen against server data.
 */
package com.ixbevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.app.DialogBean.DeleteDialog;
import com.ixbevia.app.bean.AddressActivity;
import com.ixbevia.app.bean.LocationActivity;
import com.ixbevia.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 16: the address list, adding with the city picker, editing, deleting, the form's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AddressTest {
    /**
     * Taken from the shared server before each test. Every read or write of its lists below holds
     * its monitor, because the app's requests change the same lists while a test is waiting.
     */
    private Store store;
    /**
     * address() stamps new records with this phone and mine() filters by it, so each test sees
     * only its own addresses in the shared Store, since each test logs in with a different number.
     */
    private String phone;

    @Before
    public void setUp() {
        store = TestSupport.server().store;
    }

    /**
     * The phone is stored before logging in, so the seeding helpers work on the same account the
     * app sends its requests for.
     */
    private void login(String phone) {
        this.phone = phone;
        TestSupport.loggedIn(phone, "secret1");
    }

    /**
     * The id comes from nextId and the record is added inside one lock, so two allocations cannot
     * hand out the same id. The street comes from the name, e.g. 张三 gives 张三路1号. isdefault 1 makes
     * the record the default.
     */
    private Store.Address address(String name, String mobile, int isdefault) {
        Store.Address a = new Store.Address();
        synchronized (store) {
            a.id = store.nextId++;
            a.phone = phone;
            a.username = name;
            a.mobile = mobile;
            a.pcity = "浙江省/杭州市/西湖区";
            a.address = name + "路1号";
            a.isdefault = isdefault;
            store.addresses.add(a);
        }
        return a;
    }

    /**
     * Returns a copy, taken under the lock, of this user's records in Store order, so assertions
     * never walk a list the server may be changing; new records end up after seeded ones.
     */
    private List<Store.Address> mine() {
        List<Store.Address> list = new ArrayList<>();
        synchronized (store) {
            for (Store.Address a : store.addresses) {
                if (a.phone.equals(phone)) {
                    list.add(a);
                }
            }
        }
        return list;
    }

    /** The shown rows, each as its texts joined by spaces. */
    private static List<String> rows(LocationActivity activity) {
        // Idling the main looper 20 ms lets posted adapter and layout work reach the RecyclerView;
        // only laid-out children are read, so rows below the screen height would be missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = activity.findViewById(R.id.loc_recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Newlines between a row's TextViews become spaces, so the row compares directly with
            // row()'s one-line string.
            rows.add(TestSupport.texts(list.getChildAt(i)).trim().replace('\n', ' '));
        }
        return rows;
    }

    /** The row an address of the server should show: the default one marked 默认. */
    private static String row(Store.Address a) {
        // Example: 李四, 13900000002, isdefault 1 gives "李四 13900000002 默认 浙江省/杭州市/西湖区 李四路1号"; with
        // 0 the marker is dropped and a single space stays.
        return a.username + " " + a.mobile + (a.isdefault == 1 ? " 默认 " : " ") + a.pcity + " " + a.address;
    }

    /**
     * Polls until the rows equal the given strings in this exact order, so callers also assert
     * ordering: the default row comes first in these tests.
     */
    private static ActivityController<LocationActivity> list(String... rows) {
        ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class).setup();
        TestSupport.waitFor(() -> rows(controller.get()).equals(Arrays.asList(rows)));
        return controller;
    }

    private static AddressActivity open(Intent intent) {
        // Checks that the tap targeted AddressActivity, then builds that activity from the same
        // intent so its extras reach the form.
        assertEquals(AddressActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
    }

    /** Opens AddressActivity with the edit icon of the list's row at position. */
    private static AddressActivity edit(LocationActivity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.loc_recycler);
        recycler.getChildAt(position).findViewById(R.id.buy_get_img).performClick();
        // getNextStartedActivity consumes the recorded intent, so each edit call needs its own
        // tap.
        return open(shadowOf(list).getNextStartedActivity());
    }

    /**
     * Depth-first search that returns the first view of the given class, the view itself included,
     * or null if there is none; the picker's ListView is found by class rather than by id.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition doubles as the ViewGroup check, so leaf views never enter the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps region_linear and picks each name in turn from the picker dialog. */
    private static void pickRegion(AddressActivity activity, String... names) {
        activity.findViewById(R.id.region_linear).performClick();
        // The picker is taken as the newest dialog, so nothing else may open a dialog between the
        // tap and this line.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            int i = 0;
            // The adapter is read again for every name, because one ListView serves each level in
            // turn. A name that is not offered runs past the end and throws, which fails the test.
            while (!list.getAdapter().getItem(i).equals(name)) {
                i++;
            }
            list.performItemClick(null, i, i);
        }
        // After the last level is chosen, the dialog must have closed itself.
        assertFalse(picker.isShowing());
    }

    private static void fill(AddressActivity activity, String name, String mobile, String street) {
        ((TextView) activity.findViewById(R.id.edit_one)).setText(name);
        ((TextView) activity.findViewById(R.id.edit_two)).setText(mobile);
        ((TextView) activity.findViewById(R.id.edit_three)).setText(street);
    }

    private static String save(AddressActivity activity) {
        // Resetting first means a null return says this save showed no toast, rather than
        // returning an earlier toast's text.
        ShadowToast.reset();
        activity.findViewById(R.id.save_linear).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(AddressActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listMarksTheDefaultAndItsAddControlOpensAnEmptyForm() {
        login("17700160001");
        Store.Address plain = address("张三", "13900000001", 0), home = address("李四", "13900000002", 1);
        // The default record was inserted second but must be listed first.
        LocationActivity activity = list(row(home), row(plain)).get();
        activity.findViewById(R.id.loc_add).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A form opened from the add control carries no "modification" extra; it shows 完成 and
        // hides button_null.
        assertFalse(intent.hasExtra("modification"));
        AddressActivity form = open(intent);
        assertEquals("完成", text(form, R.id.text_modification));
        assertEquals(View.GONE, form.findViewById(R.id.button_null).getVisibility());
    }

    @Test
    public void addWithTheCityPickerAsTheNewDefault() {
        login("17700160002");
        Store.Address old = address("张三", "13900000003", 1);
        ActivityController<LocationActivity> list = list(row(old));
        list.get().findViewById(R.id.loc_add).performClick();
        AddressActivity form = open(shadowOf(list.get()).getNextStartedActivity());
        fill(form, "王五", "13900000004", "文一路8号");
        pickRegion(form, "广东省", "深圳市", "南山区");
        assertEquals("广东省/深圳市/南山区", text(form, R.id.Text_region));
        ((CompoundButton) form.findViewById(R.id.cancel_button)).performClick();
        form.findViewById(R.id.save_linear).performClick();
        assertTrue(form.isFinishing());
        TestSupport.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1, because the old record was seeded first and the added one comes after it.
        Store.Address added = mine().get(1);
        assertEquals("王五 13900000004 默认 广东省/深圳市/南山区 文一路8号", row(added));
        assertEquals(0, old.isdefault);
        // Pausing and resuming the list must reload it with the new default on top.
        list.pause().resume();
        TestSupport.waitFor(() -> rows(list.get()).equals(Arrays.asList(row(added), row(old))));
    }

    @Test
    public void editFromTheListSavesTheChangedFields() {
        login("17700160003");
        Store.Address home = address("张三", "13900000005", 1), other = address("李四", "13900000006", 0);
        // Position 1 is the non-default record, which the edit form fills with its fields.
        AddressActivity form = edit(list(row(home), row(other)).get(), 1);
        assertEquals("修改", text(form, R.id.text_modification));
        assertTrue(form.findViewById(R.id.button_null).isShown());
        assertEquals("李四|13900000006|浙江省/杭州市/西湖区|李四路1号", text(form, R.id.edit_one) + "|"
                + text(form, R.id.edit_two) + "|" + text(form, R.id.Text_region) + "|" + text(form, R.id.edit_three));
        ((TextView) form.findViewById(R.id.edit_two)).setText("13900000007");
        pickRegion(form, "广东省", "广州市", "天河区");
        form.findViewById(R.id.save_linear).performClick();
        assertTrue(form.isFinishing());
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四 13900000007 广东省/广州市/天河区 李四路1号", row(other));
        // Editing a non-default address leaves the existing default untouched, and the count shows
        // the edit changed a record instead of adding one.
        assertEquals(1, home.isdefault);
        assertEquals(2, mine().size());
    }

    @Test
    public void editOfTheDefaultKeepsItAndWhatWasTypedAndAFailedSaveSaysSo() {
        login("17700160006");
        Store.Address home = address("张三", "13900000010", 1), other = address("李四", "13900000011", 0);
        LocationActivity list = list(row(home), row(other)).get();
        ((RecyclerView) list.findViewById(R.id.loc_recycler)).getChildAt(0).findViewById(R.id.buy_get_img).performClick();
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        AddressActivity form = controller.get();
        // A default address opens with cancel_button already checked, so saving keeps it the
        // default.
        assertTrue(((CompoundButton) form.findViewById(R.id.cancel_button)).isChecked());
        ((TextView) form.findViewById(R.id.edit_one)).setText("张三丰");
        // Text typed before a pause must survive the resume.
        controller.pause().resume();
        assertEquals("张三丰", text(form, R.id.edit_one));
        form.findViewById(R.id.save_linear).performClick();
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张三丰 13900000010 默认 浙江省/杭州市/西湖区 张三路1号", row(home));
        AddressActivity again = edit(list, 1);
        // The record is removed after the form opened, so its save must end in the not-found
        // toast.
        synchronized (store) {
            store.addresses.remove(other);
        }
        again.findViewById(R.id.save_linear).performClick();
        TestSupport.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheAddress() {
        login("17700160004");
        Store.Address a = address("张三", "13900000008", 0);
        AddressActivity form = edit(list(row(a)).get(), 0);
        // button_null opens a DeleteDialog; delete_no only closes it.
        form.findViewById(R.id.button_null).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeleteDialog && dialog.isShowing());
        dialog.findViewById(R.id.delete_no).performClick();
        assertFalse(dialog.isShowing());
        // Settling first gives any wrongly sent delete time to reach the server before the count
        // is checked.
        TestSupport.settle();
        assertFalse(form.isFinishing());
        assertEquals(1, mine().size());
        form.findViewById(R.id.button_null).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        TestSupport.waitFor(form::isFinishing);
        assertTrue(mine().isEmpty());
    }

    @Test
    public void badFieldsToastAndSendNothing() {
        login("17700160005");
        // Opened with no extras, so the form is in add mode.
        AddressActivity form = open(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        assertEquals("请填写完整的地址信息！", save(form));
        fill(form, "王五", "13900000009", "");
        pickRegion(form, "浙江省", "杭州市", "西湖区");
        // A picked region with an empty street still counts as incomplete.
        assertEquals("请填写完整的地址信息！", save(form));
        fill(form, "王五", "1390000000", "文一路8号");
        // Mobile numbers of 10 and of 12 digits are both rejected.
        assertEquals("请输入正确的手机号码！", save(form));
        fill(form, "王五", "139000000001", "文一路8号");
        assertEquals("请输入正确的手机号码！", save(form));
        fill(form, "", "13900000009", "文一路8号");
        // An empty name, with every other field valid, gets its own toast rather than the
        // incomplete-form one.
        assertEquals("收货人不能为空！", save(form));
        assertFalse(form.isFinishing());
        // Settling before the check shows that none of these failed saves sent an address.
        TestSupport.settle();
        assertTrue(mine().isEmpty());
    }
}
