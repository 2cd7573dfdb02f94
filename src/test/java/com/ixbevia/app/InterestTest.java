/*
 * Tests the switch screen reached from the me tab, which stores its state under the key Change
 * through MmKvUtils and decides whether the home tab shows hot_course. flip() opens it from the me
 * tab, checks and toggles the switch, leaves with the back button and returns to the home tab, so
 * each visibility check runs after the switch screen has finished.
 */
package com.ixbevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.ixbevia.app.bean.InterestActivity;
import com.ixbevia.app.bean.MmKvUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 22: the recommendation switch, opened from the me tab, hides and shows the home tab's hot courses. */
@RunWith(RobolectricTestRunner.class)
public class InterestTest {

    @Before
    public void setUp() {
        TestSupport.server();
        MyApplication.UserProfile[0] = null;
    }

    private static void tab(MainActivity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.settle();
    }

    /** Opens the switch from the me tab, checks it shows the stored state, flips it and leaves. */
    private static void flip(MainActivity a, boolean wasOn, String stored) {
        tab(a, R.id.linear_five);
        a.findViewById(R.id.interest_linear).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(InterestActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the captured Intent is
        // replayed into a new InterestActivity.
        InterestActivity interest = Robolectric.buildActivity(InterestActivity.class, intent).setup().get();
        CompoundButton sw = interest.findViewById(R.id.int_switch);
        assertEquals(wasOn, sw.isChecked());
        sw.performClick();
        // Switching off stores the string "0" and switching on stores "1".
        assertEquals(stored, MmKvUtils.getInstance().getValues("Change"));
        interest.findViewById(R.id.int_back).performClick();
        assertEquals(true, interest.isFinishing());
        // Returning to the home tab lets it reread the stored state before the caller checks
        // hot_course.
        tab(a, R.id.linear_one);
    }

    @Test
    public void theSwitchHidesAndShowsTheHotCourses() {
        TestSupport.loggedIn("13900000501", "secret1");
        MainActivity a = HomeTabTest.home();
        assertEquals(View.VISIBLE, a.findViewById(R.id.hot_course).getVisibility());
        flip(a, true, "0");
        assertEquals(View.GONE, a.findViewById(R.id.hot_course).getVisibility());
        flip(a, false, "1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.hot_course).getVisibility());
    }

    @Test
    public void theMeTabEntryAsksForALoginFirst() {
        MainActivity a = HomeTabTest.home();
        tab(a, R.id.linear_five);
        a.findViewById(R.id.interest_linear).performClick();
        // Without a login the entry only shows this toast and starts nothing.
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
