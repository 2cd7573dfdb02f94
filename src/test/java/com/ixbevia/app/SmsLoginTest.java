/*
 * Checks the SMS-code login dialog opened from the me tab and the set-password dialog that follows
 * a first login. open builds MainActivity once per test instance and reuses it. requestCode enters
 * a phone, ticks the agreement and supplies captcha values before asking for a code. code reads
 * the code the server stored, and type fills the six boxes one digit each. enterCode waits for the
 * token in MmKv and compares it with the server's user and MyApplication.UserProfile. setUp clears
 * the captcha fields and the profile token, so state left by another test cannot let a request or
 * a login through.
 */
package com.ixbevia.app;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevia.app.DialogBean.SetPasswordDialog;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.dataBean.testInterface;
import com.ixbevia.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: SMS-code login from the me tab (dialog_custom), the set-password dialog, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    private static final String WRONG = "验证码错误请重新输入";
    private final Store store = TestSupport.server().store;
    private MainActivity main;

    @Before
    public void setUp() {
        // The chained assignment sets all three captcha fields to empty strings, which the code
        // request treats as not verified.
        MyApplication.sc_token = MyApplication.sc_sig = MyApplication.sc_sessionId = "";
        MyApplication.UserProfile[0] = null;
    }

    private Dialog open(int entry) {
        // JUnit makes a new instance for each test, so each test gets its own MainActivity; later
        // opens within the test reuse it.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.linear_five).performClick();
            TestSupport.settle();
        }
        main.findViewById(entry).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void requestCode(Dialog d, String phone) {
        // Supplies the three captcha values that the code request checks; without this call the
        // request is refused, as codeIsRequestedOnlyWithAgreementAndCaptcha shows.
        new testInterface().getSlideData("tk", "sig", "sid");
        ((EditText) d.findViewById(R.id.dc_editCode)).setText(phone);
        ((CheckBox) d.findViewById(R.id.checkbox)).setChecked(true);
        d.findViewById(R.id.dc_linearCode).performClick();
        View entry = d.findViewById(R.id.dc_linearGone);
        // The code boxes become visible only after the server answers, so the looper is run until
        // they do.
        TestSupport.waitFor(() -> entry.getVisibility() == View.VISIBLE);
    }

    private String code(String phone) {
        synchronized (store) {
            // Callers use this only after requestCode; for a phone with no code, get gives null
            // and reading .code throws.
            return store.smsCodes.get(phone).code;
        }
    }

    private static EditText box(Dialog d, int i) {
        // The six boxes are the children of verificationCodeInput in order, indexes 0 to 5.
        return (EditText) ((ViewGroup) d.findViewById(R.id.verificationCodeInput)).getChildAt(i);
    }

    private static void type(Dialog d, String code) {
        // The code must have at least six characters, otherwise substring throws.
        for (int i = 0; i < 6; i++) {
            box(d, i).setText(code.substring(i, i + 1));
        }
    }

    private static String token() {
        return MmKvUtils.getInstance().getValues("tag_user_is_token");
    }

    private void wrongCodeResets(Dialog d, String phone) {
        String code = code(phone);
        // Raises the first digit by one modulo 10 and keeps the rest, so "482913" becomes "582913"
        // and a leading 9 wraps to 0; this assumes a numeric code.
        type(d, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        TestSupport.waitFor(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must clear every box, refocus the first, keep the dialog open and store no
        // token.
        for (int i = 0; i < 6; i++) {
            assertEquals("", box(d, i).getText().toString());
        }
        assertTrue(box(d, 0).isFocused());
        assertTrue(d.isShowing());
        assertNull(token());
    }

    private void enterCode(Dialog d, String phone) {
        type(d, code(phone));
        // Waits for both conditions, because the token is stored and the dialog is closed by the
        // answer's handler.
        TestSupport.waitFor(() -> token() != null && !d.isShowing());
        synchronized (store) {
            assertEquals(store.users.get(phone).token, token());
        }
        assertEquals(token(), MyApplication.UserProfile[0]);
    }

    private Dialog login(String phone) {
        Dialog d = open(R.id.ff_custom);
        requestCode(d, phone);
        enterCode(d, phone);
        return d;
    }

    private void waitForName(String name) {
        TextView header = main.findViewById(R.id.ff_userText);
        TestSupport.waitFor(() -> name.equals(header.getText().toString()));
    }

    @Test
    public void newUserLogsInByCodeAndIsAskedForAPassword() {
        String phone = "13666050501";
        Dialog d = open(R.id.ff_custom);
        requestCode(d, phone);
        wrongCodeResets(d, phone);
        // Toast count before the right code is typed. The last assertion requires no further
        // toast, even after settle, so a second submission that showed a message would fail it.
        int toasts = ShadowToast.shownToastCount();
        enterCode(d, phone);
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next instanceof SetPasswordDialog && next.isShowing());
        // The header name ends with the phone's last four digits.
        waitForName("学员0501");
        TestSupport.settle();
        assertEquals("the completed code was sent once", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void passwordSetAfterFirstLoginMakesTheNextLoginAKnownUser() {
        String phone = "13666050601";
        login(phone);
        Dialog p = ShadowDialog.getLatestDialog();
        ((EditText) p.findViewById(R.id.dc_password_edit)).setText("abc123");
        ((EditText) p.findViewById(R.id.dc_setPassword_edit)).setText("abc124");
        ((CheckBox) p.findViewById(R.id.checkboxTwo)).setChecked(true);
        // Different passwords in the two fields are refused with a toast, and the dialog stays
        // open.
        p.findViewById(R.id.dc_pasEditLinear).performClick();
        TestSupport.waitFor(() -> "两次输入的密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(p.isShowing());
        ((EditText) p.findViewById(R.id.dc_setPassword_edit)).setText("abc123");
        p.findViewById(R.id.dc_pasEditLinear).performClick();
        TestSupport.waitFor(() -> !p.isShowing());
        synchronized (store) {
            assertEquals("abc123", store.users.get(phone).password);
        }
        // Quitting and reopening the tab must leave no stored token before the second login.
        main.findViewById(R.id.quit_linear).performClick();
        main.findViewById(R.id.linear_five).performClick();
        TestSupport.settle();
        assertNull(token());
        Dialog d = login(phone);
        // The latest dialog is still the login dialog, so no set-password dialog opened for a user
        // who already has a password.
        assertSame("no set-password dialog for repair_password 1", d, ShadowDialog.getLatestDialog());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        waitForName("学员0601");
    }

    @Test
    public void loginFromAGatedEntryGoesThroughMainActivity() {
        String phone = "13666050701";
        // The ff_collect entry, tapped while logged out, shows a toast and opens the same login
        // dialog.
        Dialog d = open(R.id.ff_collect);
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        requestCode(d, phone);
        wrongCodeResets(d, phone);
        enterCode(d, phone);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void codeIsRequestedOnlyWithAgreementAndCaptcha() {
        String phone = "13666050801";
        Dialog d = open(R.id.ff_custom);
        ((EditText) d.findViewById(R.id.dc_editCode)).setText(phone);
        // Without the agreement ticked, and then without captcha values, the click never reaches
        // the server: no code is stored and the code boxes stay hidden.
        d.findViewById(R.id.dc_linearCode).performClick();
        assertEquals("请先同意后，再登录！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) d.findViewById(R.id.checkbox)).setChecked(true);
        d.findViewById(R.id.dc_linearCode).performClick();
        assertEquals("请先验证后再获取短信验证码!", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        synchronized (store) {
            assertNull(store.smsCodes.get(phone));
        }
        assertEquals(View.GONE, d.findViewById(R.id.dc_linearGone).getVisibility());
    }

    @Test
    public void codeBoxesAdvanceAndStepBackOnBackspace() {
        String phone = "13666050901";
        Dialog d = open(R.id.ff_custom);
        requestCode(d, phone);
        box(d, 0).setText("1");
        assertTrue(box(d, 1).isFocused());
        box(d, 1).setText("2");
        assertTrue(box(d, 2).isFocused());
        // DEL in the empty third box moves focus back to the second box and clears it, leaving the
        // first box untouched.
        box(d, 2).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(box(d, 1).isFocused());
        assertEquals("", box(d, 1).getText().toString());
        assertEquals("1", box(d, 0).getText().toString());
        String code = code(phone);
        // Fills boxes 1 to 4 and leaves box 5 empty, so with five boxes filled the latest toast
        // must still be the one from sending the code.
        for (int i = 1; i < 5; i++) {
            box(d, i).setText(code.substring(i, i + 1));
        }
        TestSupport.settle();
        assertEquals("five boxes send nothing", "验证码已发送", ShadowToast.getTextOfLatestToast());
        // Box 0 still holds the "1" typed earlier, so it is set to the real digit before the last
        // box completes the code.
        box(d, 0).setText(code.substring(0, 1));
        box(d, 5).setText(code.substring(5));
        TestSupport.waitFor(() -> !d.isShowing());
    }

    @Test
    public void unreadablePasswordAnswerKeepsTheDialogOpen() {
        login("13666051301");
        Dialog p = ShadowDialog.getLatestDialog();
        ((EditText) p.findViewById(R.id.dc_password_edit)).setText("abc123");
        ((EditText) p.findViewById(R.id.dc_setPassword_edit)).setText("abc123");
        ((CheckBox) p.findViewById(R.id.checkboxTwo)).setChecked(true);
        // The click runs inside answering with "" passed for /api/password; the app must toast
        // failure and keep the dialog.
        PasswordLoginTest.answering("/api/password", "", () -> {
            p.findViewById(R.id.dc_pasEditLinear).performClick();
            TestSupport.waitFor(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertTrue(p.isShowing());
    }
}
