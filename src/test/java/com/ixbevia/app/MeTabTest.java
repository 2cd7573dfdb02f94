/*
 * Robolectric tests of MainActivity's fifth tab in both login states. Logged in, the header shows
 * the nickname and each of the six gated rows starts its own screen. Logged out, each gated row
 * shows the login CustomDialog and a toast instead. meTab builds the activity on first use and
 * then reuses it, so a test can log out and reopen the tab on the same activity. setUp clears the
 * cached profile so no logged-in header carries over from another test.
 */
package com.ixbevia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixbevia.app.DialogBean.CustomDialog;
import com.ixbevia.app.bean.ChangePasswordActivity;
import com.ixbevia.app.bean.CollectActivity;
import com.ixbevia.app.bean.HistoryActivity;
import com.ixbevia.app.bean.InterestActivity;
import com.ixbevia.app.bean.LocationActivity;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.bean.OrderFromActivity;
import com.ixbevia.app.bean.WriteOffActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 and 21: the me tab's header, version and login-gated entries, and logout. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * GATED and SCREENS are parallel: while logged in, clicking GATED[i] must start SCREENS[i], so
     * both arrays must keep the same order and length.
     */
    private static final int[] GATED = {R.id.ff_collect, R.id.history_linear, R.id.address_linear, R.id.admin_linear,
            R.id.interest_linear, R.id.password_linear};
    private static final Class<?>[] SCREENS = {CollectActivity.class, HistoryActivity.class, OrderFromActivity.class,
            LocationActivity.class, InterestActivity.class, ChangePasswordActivity.class};
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
        // Slot 0 of the app-wide profile cache is static and would otherwise survive from the
        // previous test.
        MyApplication.UserProfile[0] = null;
    }

    private void meTab() {
        // Later calls reuse the same activity, which the logout test relies on to check the tab
        // again after quitting.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        main.findViewById(R.id.linear_five).performClick();
        TestSupport.settle();
    }

    private TextView header() {
        return main.findViewById(R.id.ff_userText);
    }

    private void gatedEntriesAskForLogin() {
        for (int id : GATED) {
            main.findViewById(id).performClick();
            // Each click must show a fresh dialog that is showing. It is dismissed before the next
            // click so that the next latest dialog and toast belong to the next row.
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof CustomDialog && d.isShowing());
            assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
            d.dismiss();
        }
        // No gated row may have started any screen while logged out.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loggedInShowsNicknameVersionAndOpensGatedScreens() {
        TestSupport.loggedIn("13666052001", "secret1");
        meTab();
        // The nickname arrives from the server asynchronously, so the header text is polled
        // instead of read once.
        TestSupport.waitFor(() -> "学员2001".equals(header().getText().toString()));
        assertEquals("当前版本号：1.0.0", ((TextView) main.findViewById(R.id.version_five)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ff_linearToc).getVisibility());
        // Once logged in, the header area is disabled so a tap on it cannot reopen the login
        // dialog.
        assertFalse("the header no longer opens the login", main.findViewById(R.id.ff_custom).isEnabled());
        for (int i = 0; i < GATED.length; i++) {
            main.findViewById(GATED[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), started.getComponent().getClassName());
        }
        // Logged in, the logout row starts WriteOffActivity directly, and no dialog is shown on
        // the way.
        main.findViewById(R.id.ff_logout).performClick();
        assertEquals(WriteOffActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loggedOutGatedEntriesOpenTheLoginDialog() {
        meTab();
        assertEquals("登录/注册", header().getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ff_linearToc).getVisibility());
        gatedEntriesAskForLogin();
        main.findViewById(R.id.ff_logout).performClick();
        assertEquals("使用注销功能请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.ff_custom).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutRemovesTokenAndNameAndGatesTheEntriesAgain() {
        TestSupport.loggedIn("13666052101", "secret1");
        meTab();
        TestSupport.waitFor(() -> "学员2101".equals(header().getText().toString()));
        // quit_linear is a different row from ff_logout: it signs out on the device and clears the
        // stored token and name checked below.
        main.findViewById(R.id.quit_linear).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(MmKvUtils.getInstance().getValues("tag_user_is_token"));
        assertNull(MmKvUtils.getInstance().getValues("tag_user_is_name"));
        // The tab is clicked again on the same activity so that it reads the now empty login
        // state.
        meTab();
        assertEquals("登录/注册", header().getText().toString());
        gatedEntriesAskForLogin();
    }
}
