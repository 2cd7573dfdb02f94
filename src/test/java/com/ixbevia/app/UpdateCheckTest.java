/*
 * Checks the update dialog that MainActivity shows on resume when the served version record has a
 * higher version_code than the app. setUp saves a deep copy of the catalogue's version object and
 * backdates the close time. restore puts the copy back after each test, because the server and its
 * catalogue persist between tests. version edits the served record in place, and shown settles the
 * looper and returns the latest dialog only while it is showing.
 */
package com.ixbevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.JsonObject;
import com.ixbevia.app.DialogBean.UpdateDialog;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 24: a newer version on the server shows the update dialog on the main screen's resume. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final String OLD = "2000-01-01 00:00:00";
    /**
     * A deep copy is needed because version() changes the same object in place; a plain reference
     * would restore the changed values.
     */
    private JsonObject saved;

    @Before
    public void setUp() {
        StubServer server = TestSupport.server();
        synchronized (server.store) {
            saved = server.catalogue.getAsJsonObject("version").deepCopy();
        }
        // An old close time keeps a recent close from holding back the first dialog.
        MmKvUtils.getInstance().setValues("tag_close_time", OLD);
    }

    @After
    public void restore() {
        StubServer server = TestSupport.server();
        synchronized (server.store) {
            server.catalogue.add("version", saved);
        }
    }

    private static void version(int code, String force, String url) {
        StubServer server = TestSupport.server();
        synchronized (server.store) {
            JsonObject v = server.catalogue.getAsJsonObject("version");
            v.addProperty("version_code", code);
            v.addProperty("version_name", "2.0");
            v.addProperty("app_introduce", "新功能");
            v.addProperty("force_update", force);
            v.addProperty("app_download_url", url);
        }
    }

    /** The dialog shown after the resume's answer, or null when none is. */
    private static Dialog shown() {
        TestSupport.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was dismissed earlier, so only a showing one
        // counts.
        return d != null && d.isShowing() ? d : null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionShowsTheDialogAndClosingRecordsTheTime() {
        // A version_code of 2 is above the app's, and "0" makes the update optional.
        version(2, "0", "app-1.0.apk");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog d = shown();
        assertEquals("当前版本：1.0.0", text(d, R.id.ud_nowVersion));
        assertEquals("最新版本：2.0", text(d, R.id.ud_newVersion));
        assertEquals("新功能", text(d, R.id.ud_content));
        d.findViewById(R.id.ud_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        String closed = MmKvUtils.getInstance().getValues("tag_close_time");
        assertNotEquals(OLD, closed);
        // The recorded close time, parsed by TimeUtils in its default format, must lie within two
        // seconds of now.
        assertTrue(Math.abs(System.currentTimeMillis() - TimeUtils.string2Millis(closed)) < 2000);
        // Resumed within a second of the close: no dialog; a close two seconds back: shown again.
        c.pause().resume();
        assertEquals(null, shown());
        MmKvUtils.getInstance().setValues("tag_close_time", TimeUtils.millis2String(System.currentTimeMillis() - 2000));
        c.pause().resume();
        assertNotEquals(null, shown());
    }

    @Test
    public void noDialogForTheSameVersionAndNoCloseWhenForced() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, shown()); // the server's version_code equals the app's
        version(2, "1", "app-1.0.apk");
        c.pause().resume();
        Dialog d = shown();
        // When the update is forced, the close button is hidden and a back press does not dismiss
        // the dialog.
        assertEquals(View.GONE, d.findViewById(R.id.ud_close).getVisibility());
        d.onBackPressed();
        assertTrue(d.isShowing());
    }

    @Test
    public void aFailedDownloadReportsTheError() {
        version(2, "0", "missing.apk");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog d = shown();
        d.findViewById(R.id.ud_update).performClick();
        // The server has no missing.apk, so the download fails, the dialog closes and an error
        // toast follows.
        TestSupport.waitFor(() -> !d.isShowing());
        assertEquals("更新出错！", ShadowToast.getTextOfLatestToast());
        // and the download thread ends
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith(UpdateDialog.class.getName()))));
    }
}
