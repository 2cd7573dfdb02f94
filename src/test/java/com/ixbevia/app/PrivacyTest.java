/*
 * Drives the me tab of MainActivity under Robolectric to check two things: the privacy screen's
 * two buttons, and the two agreement links in each of the login dialog's agreement texts, each
 * start a WebViewActivity. That page must load its url extra and close from its back button. meTab
 * builds the main screen and switches to the tab. agreement takes the next started intent of the
 * activity that was clicked, so each click must be followed by exactly one agreement call before
 * the next click.
 */
package com.ixbevia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixbevia.app.bean.PrivacyActivity;
import com.ixbevia.app.bean.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

/** Job 23: the privacy page of the me tab, the agreement web page and the login dialog's agreement links. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    /**
     * agreement only checks that the url extra is in this set, so the privacy test tells the two
     * pages apart by comparing the returned urls with each other.
     */
    private static final Set<String> AGREEMENTS =
            Set.of("https://www.app-site.example/secret", "https://www.study-app.example/secret");

    @Before
    public void setUp() {
        TestSupport.server();
        // Clearing the stored token keeps a login left by an earlier test from carrying over into
        // this one.
        MyApplication.UserProfile[0] = null;
    }

    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linear_five).performClick();
        // Runs the work posted by the tab switch, so that the tab's views are in place before the
        // tests click them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The agreement page the activity started: a WebViewActivity that loads its url extra. */
    private static String agreement(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so the next call sees
        // the next start and not this one again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, AGREEMENTS.contains(url));
        // The page is built from the same intent it was started with, so the url it loads must
        // equal the extra checked above.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_webView)).getLastLoadedUrl());
        page.findViewById(R.id.wv_back).performClick();
        assertTrue(page.isFinishing());
        return url;
    }

    @Test
    public void privacyPageOpensBothAgreementPages() {
        MainActivity main = meTab();
        main.findViewById(R.id.ff_privacy).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        privacy.findViewById(R.id.pri_agreement).performClick();
        String terms = agreement(privacy);
        privacy.findViewById(R.id.pri_privacy).performClick();
        // The two buttons must lead to different urls; since the set holds two, each agreement is
        // reached exactly once.
        assertNotEquals(terms, agreement(privacy));
        privacy.findViewById(R.id.pri_back).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void loginDialogAgreementLinksOpenTheAgreementPage() {
        MainActivity main = meTab();
        main.findViewById(R.id.ff_custom).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Both agreement texts of the dialog are checked. Each span click is verified through
        // agreement(main), because the page is started from the main activity and not from the
        // dialog.
        for (int id : new int[]{R.id.tv_privacy_agreement, R.id.pd_privacy_agreement}) {
            TextView text = dialog.findViewById(id);
            Spanned spanned = (Spanned) text.getText();
            ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
            assertEquals(2, links.length);
            for (ClickableSpan link : links) {
                String label = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
                assertTrue(label, label.equals("《用户协议》") || label.equals("《隐私政策》"));
                link.onClick(text);
                agreement(main);
            }
        }
    }
}
