/*
 * Checks the my-learning tab for the logged-out, nothing-paid and paid cases, reusing
 * CourseTabsTest's helpers for orders, lists and rows. With nothing paid, no_linear shows and its
 * link switches the main frame to twoFragment; with a paid course yes_linear lists it with its
 * validity and class hours, and a second list shows the catalogue's hot courses. Taps on either
 * list are checked through the PolyvPlayActivity Intent they start.
 */
package com.ixbevia.app;

import static com.ixbevia.app.CourseTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixbevia.app.bottomNavigation.twoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 11: the my-learning tab, empty and with a paid course. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class LearningTest {

    @Before
    public void setUp() {
        TestSupport.server();
        MyApplication.UserProfile[0] = null;
    }

    private static MainActivity learningTab(MainActivity main) {
        main.findViewById(R.id.linear_three).performClick();
        // Idling runs the tab switch and posted UI work; server answers may still need
        // TestSupport.settle afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void assertEmpty(MainActivity main, boolean empty) {
        // The empty and filled panels must always be exact opposites.
        assertEquals(empty ? View.VISIBLE : View.GONE, main.findViewById(R.id.no_linear).getVisibility());
        assertEquals(empty ? View.GONE : View.VISIBLE, main.findViewById(R.id.yes_linear).getVisibility());
    }

    @Test
    public void emptyWhenLoggedOutOrNothingPaidAndItsLinkOpensCourseSelection() {
        MainActivity main = learningTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEmpty(main, true);
        main.findViewById(R.id.goCurricula_linear).performClick();
        // Waiting for tf_recycler shows that the course-selection screen is in place.
        list(main, R.id.tf_recycler, null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof twoFragment);
        // Once twoFragment has replaced the learning screen, no_linear is no longer in the view
        // tree.
        assertNull(main.findViewById(R.id.no_linear));

        // A login without any order must still give the empty panel after the tab reloads.
        TestSupport.loggedIn("13700110001", "secret1");
        learningTab(main);
        TestSupport.settle();
        assertEmpty(main, true);
    }

    @Test
    public void anAnswerLandingAfterTheScreenClosedIsDropped() throws Exception {
        TestSupport.loggedIn("13700110003", "secret1");
        // The order exists before the screen opens, so the held-back answers would carry a course
        // when they land.
        paid("13700110003", 4);
        closedBeforeTheAnswers(R.id.linear_three);
    }

    @Test
    public void aPaidCourseShowsWithRecommendationsAndOpensItsPage() {
        TestSupport.loggedIn("13700110002", "secret1");
        paid("13700110002", 4);
        JsonObject course = course(4);
        MainActivity main = learningTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView mine = list(main, R.id.my_learnLinear, null);
        assertEmpty(main, false);
        assertEquals(List.of(course.get("courseName").getAsString()), col(mine, R.id.learn_text));
        assertEquals(List.of("有效期:" + course.get("endTime").getAsString()), col(mine, R.id.learn_text2));
        assertEquals(List.of("总课时:" + course.get("classHour").getAsString()), col(mine, R.id.learn_text3));
        // Recommendations are the catalogue's courses flagged hot, in catalogue order.
        List<JsonObject> hot = all("courses").stream().filter(c -> c.get("hot").getAsBoolean()).toList();
        RecyclerView recommended = list(main, R.id.reComm_linear, null);
        assertEquals(hot.stream().map(c -> c.get("courseName").getAsString()).toList(), col(recommended, R.id.hc_text));

        row(mine, 0).performClick();
        Intent play = started(main);
        assertEquals("4", play.getStringExtra("hava_id"));
        assertEquals(course.get("courseName").getAsString(), play.getStringExtra("hava_title"));
        assertEquals("已购买课程", play.getStringExtra("hava_judge"));
        // The second recommended row; its extras use upper-case keys, unlike the paid row's hava_
        // keys.
        row(recommended, 1).performClick();
        play = started(main);
        assertEquals(hot.get(1).get("id").getAsString(), play.getStringExtra("HAVA_ID"));
        assertEquals(hot.get(1).get("courseName").getAsString(), play.getStringExtra("HAVA_T"));
        assertEquals("D", play.getStringExtra("HAVA_D"));
    }
}
