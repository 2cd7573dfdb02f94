/*
 * Robolectric tests of PreviewActivity against the local test server. They cover the category
 * strip, the free lesson list, the course list under it and the banner, plus the agreement dialog,
 * which either starts MainActivity or only closes. start() waits until both the strip and the
 * banner have adapters, then settles. setUp nulls the two static WeChat API fields so the agree
 * and decline tests can tell whether agreeing created them.
 */
package com.ixbevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the preview screen shows the categories and category 12's courses; agreeing opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Both static fields start as null, so a non-null value after agreeing shows that the
        // dialog set them.
        MyApplication.api = null;
        NewStartActivity.api = null;
    }

    private PreviewActivity start() {
        PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Banner banner = a.findViewById(R.id.preview_banner);
        RecyclerView strip = a.findViewById(R.id.preview_recycler);
        // The strip and the banner get their adapters only once their data arrives, so the test
        // waits for both.
        TestSupport.waitFor(() -> strip.getAdapter() != null && banner.getAdapter() != null);
        TestSupport.settle();
        return a;
    }

    private static String texts(PreviewActivity a, int id) {
        return TestSupport.texts(a.findViewById(id));
    }

    @Test
    public void showsCategoriesAndTheCoursesOfCategory12() {
        PreviewActivity a = start();
        // The strip lists all three categories in order.
        assertEquals("职场技能\n语言学习\n编程开发\n", texts(a, R.id.preview_recycler));
        String free = texts(a, R.id.preview_charge);
        // The default category has four free lessons; two of them are checked by their text.
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.preview_charge)).getAdapter().getItemCount());
        assertTrue(free, free.contains("第1节 沟通的基础（1）\n讲师：李明\n180"));
        assertTrue(free, free.contains("第2节 表格与公式（2）\n讲师：陈静"));
        assertEquals("高效沟通与表达\nExcel 数据分析实战\n", texts(a, R.id.preview_recycler_chargeTwo));
        Banner banner = a.findViewById(R.id.preview_banner);
        // The banner holds three images, and the first one's address ends in /img/banner1.png.
        assertEquals(3, banner.getRealCount());
        assertTrue(String.valueOf(banner.getAdapter().getData(0)).endsWith("/img/banner1.png"));
    }

    @Test
    public void aCategoryTapShowsThatCategorysCourses() {
        PreviewActivity a = start();
        RecyclerView strip = a.findViewById(R.id.preview_recycler);
        RecyclerView hot = a.findViewById(R.id.preview_recycler_chargeTwo);
        // The view holder at position 1 exists because start() already laid out the strip.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ih_linear).performClick(); // 语言学习, id 13
        // The course list drops to one item once the new category's data arrives.
        TestSupport.waitFor(() -> hot.getAdapter().getItemCount() == 1);
        TestSupport.settle();
        assertEquals("英语口语入门\n", texts(a, R.id.preview_recycler_chargeTwo));
        String free = texts(a, R.id.preview_charge);
        // The free list switches too: it shows the new category's lesson and no lesson from the
        // first category.
        assertTrue(free, free.contains("第1节 日常会话（1）") && !free.contains("沟通"));
    }

    @Test
    public void agreeingOpensMainAndSetsUpWeChat() {
        PreviewActivity a = start();
        // preview_relative opens the agreement dialog.
        a.findViewById(R.id.preview_relative).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.first_start).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(MyApplication.api);
        assertNotNull(NewStartActivity.api);
        // Agreeing writes isFirstRun as false into MyPref.
        assertFalse(a.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
    }

    @Test
    public void decliningOnlyClosesTheDialog() {
        PreviewActivity a = start();
        a.findViewById(R.id.preview_relative).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.first_noStart).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(MyApplication.api);
        // Declining writes nothing: the key is missing, not merely true.
        assertFalse(a.getSharedPreferences("MyPref", Context.MODE_PRIVATE).contains("isFirstRun"));
    }
}
