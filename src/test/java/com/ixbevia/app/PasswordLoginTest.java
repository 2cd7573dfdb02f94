/*
 * Robolectric tests of password login through the login CustomDialog opened from the me tab.
 * login() logs the user in through TestSupport, then removes the local token and the cached
 * profile so the device looks logged out. It then walks the UI to the password form, passes a
 * slide verification result through testInterface, fills in the form and submits. The tests
 * compare the stored token with the server's user record. answering() swaps one server path for a
 * fixed 200 response while a block runs, so the tests can feed unreadable login and profile
 * answers.
 */
package com.ixbevia.app;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.dataBean.testInterface;
import com.ixbevia.server.Store;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/** Job 7: login by password in the login dialog's password mode, and its refusal. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    /**
     * A field initialiser, so it runs for each test instance before setUp.
     */
    private final Store store = TestSupport.server().store;
    private MainActivity main;

    @Before
    public void setUp() {
        // The verification values and the cached profile are static and would otherwise carry over
        // between tests.
        MyApplication.sc_token = MyApplication.sc_sig = MyApplication.sc_sessionId = "";
        MyApplication.UserProfile[0] = null;
    }

    /** A server user with a password, logged out on this device; the password form filled in and sent. */
    private Dialog login(String phone, String password) {
        // The password is always secret1 here, which is why the wrong-password test submits
        // secret2.
        TestSupport.loggedIn(phone, "secret1");
        // With the token and cached profile gone, the me tab treats the device as logged out, so
        // ff_custom opens the dialog.
        MmKvUtils.getInstance().removeValues("tag_user_is_token");
        MyApplication.UserProfile[0] = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linear_five).performClick();
        TestSupport.settle();
        main.findViewById(R.id.ff_custom).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dc_login_password).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.pd_login).getVisibility());
        // Passes a slide verification result to the app before the form is submitted.
        new testInterface().getSlideData("tk", "sig", "sid");
        ((EditText) d.findViewById(R.id.pd_password_user)).setText(phone);
        ((EditText) d.findViewById(R.id.pd_Password)).setText(password);
        ((CheckBox) d.findViewById(R.id.pd_checkbox)).setChecked(true);
        d.findViewById(R.id.pd_certain).performClick();
        return d;
    }

    private static String token() {
        return MmKvUtils.getInstance().getValues("tag_user_is_token");
    }

    @Test
    public void passwordLoginStoresTokenAndShowsNickname() {
        Dialog d = login("13666051001", "secret1");
        // The dialog closing is the sign that the login succeeded.
        TestSupport.waitFor(() -> !d.isShowing());
        // The stored token must equal the one the server holds for this user.
        synchronized (store) {
            assertEquals(store.users.get("13666051001").token, token());
        }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> "学员1001".equals(MmKvUtils.getInstance().getValues("tag_user_is_name")));
        // Switching away and back makes the me tab show the stored nickname in its header.
        main.findViewById(R.id.linear_one).performClick();
        TestSupport.settle();
        main.findViewById(R.id.linear_five).performClick();
        TestSupport.settle();
        TextView header = main.findViewById(R.id.ff_userText);
        TestSupport.waitFor(() -> "学员1001".equals(header.getText().toString()));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        Dialog d = login("13666051101", "secret2");
        // showedToast matches any toast shown, not only the latest, because another toast follows
        // the refusal.
        TestSupport.waitFor(() -> ShadowToast.showedToast("账号或密码错误"));
        // After the refusal, the latest toast asks for the verification to be tapped again; the
        // dialog stays open and no token is saved.
        TestSupport.waitFor(() -> "请点击智能验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        assertNull(token());
    }

    /** The server's answer at path becomes body (200, text) while run runs. */
    static void answering(String path, String body, Runnable run) {
        HttpServer http = ReflectionHelpers.getField(TestSupport.server(), "http");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        http.createContext(path, ex -> {
            // An empty body is announced with length -1, which com.sun.net.httpserver takes as no
            // body; otherwise the exact byte count is sent.
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        try {
            run.run();
        } finally {
            // The override is removed even if run fails, so later requests get the normal server
            // answer.
            http.removeContext(path);
        }
    }

    @Test
    public void unreadableLoginOrProfileAnswerNeitherCrashesNorLogsIn() {
        Dialog[] d = new Dialog[1];
        // An empty login answer must end in the 登录失败 toast, with the dialog still open and no
        // token stored.
        answering("/api/login", "", () -> {
            d[0] = login("13666051201", "secret1");
            TestSupport.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertTrue(d[0].isShowing());
        assertNull(token());
        // The second submit reaches the normal login but gets an HTML profile answer: the token is
        // still saved, while no nickname is stored.
        answering("/api/userauthor", "<html>busy</html>", () -> {
            d[0].findViewById(R.id.pd_certain).performClick();
            TestSupport.waitFor(() -> !d[0].isShowing());
            TestSupport.settle();
        });
        synchronized (store) {
            assertEquals(store.users.get("13666051201").token, token());
        }
        assertNull(MmKvUtils.getInstance().getValues("tag_user_is_name"));
    }
}
