package com.ixbevia.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.server.Store;
import com.ixbevia.server.StubServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.robolectric.util.ReflectionHelpers;

/** Starts the stand-in server once per Robolectric sandbox and points api.host at it; waits on the main looper. */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /** Call before anything touches Api: its URLs are read from api.host when the class loads. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.host", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /**
     * A user of the stand-in server with a valid token, stored where the app's login stores it. Tests of the
     * login itself go through the login dialogs instead.
     */
    public static Store.User loggedIn(String phone, String password) {
        Store store = server().store;
        Store.User user = new Store.User();
        synchronized (store) {
            Store.User old = store.users.get(phone);
            if (old != null && old.token != null) {
                store.tokens.remove(old.token);
            }
            user.phone = phone;
            user.password = password;
            user.nickname = "学员" + phone.substring(7);
            user.token = "t" + Long.toHexString(System.nanoTime()) + phone;
            store.users.put(phone, user);
            store.tokens.put(user.token, user);
        }
        MmKvUtils.getInstance().setValues("tag_user_is_token", user.token);
        MyApplication.UserProfile[0] = user.token;
        return user;
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The dispatcher of the app's one OkHttp client, which the okhttputils stand-in keeps in a private field. */
    public static Dispatcher calls() {
        return ReflectionHelpers.<OkHttpClient>getStaticField(OkHttpUtils.class, "CLIENT").dispatcher();
    }

    /** Waits until no request of the app is running and their answers have been handled. */
    public static void quiet() {
        Dispatcher calls = calls();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Lets pending requests land and the looper settle. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All visible texts under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
