/*
 * Checks CollectActivity against the server's collect sets. open() puts the user's collected
 * course ids, plus a like of course 3, straight into the Store, starts the activity and returns
 * its list through CourseTabsTest's list helper. Collected courses appear in the order given,
 * showing name, validity and class hours from the Store's course JSON; tapping a row starts the
 * course page with its id, its name and a 收藏 marker. With no collected course the list is hidden
 * and ca_linear shows.
 */
package com.ixbevia.app;

import static com.ixbevia.app.CourseTabsTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.app.bean.CollectActivity;
import com.ixbevia.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashSet;
import java.util.List;

/** Job 18: the list of the user's collected courses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CollectTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Clears UserProfile[0] before each test, so no value from an earlier test is seen.
        MyApplication.UserProfile[0] = null;
    }

    /** The collect page of a user who collected these courses and liked course 3. */
    private static RecyclerView open(String phone, Integer... collected) {
        TestSupport.loggedIn(phone, "secret1");
        Store store = TestSupport.server().store;
        synchronized (store) {
            // LinkedHashSet keeps the given order. Course 3 is only liked, and the list below
            // shows it is not counted as collected.
            store.collects.put(phone, new LinkedHashSet<>(List.of(collected)));
            store.likes.put(phone, new LinkedHashSet<>(List.of(3)));
        }
        return list(Robolectric.buildActivity(CollectActivity.class).setup().get(), R.id.ca_learnLinear, null);
    }

    @Test
    public void collectedCoursesAreListedAndOpenTheirCourse() {
        RecyclerView courses = open("13700110006", 2, 5);
        CollectActivity collect = (CollectActivity) courses.getContext();
        assertEquals(View.VISIBLE, courses.getVisibility());
        assertEquals(View.GONE, collect.findViewById(R.id.ca_linear).getVisibility());
        String name = course(5).get("courseName").getAsString();
        // Rows follow insertion order: course 2, then 5.
        assertEquals(List.of(course(2).get("courseName").getAsString(), name), col(courses, R.id.learn_text));
        assertEquals("有效期:" + course(5).get("endTime").getAsString(), col(courses, R.id.learn_text2).get(1));
        assertEquals("总课时:" + course(5).get("classHour").getAsString(), col(courses, R.id.learn_text3).get(1));

        // Row 1 is course 5, so the started intent must carry id "5" and its name.
        row(courses, 1).performClick();
        Intent play = started(collect);
        assertEquals("5", play.getStringExtra("havas_id"));
        assertEquals(name, play.getStringExtra("have_title"));
        assertEquals("收藏", play.getStringExtra("hava_cot"));
    }

    @Test
    public void noCollectedCourseShowsTheEmptyState() {
        RecyclerView courses = open("13700110007");
        assertEquals(View.GONE, courses.getVisibility());
        assertEquals(View.VISIBLE, ((CollectActivity) courses.getContext()).findViewById(R.id.ca_linear).getVisibility());
    }
}
