/*
 * Drives the main screen's course-selection and free-trial tabs under Robolectric and compares
 * what their lists show with the test server's JSON catalogue. Static helpers read the catalogue,
 * add paid orders to the server's store under its lock, wait for a RecyclerView to get a fresh
 * adapter, and read one text view from each laid-out row. Each test clicks a bottom tab, waits for
 * the tab list and the content list, then taps category rows and checks that the content follows
 * and that the selection mark moves. A last tap on a content row checks the Intent that starts
 * PolyvPlayActivity.
 */
package com.ixbevia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbevia.app.Polyv.PolyvPlayActivity;
import com.ixbevia.server.Store;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Jobs 9 and 10: the course selection tab and the free-trial tab, checked against the server's catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CourseTabsTest {

    @Before
    public void setUp() {
        TestSupport.server(); // before anything reads Api's host
    }

    // Helpers, also used by LearningTest, HistoryTest and CollectTest.
    static List<JsonObject> all(String array) {
        // Copies the named catalogue array into a list of objects in catalogue order; a missing
        // array or a non-object element makes Gson throw rather than being skipped.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : TestSupport.server().catalogue.getAsJsonArray(array)) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject course(int id) {
        // Linear scan by numeric id that re-reads the whole courses array on every call; an
        // unknown id fails the test instead of returning null.
        for (JsonObject c : all("courses")) if (c.get("id").getAsInt() == id) return c;
        throw new AssertionError("no course " + id);
    }

    /** A server order of the course with status 已完成. */
    static void paid(String phone, int courseId) {
        Store store = TestSupport.server().store;
        // The store is shared with the server, so taking its monitor keeps the id taken from
        // nextId and the add to orders together while server threads may read it.
        synchronized (store) {
            Store.Order o = new Store.Order();
            o.id = store.nextId++;
            o.phone = phone;
            o.courseId = courseId;
            o.status = "已完成";
            store.orders.add(o);
        }
    }

    /** The list once it has an adapter other than old, its rows laid out. */
    static RecyclerView list(Activity a, int id, RecyclerView.Adapter<?> old) {
        // Polls until the view exists with an adapter that is not old; null accepts any adapter,
        // while the previous adapter makes the wait last until the list has been rebound after a
        // tap.
        TestSupport.waitFor(() -> {
            RecyclerView rv = a.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter() != old;
        });
        // Idling the main looper runs the pending layout so findViewHolderForAdapterPosition can
        // find the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(id);
    }

    static View row(RecyclerView rv, int i) {
        // Rows that are not laid out have no holder; the tall screen set in @Config gives room for
        // them, and the assertion names the missing index.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    /** The text of view id in every row. */
    static List<String> col(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Reads every adapter position, so an unbound row fails in row() rather than the column
        // coming back short.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static void assertSelected(RecyclerView tabs, int mark, int selected) {
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) {
            // Exactly the selected index must show its mark as VISIBLE; every other row must not,
            // whether GONE or INVISIBLE.
            assertEquals("tab " + i, i == selected, row(tabs, i).findViewById(mark).getVisibility() == View.VISIBLE);
        }
    }

    private static MainActivity tab(int id) {
        // setup() takes the activity through create, start, resume and first layout before the
        // bottom tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        return main;
    }

    /** Opens the main screen on tab id and closes it while the server holds its answers back; then they all land. */
    static void closedBeforeTheAnswers(int id) {
        Store store = TestSupport.server().store;
        // While this thread holds the store's lock the server cannot answer, so the screen is
        // opened, switched to the tab and destroyed before any reply arrives.
        synchronized (store) {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            c.get().findViewById(id).performClick();
            // Idling inside the lock lets the tab send its requests, so they are in flight when
            // the activity is destroyed.
            shadowOf(Looper.getMainLooper()).idle();
            c.pause().stop().destroy();
        }
        // Only after the lock is released do the queued answers reach the destroyed screen; the
        // test passes as long as nothing throws while they land.
        TestSupport.quiet();
        TestSupport.settle();
    }

    /** The PolyvPlayActivity the activity started. */
    static Intent started(Activity a) {
        // Takes the next started Intent from the shadow's queue; if nothing was started it is null
        // and the following line fails with a NullPointerException.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(PolyvPlayActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** key of the catalogue's courses of the category named name (null: all). */
    private static List<String> courses(String name, String key) {
        // With name null every course is kept; otherwise a course is kept when some category has
        // both its categoryId and that name. Values stay in catalogue order, which the screen
        // lists are compared against.
        return all("courses").stream().filter(c -> name == null || all("categories").stream().anyMatch(cat ->
                cat.get("id").equals(c.get("categoryId")) && name.equals(cat.get("categoryName").getAsString())))
                .map(c -> c.get(key).getAsString()).toList();
    }

    @Test
    public void eachCategoryTabListsExactlyItsCoursesAndACourseOpensThePlayer() {
        MainActivity main = tab(R.id.linear_two);
        RecyclerView tabs = list(main, R.id.tf_recycler, null);
        RecyclerView courses = list(main, R.id.tf_recyclerTwo, null);
        List<String> names = col(tabs, R.id.ic_text);
        // The tab list has one leading 全部 row ahead of one row per catalogue category.
        assertEquals("全部", names.get(0));
        assertEquals(all("categories").size() + 1, names.size());
        assertEquals(courses(null, "courseName"), col(courses, R.id.icv_text1));
        // Each shown price is the catalogue's price string prefixed with ￥.
        assertEquals(courses(null, "price").stream().map(p -> "￥" + p).toList(), col(courses, R.id.icv_text3));
        assertEquals("有效期：" + courses(null, "endTime").get(0), col(courses, R.id.icv_text2).get(0));
        assertSelected(tabs, R.id.ic_view, 0);
        // i % names.size() wraps the last pass to row 0; with three categories i runs 1 to 4 and
        // taps rows 1, 2, 3, then 0, where name is null and every course is expected.
        for (int i = 1; i <= names.size(); i++) {   // each category, then 全部 again
            String name = i < names.size() ? names.get(i) : null;
            // The adapter from before the tap is handed to list() so the wait ends only when the
            // course list has been rebound.
            RecyclerView.Adapter<?> old = courses.getAdapter();
            row(tabs, i % names.size()).findViewById(R.id.ic_linear).performClick();
            courses = list(main, R.id.tf_recyclerTwo, old);
            // Every category must own at least one course, otherwise two empty lists would compare
            // equal without checking anything.
            assertFalse(name, courses(name, "id").isEmpty());
            assertEquals(name, courses(name, "courseName"), col(courses, R.id.icv_text1));
            assertSelected(tabs, R.id.ic_view, i % names.size());
        }
        // The loop ended on 全部, so row 4 is the fifth course of the whole catalogue.
        row(courses, 4).performClick();
        Intent play = started(main);
        assertEquals(courses(null, "id").get(4), play.getStringExtra("elective_id"));
        assertEquals(courses(null, "courseName").get(4), play.getStringExtra("elective_title"));
        assertEquals("E", play.getStringExtra("elective_E"));
    }

    @Test
    public void answersLandingAfterTheScreenClosedAreDropped() throws Exception {
        closedBeforeTheAnswers(R.id.linear_two);
        closedBeforeTheAnswers(R.id.linear_four);
    }

    /** key of the trial lessons (isTry 1) of the catalogue's courses in category cat (0: all). */
    private static List<String> trials(int cat, String key) {
        // Walks courses, then chapters, then lessons in catalogue order and keeps lessons whose
        // isTry is 1; key courseId takes the enclosing course's id instead of a field of the
        // lesson.
        List<String> out = new ArrayList<>();
        for (JsonObject c : all("courses")) {
            if (cat != 0 && c.get("categoryId").getAsInt() != cat) continue;
            for (JsonElement ch : c.getAsJsonArray("chapters")) {
                for (JsonElement l : ch.getAsJsonObject().getAsJsonArray("lessons")) {
                    JsonObject lesson = l.getAsJsonObject();
                    if (lesson.get("isTry").getAsInt() == 1) out.add((key.equals("courseId") ? c.get("id") : lesson.get(key)).getAsString());
                }
            }
        }
        return out;
    }

    @Test
    public void freeTrialGridFollowsTheTappedCategoryAndOpensTheLesson() {
        // On the free-trial tab there is no 全部 row: the tab count equals the category count, yet
        // at first the grid holds trial lessons of every category while tab 0 carries the mark.
        MainActivity main = tab(R.id.linear_four);
        RecyclerView tabs = list(main, R.id.ff_recycler, null);
        RecyclerView grid = list(main, R.id.ff_recyclerTwo, null);
        List<JsonObject> cats = all("categories");
        assertEquals(cats.size(), tabs.getAdapter().getItemCount());
        assertEquals(cats.get(1).get("categoryName").getAsString(), col(tabs, R.id.if_text).get(1));
        assertEquals(trials(0, "chapterName"), col(grid, R.id.ifc_text));
        assertSelected(tabs, R.id.if_view, 0);

        // Taps the last category so the grid has to change away from the all-categories list.
        int tab = cats.size() - 1;
        int cat = cats.get(tab).get("id").getAsInt();
        RecyclerView.Adapter<?> old = grid.getAdapter();
        row(tabs, tab).findViewById(R.id.if_linear).performClick();
        grid = list(main, R.id.ff_recyclerTwo, old);
        assertFalse(trials(cat, "id").isEmpty());
        assertEquals(trials(cat, "chapterName"), col(grid, R.id.ifc_text));
        assertEquals(trials(cat, "views"), col(grid, R.id.ifc_textThree));
        assertSelected(tabs, R.id.if_view, tab);

        // Index 3 has to exist, so the last category needs at least four trial lessons.
        row(grid, 3).findViewById(R.id.ifc_linear).performClick();
        Intent play = started(main);
        assertEquals(trials(cat, "vid").get(3), play.getStringExtra("hot_vid"));
        assertEquals(trials(cat, "chapterName").get(3), play.getStringExtra("hots_title"));
        assertEquals(trials(cat, "courseId").get(3), play.getStringExtra("hots_id"));
        assertEquals("B", play.getStringExtra("source"));
    }
}
