/*
 * Tests the watch-history screen against watch entries and orders written straight into the test
 * server's store. watch() adds an entry at the current time or at noon some days back, open() logs
 * in and waits for the third group's list, and the tests check which day groups are visible, each
 * row's course and chapter name, and what a tap starts. Today and yesterday rows open courses that
 * have no paid order, while in the before group the paid course passes its lesson vid and an
 * unbought one only shows a toast.
 */
package com.ixbevia.app;

import static com.ixbevia.app.CourseTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbevia.app.bean.HistoryActivity;
import com.ixbevia.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** Job 17: watch history grouped into today, yesterday and before. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HistoryTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Resets the static profile slot that earlier tests may have filled.
        MyApplication.UserProfile[0] = null;
    }

    /** A watch entry of the lesson, now (daysAgo 0) or at noon daysAgo days back. */
    private static void watch(String phone, int courseId, int lessonId, int daysAgo) {
        Store store = TestSupport.server().store;
        synchronized (store) {
            Store.Watch w = new Store.Watch();
            w.phone = phone;
            w.courseId = courseId;
            w.lessonId = lessonId;
            // Noon keeps the timestamp well inside the intended calendar day in the system zone,
            // and daysAgo 0 uses the real current time so it lands in today.
            w.time = daysAgo == 0 ? System.currentTimeMillis()
                    : LocalDate.now().minusDays(daysAgo).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            store.watches.add(w);
        }
    }

    private static JsonObject lesson(int courseId, int lessonId) {
        // Searches every chapter of the course for the lesson id and fails the test rather than
        // returning null.
        for (JsonElement ch : course(courseId).getAsJsonArray("chapters")) {
            for (JsonElement l : ch.getAsJsonObject().getAsJsonArray("lessons")) {
                if (l.getAsJsonObject().get("id").getAsInt() == lessonId) return l.getAsJsonObject();
            }
        }
        throw new AssertionError("no lesson " + lessonId);
    }

    private static HistoryActivity open(String phone) {
        TestSupport.loggedIn(phone, "secret1");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Waits only for history_recyclerThree, the before group's list, to get an adapter before
        // the checks read the screen.
        list(history, R.id.history_recyclerThree, null);
        return history;
    }

    private static void assertShown(HistoryActivity history, boolean shown, int... ids) {
        // Hidden groups must be GONE, not INVISIBLE.
        for (int id : ids) assertEquals(shown ? View.VISIBLE : View.GONE, history.findViewById(id).getVisibility());
    }

    @Test
    public void entriesAreGroupedTodayYesterdayBeforeAndOpenTheirCourse() {
        String phone = "13700110003";
        // Only course 5 gets an order; courses 1 and 3 are watched without one.
        paid(phone, 5);
        watch(phone, 1, 101, 0);
        watch(phone, 3, 302, 1);
        watch(phone, 5, 503, 7);
        HistoryActivity history = open(phone);
        assertShown(history, false, R.id.ha_watch);
        assertShown(history, true, R.id.ha_watchTwo, R.id.today_linear, R.id.yesterday_linear, R.id.before_linear);
        // Each triple is a group's list id, course id and lesson id: today course 1 lesson 101,
        // yesterday course 3 lesson 302, before course 5 lesson 503.
        int[][] groups = {{R.id.history_recycler, 1, 101}, {R.id.history_recyclerTwo, 3, 302}, {R.id.history_recyclerThree, 5, 503}};
        for (int[] g : groups) {
            assertEquals(List.of(course(g[1]).get("courseName").getAsString()), col(history.findViewById(g[0]), R.id.history_text));
            assertEquals(List.of(lesson(g[1], g[2]).get("chapterName").getAsString()), col(history.findViewById(g[0]), R.id.history_textTwo));
            row(history.findViewById(g[0]), 0).performClick();
            Intent play = started(history);
            // The id extra is the course id as a string, e.g. "5" for the before group.
            assertEquals(g[1] + "", play.getStringExtra("hava_id"));
            assertEquals(course(g[1]).get("courseName").getAsString(), play.getStringExtra("hava_title"));
            // Only the before-group row passes the lesson's vid; the today and yesterday rows pass
            // an empty string.
            assertEquals(g[1] == 5 ? lesson(5, 503).get("vid").getAsString() : "", play.getStringExtra("hava_today"));
            assertEquals("已购买课程", play.getStringExtra("hava_judge"));
        }
    }

    @Test
    public void emptyDaysHideAndAnEarlierEntryOfAnUnboughtCourseDoesNotOpen() {
        // Eight days back puts the only entry in the before group, and course 6 has no order.
        watch("13700110004", 6, 601, 8);
        HistoryActivity history = open("13700110004");
        assertShown(history, false, R.id.today_linear, R.id.yesterday_linear);
        assertShown(history, true, R.id.before_linear);
        row(history.findViewById(R.id.history_recyclerThree), 0).performClick();
        // No Intent is started; the toast is the whole outcome of the tap.
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals("课程过期或不存在！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noEntriesShowTheEmptyState() {
        // A phone with no watch entries at all.
        HistoryActivity history = open("13700110005");
        assertShown(history, true, R.id.ha_watch);
        assertShown(history, false, R.id.ha_watchTwo);
    }
}
