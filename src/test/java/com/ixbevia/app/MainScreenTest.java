/*
 * Robolectric tests of the main screen's bottom bar. Each tab click must put the right fragment in
 * R.id.main_frame and restyle all five labels and icons. Back must take two presses before the
 * activity finishes. The arrays are indexed by tab position, and assertTab reads them together
 * after each click, so slot i in every array describes the same tab.
 */
package com.ixbevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ixbevia.app.bottomNavigation.fiveFragment;
import com.ixbevia.app.bottomNavigation.fourFragment;
import com.ixbevia.app.bottomNavigation.oneFragment;
import com.ixbevia.app.bottomNavigation.threeFragment;
import com.ixbevia.app.bottomNavigation.twoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the five tabs of the main screen switch; back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Parallel arrays in bottom-bar order. Tab i is clicked through TABS[i], and its label, icon
     * view, resting icon and fragment class sit at the same index in the arrays below, so all five
     * must keep that order.
     */
    static final int[] TABS = {R.id.linear_one, R.id.linear_two, R.id.linear_three, R.id.linear_four, R.id.linear_five};
    static final int[] TEXTS = {R.id.text_mainOne, R.id.text_mainTwo, R.id.text_mainThree, R.id.text_mainFour, R.id.text_mainFive};
    static final int[] IMGS = {R.id.img_mainOne, R.id.img_mainTwo, R.id.img_mainThree, R.id.img_mainFour, R.id.img_mainFive};
    static final int[] ICONS = {R.mipmap.shouye, R.mipmap.xuanke, R.mipmap.xuexi, R.mipmap.shiting, R.mipmap.wode};
    static final Class<?>[] FRAGMENTS = {oneFragment.class, twoFragment.class, threeFragment.class, fourFragment.class,
            fiveFragment.class};

    @Before
    public void setUp() {
        // Starts the local test server before each test; its return value is not needed here.
        TestSupport.server();
    }

    /** The fragment shown, the text colours and the icons say tab i is selected. */
    static void assertTab(MainActivity a, int i) {
        // The selected tab's icon is set as a GifDrawable asynchronously, so the checks wait for
        // it before reading any other view state.
        TestSupport.waitFor(() -> ((ImageView) a.findViewById(IMGS[i])).getDrawable() instanceof GifDrawable);
        assertEquals(FRAGMENTS[i], a.getSupportFragmentManager().findFragmentById(R.id.main_frame).getClass());
        for (int t = 0; t < 5; t++) {
            int colour = ((TextView) a.findViewById(TEXTS[t])).getCurrentTextColor();
            // Only the selected label may be blue #426BF6 and the other four must be grey #666666;
            // for i = 2, labels 0, 1, 3 and 4 are expected grey.
            assertEquals("tab " + t, Color.parseColor(t == i ? "#426BF6" : "#666666"), colour);
            // Only unselected icons are compared with their resting mipmap, because the selected
            // one was already required to be a GIF.
            if (t != i) {
                ImageView img = a.findViewById(IMGS[t]);
                assertEquals("tab " + t, ICONS[t], shadowOf(img.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void theFiveTabsSwitch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        assertEquals(oneFragment.class, a.getSupportFragmentManager().findFragmentById(R.id.main_frame).getClass());
        // The loop starts from tab 0, which setup already shows, visits tabs 1 to 4 and ends on 0,
        // so every tab is both entered and left.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            a.findViewById(TABS[i]).performClick();
            TestSupport.settle();
            assertTab(a, i);
        }
    }

    @Test
    public void backTwiceExits() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the toast and must not finish; the second press right after
        // it finishes the activity.
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
