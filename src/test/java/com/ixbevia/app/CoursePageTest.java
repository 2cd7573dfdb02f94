/*
 * Opens PolyvPlayActivity, either from a tab of MainActivity or from a hand-built intent. It waits
 * until the teacher, chapter and recommendation lists have content, then checks the page texts and
 * the trial video. It also checks like and collect against the Store, switching to a recommended
 * course, and the share popup. The in-process server's Store is shared state: its likes and
 * collects maps are read under its lock. chapterless empties a course's chapters there for one
 * body and always puts them back. Taps that reach the server are followed by waitFor or settle
 * before the Store or the screen is read.
 */
package com.ixbevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbevia.app.Polyv.PolyvPlayActivity;
import com.ixbevia.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Job 12: the course page from both free-trial entries, like/collect, recommendations, the share poster. */
@RunWith(RobolectricTestRunner.class)
public class CoursePageTest {
    private final Store store = TestSupport.server().store;

    /** Opens a tab of the main screen and taps a row of its grid: the intent that row starts. */
    private static Intent fromTab(int tab, int grid, int row, int target) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        // The grid may not be in the view tree until the tab's content is shown, hence the null
        // check before the cast.
        TestSupport.waitFor(() -> main.findViewById(grid) != null && ((RecyclerView) main.findViewById(grid)).getChildCount() > row);
        ((RecyclerView) main.findViewById(grid)).getChildAt(row).findViewById(target).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The page, once details, chapters and recommendations have landed. */
    private static PolyvPlayActivity open(Intent intent) {
        PolyvPlayActivity page = Robolectric.buildActivity(PolyvPlayActivity.class, intent).setup().get();
        RecyclerView teachers = page.findViewById(R.id.photo_recycler);
        RecyclerView chapters = page.findViewById(R.id.pax_recycler);
        RecyclerView recommend = page.findViewById(R.id.recommend_recycler);
        // The chapter list only needs an adapter here; its rows are read after checkPage taps
        // pa_cutTwo.
        TestSupport.waitFor(() -> teachers.getChildCount() > 0 && chapters.getAdapter() != null && recommend.getChildCount() > 3);
        return page;
    }

    private static Intent course(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), PolyvPlayActivity.class)
                .putExtra("hot_vid", "").putExtra("hot_id", "" + id).putExtra("sources", "A");
    }

    /** Runs body while the course has no chapters on the server, then gives them back. */
    static void chapterless(int id, Runnable body) {
        Store store = TestSupport.server().store;
        JsonObject c = CourseTabsTest.course(id);
        JsonElement kept;
        synchronized (store) {
            kept = c.get("chapters");
            c.add("chapters", new JsonArray());
        }
        try {
            body.run();
        } finally {
            synchronized (store) {
                c.add("chapters", kept);
            }
        }
    }

    private static String text(Activity page, int id) {
        return TestSupport.texts(page.findViewById(id));
    }

    private static void checkPage(Intent intent, String head, String teacher, String chapter, String firstVid) {
        PolyvPlayActivity page = open(intent);
        // The head is the title text followed by the price text, each ending in a newline.
        assertEquals(head, text(page, R.id.tv_title) + text(page, R.id.pa_priceText));
        assertEquals(teacher, text(page, R.id.photo_recycler));
        assertTrue(text(page, R.id.item_recycler).startsWith("课时  6节\n有效期  至20"));
        page.findViewById(R.id.pa_cutTwo).performClick();
        TestSupport.settle();
        // The chapter tab must start with the given chapter name followed by its lesson count.
        assertTrue(text(page, R.id.pax_recycler).startsWith(chapter + "\n共3节\n"));
        page.findViewById(R.id.pa_shiTing).performClick();
        TestSupport.settle();
        PolyvVideoView video = page.findViewById(R.id.polyv_video_view);
        // The trial must load the given first vid and be playing it.
        assertEquals(firstVid, video.getCurrentVid());
        assertTrue(video.isPlaying());
    }

    @Test
    public void homeFreeTrialOpensTheCourseAndItsTrialPlaysTheFirstLesson() {
        Intent intent = fromTab(R.id.linear_one, R.id.recycler_charge, 1, R.id.fc_moreFreeLinear);
        checkPage(intent, "高效沟通与表达\n￥99.00\n", "李明\n", "第1章 沟通的基础", "26058c0eba5f78c1347bf6cb6b4f0ee7_f");
    }

    @Test
    public void trialTabOpensTheCourseAndItsTrialPlaysTheFirstLesson() {
        Intent intent = fromTab(R.id.linear_four, R.id.ff_recyclerTwo, 3, R.id.ifc_linear);
        checkPage(intent, "Excel 数据分析实战\n￥129.00\n", "陈静\n", "第1章 表格与公式", "15b05670e3410f80673a55684c899a28_d");
    }

    /**
     * A phone with no set counts as not marked; the check runs under the store lock.
     */
    private boolean has(Map<String, Set<Integer>> marks, String phone, int course) {
        synchronized (store) {
            return marks.containsKey(phone) && marks.get(phone).contains(course);
        }
    }

    /**
     * A mark from another phone is added first, so the expected count is above zero and includes
     * other users. For example, if only 10000000004 marked course 4, the result is 1.
     */
    private long count(Map<String, Set<Integer>> marks, int course) {
        synchronized (store) {
            marks.computeIfAbsent("10000000004", k -> new HashSet<>()).add(course);   // someone else's mark
            return marks.values().stream().filter(s -> s.contains(course)).count();
        }
    }

    @Test
    public void likeAndCollectToggleOnTheServerWithTheirCounts() {
        String phone = TestSupport.loggedIn("13800001202", "secret1").phone;
        long likes = count(store.likes, 4), collects = count(store.collects, 4);
        PolyvPlayActivity page = open(course(4));
        TextView like = page.findViewById(R.id.text_like), collect = page.findViewById(R.id.text_collect);
        // Both counters must first show the server's counts.
        TestSupport.waitFor(() -> like.getText().toString().equals("" + likes) && collect.getText().toString().equals("" + collects));
        page.findViewById(R.id.img_like).performClick();
        // The counter changes as soon as the tap lands, before the server confirms it; the waitFor
        // that follows checks the Store.
        assertEquals("" + (likes + 1), like.getText().toString());
        TestSupport.waitFor(() -> has(store.likes, phone, 4));
        page.findViewById(R.id.img_like).performClick();
        assertEquals("" + likes, like.getText().toString());
        TestSupport.waitFor(() -> !has(store.likes, phone, 4));
        page.findViewById(R.id.img_collect).performClick();
        assertEquals("" + (collects + 1), collect.getText().toString());
        TestSupport.waitFor(() -> has(store.collects, phone, 4));
    }

    @Test
    public void recommendationReloadsThePageWithoutTouchingLikeOrCollect() {
        String phone = TestSupport.loggedIn("13800001203", "secret1").phone;
        PolyvPlayActivity page = open(course(1));
        ((RecyclerView) page.findViewById(R.id.recommend_recycler)).getChildAt(1).performClick();
        // Recommendation row 1 reloads the page as course 2, which shows its title once loaded.
        TestSupport.waitFor(() -> text(page, R.id.pa_textTitle).equals("Excel 数据分析实战\n"));
        TestSupport.settle();
        assertEquals("￥129.00\n", text(page, R.id.pa_priceText));
        // Picking a recommendation must neither like nor collect it.
        assertFalse(has(store.likes, phone, 2) || has(store.collects, phone, 2));
        // The tap also started an activity carrying id "2".
        assertEquals("2", shadowOf(page).getNextStartedActivity().getStringExtra("id"));
        // like and the trial now act on the picked course
        page.findViewById(R.id.img_like).performClick();
        TestSupport.waitFor(() -> has(store.likes, phone, 2));
        // The like went to the picked course, not to course 1 that the page opened with.
        assertFalse(has(store.likes, phone, 1));
        page.findViewById(R.id.pa_shiTing).performClick();
        TestSupport.settle();
        assertEquals("15b05670e3410f80673a55684c899a28_d", ((PolyvVideoView) page.findViewById(R.id.polyv_video_view)).getCurrentVid());
    }

    @Test
    public void trialOfACourseWithoutChaptersSaysThereIsNothingToWatch() {
        chapterless(6, () -> {
            PolyvPlayActivity page = open(course(6));
            page.findViewById(R.id.pa_shiTing).performClick();
            assertEquals("暂无可看课程", ShadowToast.getTextOfLatestToast());
            assertEquals("", ((PolyvVideoView) page.findViewById(R.id.polyv_video_view)).getCurrentVid());
        });
    }

    @Test
    public void sharePosterOpensDimmedAndCloses() {
        PolyvPlayActivity page = open(course(3));
        page.findViewById(R.id.pa_shareLinear).performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow poster = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(poster.isShowing());
        // The window alpha is compared with zero tolerance: exactly 0.5 while the poster shows,
        // and back to exactly 1 after pa_imgUrl closes it.
        assertEquals(0.5f, page.getWindow().getAttributes().alpha, 0f);
        poster.getContentView().findViewById(R.id.pa_imgUrl).performClick();
        assertFalse(poster.isShowing());
        assertEquals(1f, page.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void loggedOutLikeCollectAndRecommendationOnlyAskToLogIn() {
        // This test does no login before tapping like, collect and a recommendation.
        PolyvPlayActivity page = open(course(5));
        for (int id : new int[]{R.id.img_like, R.id.img_collect}) {
            ShadowToast.reset();
            page.findViewById(id).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
        // Both counts stay at 0 after the refused taps.
        assertEquals("0\n0\n", text(page, R.id.link_linear) + text(page, R.id.collect_linear));
        ShadowToast.reset();
        ((RecyclerView) page.findViewById(R.id.recommend_recycler)).getChildAt(1).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The refused recommendation starts no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
