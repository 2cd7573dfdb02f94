/*
 * Runs the app's launcher activity once under Robolectric against the in-process server from
 * TestSupport and reports what appears first. main runs this single test through JUnitCore so it
 * can be started as a plain program. The test resolves the launcher class through the package
 * manager, builds it and lets pending work settle. It then picks the showing dialog's window if
 * there is one, otherwise the activity's window, prints that window's texts and draws it into a
 * PNG.
 */
package com.ixbevia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as its host runs it: the stand-in server in this process, then the launcher activity under
 * Robolectric with api.host pointing at that server. Prints the texts of the window on top and writes its
 * screenshot to target/start.png. Run: mvn test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code follows the test result, so a build step running main fails when the test
        // fails.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: http://127.0.0.1:" + TestSupport.server().port());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity is looked up from the launch intent instead of being named in code,
        // so it follows whatever the manifest declares.
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first, launcher).setup().get();
        TestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is used only while it is showing; a dismissed one falls back to the
        // activity's window.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("--- " + (top == activity.getWindow().getDecorView() ? first.getSimpleName() : "dialog") + " ---");
        System.out.print(TestSupport.texts(top));
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
        // still gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
        // Under GraphicsMode NATIVE, draw renders real pixels into the bitmap.
        top.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
