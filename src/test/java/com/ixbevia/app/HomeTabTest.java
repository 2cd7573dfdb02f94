/*
 * Drives the home tab of MainActivity against the test server's catalogue, checking the banner,
 * the category strip, the free-lesson and hot-course lists and the Intents their taps start.
 * home() builds the activity and waits until the strip and the hot list both have adapters; the
 * tests then tap categories, fake a server answer through PasswordLoginTest.answering, set the
 * refresh flag between a hide and a show of the fragment, switch tabs or log in through the
 * dialog. setUp clears the user profile and the sc_token, sc_sig and sc_sessionId strings that
 * other tests may have set.
 */
package com.ixbevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.app.Polyv.PolyvPlayActivity;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.bottomNavigation.fourFragment;
import com.ixbevia.app.bottomNavigation.twoFragment;
import com.ixbevia.app.dataBean.testInterface;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the home tab inside the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() {
        TestSupport.server();
        MyApplication.UserProfile[0] = null;
        MyApplication.sc_token = MyApplication.sc_sig = MyApplication.sc_sessionId = "";
    }

    /** The main screen with the home tab's first answers landed. */
    static MainActivity home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView strip = a.findViewById(R.id.of_recycler);
        RecyclerView hot = a.findViewById(R.id.recycler_chargeTwo);
        // The two lists are found once before waiting, and the wait polls those same views for
        // adapters.
        TestSupport.waitFor(() -> strip.getAdapter() != null && hot.getAdapter() != null);
        TestSupport.settle();
        return a;
    }

    private static View item(MainActivity a, int list, int position, int id) {
        // Fails with a NullPointerException when the row at that position is not laid out.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static Intent tap(MainActivity a, View v) {
        v.performClick();
        // Returns null when the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheCatalogueAndTapsOpenTheCourse() {
        MainActivity a = home();
        assertEquals(3, ((Banner) a.findViewById(R.id.banner)).getRealCount());
        // texts() gives one string with a newline after each category name, in strip order.
        assertEquals("职场技能\n语言学习\n编程开发\n", TestSupport.texts(a.findViewById(R.id.of_recycler)));
        RecyclerView free = a.findViewById(R.id.recycler_charge);
        assertEquals(6, free.getAdapter().getItemCount()); // 12 free lessons in all, at most six shown
        assertEquals("英语口语入门", ((TextView) item(a, R.id.recycler_chargeTwo, 2, R.id.hc_text)).getText().toString());
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.recycler_chargeTwo)).getAdapter().getItemCount());

        // Row 2 of the free list; the expected vid, title, id and source letter are fixed values
        // of the test catalogue.
        Intent trial = tap(a, item(a, R.id.recycler_charge, 2, R.id.fc_moreFreeLinear));
        assertEquals(PolyvPlayActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals("15b05670e3410f80673a55684c899a28_d", trial.getStringExtra("hot_vid"));
        assertEquals("第1节 表格与公式（1）", trial.getStringExtra("hot_title"));
        assertEquals("2", trial.getStringExtra("hot_id"));
        assertEquals("A", trial.getStringExtra("sources"));

        // Row 3 is the last of the four hot courses, course id 5.
        Intent hot = tap(a, item(a, R.id.recycler_chargeTwo, 3, R.id.hci_linear));
        assertEquals(PolyvPlayActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("Java 编程基础", hot.getStringExtra("course_title"));
        assertEquals("5", hot.getStringExtra("course_id"));
        assertEquals("C", hot.getStringExtra("course_c"));
    }

    @Test
    public void aCategoryTapReloadsTheGridsForThatCategory() {
        MainActivity a = home();
        item(a, R.id.of_recycler, 1, R.id.ih_linear).performClick(); // 语言学习, id 13
        RecyclerView hot = a.findViewById(R.id.recycler_chargeTwo);
        // The wait ends when the hot list shrinks from four rows to the single course of the
        // tapped category.
        TestSupport.waitFor(() -> hot.getAdapter().getItemCount() == 1);
        TestSupport.settle();
        assertEquals("英语口语入门\n", TestSupport.texts(hot));
        String free = TestSupport.texts(a.findViewById(R.id.recycler_charge));
        // The free list must hold lessons of the tapped category and none whose title contains 沟通.
        assertTrue(free, free.contains("第1节 日常会话（1）") && free.contains("第2节 平假名（2）") && !free.contains("沟通"));
        for (int i = 0; i < 3; i++) {
            // Only the tapped strip row, index 1, shows its mark.
            assertEquals("row " + i, i == 1 ? View.VISIBLE : View.GONE, item(a, R.id.of_recycler, i, R.id.ih_view).getVisibility());
        }
    }

    @Test
    public void aCategoryAnswerWithoutBannersKeepsTheBanner() {
        MainActivity a = home();
        RecyclerView hot = a.findViewById(R.id.recycler_chargeTwo);
        // The faked /api/shouye answer has empty lists and no banner data; the banner must keep
        // its three items from the first answer.
        PasswordLoginTest.answering("/api/shouye", "{\"code\":200,\"data\":{\"free_trial\":[],\"hot_course\":[]}}", () -> {
            item(a, R.id.of_recycler, 1, R.id.ih_linear).performClick();
            TestSupport.waitFor(() -> hot.getAdapter().getItemCount() == 0);
            TestSupport.settle();
        });
        assertEquals(3, ((Banner) a.findViewById(R.id.banner)).getRealCount());
    }

    @Test
    public void shownAgainWithTheRefreshFlagItReloadsTheTappedCategory() {
        MmKvUtils.getInstance().setV("RECOMMENDID", 13); // what a tap on 语言学习 stores
        MainActivity a = home();
        RecyclerView hot = a.findViewById(R.id.recycler_chargeTwo);
        // On creation the hot list still shows all four hot courses despite the stored id.
        assertEquals(4, hot.getAdapter().getItemCount());
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.main_frame);
        // commitNow hides and then shows the fragment synchronously, with refreshsign set in
        // between so the show sees it.
        fm.beginTransaction().hide(fragment).commitNow();
        MyApplication.refreshsign = true;
        fm.beginTransaction().show(fragment).commitNow();
        TestSupport.waitFor(() -> hot.getAdapter().getItemCount() == 1);
        // The flag is back to false once the reload has run.
        assertFalse(MyApplication.refreshsign);
    }

    @Test
    public void answersLandingAfterTheScreenClosedAreDropped() throws Exception {
        CourseTabsTest.closedBeforeTheAnswers(R.id.linear_one);
    }

    @Test
    public void moreAndTheFreeLinkSwitchTabs() {
        MainActivity a = home();
        a.findViewById(R.id.linear_more).performClick();
        TestSupport.settle();
        // linear_more must land on tab index 1, and the free link further down on index 3, as
        // MainScreenTest.assertTab checks.
        MainScreenTest.assertTab(a, 1);
        a.findViewById(R.id.linear_one).performClick();
        TestSupport.settle();
        a.findViewById(R.id.one_fragment_linear_free).performClick();
        TestSupport.settle();
        MainScreenTest.assertTab(a, 3);
    }

    @Test
    public void theLoginPromptHidesOnceLoggedIn() {
        TestSupport.loggedIn("13900000401", "secret1");
        // With the token key removed the prompt is expected visible although loggedIn ran before
        // the screen opened.
        MmKvUtils.getInstance().removeValues("tag_user_is_token");
        MainActivity a = home();
        View prompt = a.findViewById(R.id.of_linear);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        a.findViewById(R.id.login_linear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dc_login_password).performClick();
        ((TextView) dialog.findViewById(R.id.pd_password_user)).setText("13900000401");
        ((TextView) dialog.findViewById(R.id.pd_Password)).setText("secret1");
        ((CheckBox) dialog.findViewById(R.id.pd_checkbox)).setChecked(true);
        // getSlideData receives three fixed strings before the confirm button is pressed; the test
        // depends on this call coming first.
        new testInterface().getSlideData("tok", "sig", "sid");
        dialog.findViewById(R.id.pd_certain).performClick();
        // The dialog closing marks the end of the login, after which the prompt must be GONE.
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals(View.GONE, prompt.getVisibility());
    }
}
