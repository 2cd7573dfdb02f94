/*
 * Robolectric tests that drive the real screens against the test server's Store, then inspect both
 * the store and the MMKV values the app keeps. The first test walks the password change. The SMS
 * request is refused until the captcha bridge has delivered its values, a wrong code leaves token
 * and password as they were, and the right code clears the stored login. The second test cancels
 * the account from the me tab and checks that the user is removed and that resuming the main
 * screen logs out.
 */
package com.ixbevia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevia.app.bean.ChangePasswordActivity;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.bean.WriteOffActivity;
import com.ixbevia.app.dataBean.testInterface;
import com.ixbevia.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 19 and 20: change of password by SMS code (ChangePasswordActivity) and account cancellation (WriteOffActivity). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String CHANGED = "修改密码成功！，请您重新登录";
    private final Store store = TestSupport.server().store;

    @Before
    public void setUp() {
        // Captcha values and the first UserProfile slot are static, so without this reset a
        // captcha passed or a profile loaded in an earlier test would carry over. The first click
        // in the password test relies on no captcha being passed.
        MyApplication.sc_token = MyApplication.sc_sig = MyApplication.sc_sessionId = "";
        MyApplication.UserProfile[0] = null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String value(String key) {
        return MmKvUtils.getInstance().getValues(key);
    }

    private Store.User user(String phone) {
        // Reads under the store's lock so the read cannot interleave with other code synchronized
        // on the same store.
        synchronized (store) {
            return store.users.get(phone);
        }
    }

    private String code(String phone) {
        synchronized (store) {
            Store.SmsCode sms = store.smsCodes.get(phone);
            // null means the server has issued no code for this phone yet.
            return sms == null ? null : sms.code;
        }
    }

    @Test
    public void changePasswordNeedsCaptchaAndSucceedsOnlyWithTheRightCode() {
        String phone = "13666053001";
        TestSupport.loggedIn(phone, "oldpw1");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals("the captcha page with its native interface loads no http content", WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) a.findViewById(R.id.ca_webView)).getSettings().getMixedContentMode());
        type(a, R.id.ca_photo, phone);
        a.findViewById(R.id.ac_linearGet).performClick();
        assertEquals("请先验证后再获取短信验证码!", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        // The refused request must not reach the server either: no code exists for the phone.
        assertNull(code(phone));
        // Plays the captcha page's bridge call, which fills the static captcha values the SMS
        // request needs.
        new testInterface().getSlideData("tk", "sig", "sid");
        a.findViewById(R.id.ac_linearGet).performClick();
        TestSupport.waitFor(() -> code(phone) != null);
        String code = code(phone);
        // Builds a wrong code by raising the first digit by one modulo 10, so it always differs
        // from the issued one. For example, 482913 becomes 582913 and 905117 becomes 005117.
        type(a, R.id.ca_code, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        type(a, R.id.ca_password, "newpw1");
        type(a, R.id.conf_Password, "newpw1");
        a.findViewById(R.id.ac_linear).performClick();
        TestSupport.settle();
        assertFalse("a wrong code keeps the screen", a.isFinishing());
        assertNotEquals(CHANGED, ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the login: the stored token still matches the server's token, and the
        // password is unchanged.
        assertEquals(user(phone).token, value("tag_user_is_token"));
        assertEquals("oldpw1", user(phone).password);
        type(a, R.id.ca_code, code);
        a.findViewById(R.id.ac_linear).performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals(CHANGED, ShadowToast.getTextOfLatestToast());
        // Success logs out locally: token and name are removed from MMKV, and the server now holds
        // the new password.
        assertNull(value("tag_user_is_token"));
        assertNull(value("tag_user_is_name"));
        assertEquals("newpw1", user(phone).password);
    }

    @Test
    public void cancellationDeletesTheUserAndTheMeTabLogsOut() {
        String phone = "13666053101";
        TestSupport.loggedIn(phone, "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.linear_five).performClick();
        // Opening the me tab leads to the phone being stored; waiting for it ensures the logout
        // row acts on a loaded profile.
        TestSupport.waitFor(() -> phone.equals(value("tag_user_is_photo")));
        main.findViewById(R.id.ff_logout).performClick();
        // Pauses the main screen as it would be behind the started cancellation screen, so the
        // later resume can be observed.
        controller.pause();
        WriteOffActivity w = Robolectric.buildActivity(WriteOffActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The phone is masked as its first three digits, four stars and its last four, so
        // 13666053101 becomes 136****3101.
        assertEquals("注销136****3101绑定的账号", ((TextView) w.findViewById(R.id.wa_photo)).getText().toString());
        w.findViewById(R.id.wa_linear).performClick();
        // Cancellation only proceeds after the positive button of the confirmation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(w::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(user(phone));
        // The cancellation screen leaves the flag "1" behind for the main screen to act on.
        assertEquals("1", value("tag_disagree_write"));
        // Resuming the main screen must consume the flag and remove the stored token.
        controller.resume();
        TestSupport.settle();
        assertNull(value("tag_user_is_token"));
        assertNull(value("tag_disagree_write"));
    }
}
