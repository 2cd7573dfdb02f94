/*
 * Checks PolyvPlayActivity for a user who bought course 5: opening it from the learning list,
 * playing the trial and chosen lessons, stepping with next and previous, and the periodic watch
 * reports that reach the server's store. It also covers a course without chapters, an expired
 * token, and locked lessons for a user who has not bought the course. open waits for two chapter
 * rows, lessons expands the first chapter to three rows, and playing settles and then reads the
 * vid with the title. watched and reported read store.watches under the store's lock, because
 * requests are answered on other threads. reports clears one user's records before moving the
 * clock, so each step sees only the reports sent in that window.
 */
package com.ixbevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.ixbevia.app.Polyv.PolyvPlayActivity;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

/** Job 13: a bought course plays every lesson, steps next/previous, reports watching; locked lessons stay locked. */
@RunWith(RobolectricTestRunner.class)
public class PurchasedCourseTest {
    /**
     * TestSupport.server starts the server once, so this store keeps records from other tests;
     * every helper here filters by phone.
     */
    private final Store store = TestSupport.server().store;

    /** A user who has paid for course 5 (the stand-in never marks an order paid by itself). */
    private Store.User owner(String phone) {
        Store.User user = TestSupport.loggedIn(phone, "secret1");
        // Login alone is not enough: the course is marked paid separately, after the token is
        // stored.
        CourseTabsTest.paid(phone, 5);
        return user;
    }

    private static PolyvPlayActivity open(Intent intent) {
        return open(Robolectric.buildActivity(PolyvPlayActivity.class, intent));
    }

    /** The page, showing its chapter list once that has landed. */
    private static PolyvPlayActivity open(ActivityController<PolyvPlayActivity> run) {
        PolyvPlayActivity page = run.setup().get();
        // Switches to the chapter tab before waiting; the wait expects exactly the two chapters
        // the server returns for course 5.
        page.findViewById(R.id.pa_cutTwo).performClick();
        RecyclerView chapters = page.findViewById(R.id.pax_recycler);
        TestSupport.waitFor(() -> chapters.getChildCount() == 2);
        return page;
    }

    /** Opens chapter 1 of the chapter list: its lesson rows. */
    private static RecyclerView lessons(PolyvPlayActivity page) {
        RecyclerView chapters = page.findViewById(R.id.pax_recycler);
        chapters.getChildAt(0).findViewById(R.id.io_linear).performClick();
        // The nested lesson list fills only after its answer arrives, so its rows are read after
        // three of them are bound.
        TestSupport.waitFor(() -> ((RecyclerView) chapters.getChildAt(0).findViewById(R.id.io_recycler)).getChildCount() == 3);
        return chapters.getChildAt(0).findViewById(R.id.io_recycler);
    }

    private static String playing(PolyvPlayActivity page) {
        TestSupport.settle();
        PolyvVideoView video = page.findViewById(R.id.polyv_video_view);
        assertTrue(video.isPlaying());
        // Gives the vid, one space and the trimmed visible title, so a caller can take the vid
        // with split(" ")[0].
        return video.getCurrentVid() + " " + TestSupport.texts(page.findViewById(R.id.present_text2)).trim();
    }

    private boolean watched(String phone, int lesson) {
        // Server threads add watch records, so they are read under the same lock the server uses.
        synchronized (store) {
            return store.watches.stream().anyMatch(w -> w.phone.equals(phone) && w.lessonId == lesson && w.courseId == 5);
        }
    }

    @Test
    public void boughtCoursePlaysEveryLessonStepsAndReportsWatching() {
        String phone = owner("13800001301").phone;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linear_three).performClick();
        // The list view may not exist until the learning tab is built, so null is checked before
        // the child count.
        TestSupport.waitFor(() -> main.findViewById(R.id.my_learnLinear) != null
                && ((RecyclerView) main.findViewById(R.id.my_learnLinear)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.my_learnLinear)).getChildAt(0).findViewById(R.id.learn_linear).performClick();
        PolyvPlayActivity page = open(shadowOf(main).getNextStartedActivity());
        // texts ends every visible text with a newline, hence the trailing "\n" in the expected
        // strings.
        assertEquals("立即观看\n", TestSupport.texts(page.findViewById(R.id.pa_linear)));
        RecyclerView rows = lessons(page);
        assertEquals("第3节 语法入门（3）\n播放\n", TestSupport.texts(rows.getChildAt(2)));
        page.findViewById(R.id.pa_shiTing).performClick();
        // Only the vid is compared for the trial, since split(" ")[0] keeps the part before the
        // first space.
        assertEquals("9004c468c62720c73ca3f7e79e82732b_d", playing(page).split(" ")[0]);
        rows.getChildAt(2).findViewById(R.id.it_linearTwo).performClick();
        assertEquals("f49f4868a5aeb9eb729761585788d404_f 第3节 语法入门（3）", playing(page));
        // 503 is the third row's lesson id in this course, the one clicked just above.
        TestSupport.waitFor(() -> watched(phone, 503));
        page.findViewById(R.id.iv_next).performClick();
        assertEquals("a8996423b1cde8a14365ae2b7de76af4_a 第4节 面向对象（1）", playing(page));
        // Two previous steps from the lesson reached by next must land on the lesson before the
        // one first chosen.
        page.findViewById(R.id.iv_last).performClick();
        page.findViewById(R.id.iv_last).performClick();
        assertEquals("9b5f9ae05595e2d3adfbcd0a50152871_e 第2节 语法入门（2）", playing(page));
    }

    /** Forgets the user's watch reports, runs the clock on by seconds: then exactly these lessons are reported. */
    private void reports(String phone, int seconds, Integer... lessons) {
        synchronized (store) {
            store.watches.removeIf(w -> w.phone.equals(phone));
        }
        // idleFor moves the main looper clock on by that many seconds, running every beat that
        // falls due in the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Set<Integer> want = Set.of(lessons);
        // With no lessons given, want is empty and containsAll passes at once; the settle below
        // then gives late reports time to arrive, so the equality also proves that nothing was
        // sent.
        TestSupport.waitFor(() -> reported(phone).containsAll(want));
        TestSupport.settle();
        assertEquals(want, reported(phone));
    }

    private Set<Integer> reported(String phone) {
        synchronized (store) {
            return store.watches.stream().filter(w -> w.phone.equals(phone)).map(w -> w.lessonId).collect(Collectors.toSet());
        }
    }

    @Test
    public void heartbeatReportsTheChosenLessonEachMinuteInOneLoopUntilThePageCloses() {
        String phone = owner("13800001304").phone;
        // The controller is kept so the test can drive pause, resume and destroy itself.
        ActivityController<PolyvPlayActivity> run = Robolectric.buildActivity(PolyvPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PolyvPlayActivity.class)
                        .putExtra("hava_judge", "已购买课程").putExtra("hava_id", "5"));
        RecyclerView rows = lessons(open(run));
        rows.getChildAt(0).findViewById(R.id.it_linearTwo).performClick();
        // Choosing a lesson reports it at once, before any minute has passed.
        TestSupport.waitFor(() -> watched(phone, 501));
        reports(phone, 60, 501);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        run.pause().resume();       // the beat restarts a minute after the resume, and no second loop beats before
        // Worked timing: the resume happens 90 seconds after the first beat window opened. 40
        // seconds later, 70 seconds after the last beat, nothing is sent. 25 more, 65 seconds
        // after the resume, gives one report, so the minute counts from the resume.
        reports(phone, 40);
        reports(phone, 25, 501);
        rows.getChildAt(1).findViewById(R.id.it_linearTwo).performClick();
        reports(phone, 65, 502);    // the replaced lesson's loop is gone
        run.pause().stop().destroy();
        // After destroy, two minutes on the clock bring no report at all.
        reports(phone, 120);
    }

    @Test
    public void boughtCourseWithoutChaptersStepsAndTrialsWithoutPlaying() {
        owner("13800001305");
        CoursePageTest.chapterless(5, () -> {
            PolyvPlayActivity page = Robolectric.buildActivity(PolyvPlayActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PolyvPlayActivity.class)
                            .putExtra("hava_judge", "已购买课程").putExtra("hava_id", "5")).setup().get();
            // An adapter on the chapter list shows that the chapter answer has been handled before
            // the buttons are tried.
            TestSupport.waitFor(() -> ((RecyclerView) page.findViewById(R.id.pax_recycler)).getAdapter() != null);
            page.findViewById(R.id.iv_next).performClick();
            page.findViewById(R.id.pa_shiTing).performClick();
            assertEquals("暂无可看课程", ShadowToast.getTextOfLatestToast());
            // With no lesson to choose, next and trial leave the video without a vid.
            assertEquals("", ((PolyvVideoView) page.findViewById(R.id.polyv_video_view)).getCurrentVid());
        });
    }

    @Test
    public void expiredLoginClosesThePageAndFlagsLogout() {
        Store.User user = owner("13800001302");
        PolyvPlayActivity page = open(new Intent(RuntimeEnvironment.getApplication(), PolyvPlayActivity.class)
                .putExtra("hava_judge", "已购买课程").putExtra("hava_id", "5"));
        RecyclerView rows = lessons(page);
        synchronized (store) {
            // Deleting the token on the server side makes the next request carry a token the
            // server no longer knows.
            store.tokens.remove(user.token);
        }
        rows.getChildAt(0).findViewById(R.id.it_linearTwo).performClick();
        TestSupport.waitFor(page::isFinishing);
        // The page finishes, the key in MmKv is set to "1", and a toast asks for a new login.
        assertEquals("1", MmKvUtils.getInstance().getValues("退出登录"));
        assertEquals("您的用户信息已过期，请您重新登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedLessonOfAnUnboughtCourseStaysUnplayable() {
        TestSupport.loggedIn("13800001303", "secret1");
        // A direct entry for a course the user has not bought, with an empty vid.
        PolyvPlayActivity page = open(new Intent(RuntimeEnvironment.getApplication(), PolyvPlayActivity.class)
                .putExtra("hot_vid", "").putExtra("hot_id", "5").putExtra("sources", "A"));
        RecyclerView rows = lessons(page);
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.it_linearTwo).getVisibility());
        View locked = rows.getChildAt(2).findViewById(R.id.it_linearTwo);
        assertEquals(View.GONE, locked.getVisibility());
        // performClick calls the click listener even on a GONE view, so this checks that the
        // handler itself starts nothing for a locked lesson.
        locked.performClick();
        TestSupport.settle();
        PolyvVideoView video = page.findViewById(R.id.polyv_video_view);
        assertEquals("", video.getCurrentVid());
        assertFalse(video.isPlaying());
    }
}
