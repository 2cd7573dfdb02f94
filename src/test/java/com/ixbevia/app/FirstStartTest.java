/*
 * Checks the launcher activity's first-run flow: on a first start it shows a dialog with a privacy
 * page, and after a two-second splash it finishes and starts either MainActivity or
 * PreviewActivity. setUp clears the static api fields of MyApplication and NewStartActivity so
 * each test can see whether the launch filled them in. The isFirstRun flag in the MyPref
 * preferences decides whether the dialog appears, and of the flows tested only accepting sets it
 * to false.
 */
package com.ixbevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixbevia.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import java.time.Duration;

/** Job 1: the first start shows the privacy dialog; accepting opens the main screen, declining the preview. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Before
    public void setUp() {
        TestSupport.server();
        MyApplication.api = null;
        NewStartActivity.api = null;
    }

    private NewStartActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher Intent from the manifest and asserts it targets NewStartActivity,
        // so the test also fails if another activity becomes the entry point.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(NewStartActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(NewStartActivity.class, launcher).setup().get();
    }

    private Intent afterSplash(NewStartActivity activity) {
        // Advances the main looper's clock by two seconds so the delayed splash step runs; by then
        // the activity must be finishing and have started its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void acceptOpensMainAndSetsUpWeChat() {
        NewStartActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.first_start).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), afterSplash(activity).getComponent().getClassName());
        assertNotNull(NewStartActivity.api);
        assertNotNull(MyApplication.api);
        // Accepting stores false; the default true would be read back only if the key were absent.
        assertFalse(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
    }

    @Test
    public void declineOpensPreviewAndAsksAgainNextTime() {
        NewStartActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.first_noStart).performClick();
        assertEquals(PreviewActivity.class.getName(), afterSplash(activity).getComponent().getClassName());
        // Declining leaves the flag true or unset, so the dialog is shown again on the next
        // launch.
        assertTrue(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
    }

    @Test
    public void laterLaunchSkipsTheDialogAndStillSetsUpWeChat() {
        // commit() writes synchronously, so the flag is in place before launch() builds the
        // activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).commit();
        NewStartActivity activity = launch();
        // No dialog was created in this test, so the latest dialog is null.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), afterSplash(activity).getComponent().getClassName());
        assertNotNull(NewStartActivity.api);
        assertNotNull(MyApplication.api);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void privacyPageIsSizedInScreenPixels() throws Exception {
        launch();
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.web_first);
        // The page reports a content height of 400 CSS pixels; there is no web engine here to lay it out.
        Object engine = ReflectionHelpers.getField(web, "mProvider");
        Class<?> type = Class.forName("android.webkit.WebViewProvider");
        // The WebView's provider is swapped for a dynamic proxy that answers getContentHeight with
        // 400 and forwards every other call to the saved provider.
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getName().equals("getContentHeight") ? 400 : method.invoke(engine, args)));
        // Calls the page-finished callback by hand with the last loaded URL so the dialog's client
        // reads the faked height.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // At xhdpi the density is 2, so 400 CSS pixels become 400 × 2 = 800 layout pixels.
        assertEquals(800, web.getLayoutParams().height);
    }
}
