/*
 * Checks MainActivity's start-up and back-key handling on top of ScreenTestBase's setup. The first
 * test turns the splash on and offers a newer optional version. It then checks the web view's URL,
 * user agent, bridge and clients, the splash launch and the update dialog, and that a second start
 * opens nothing. The second test walks back presses from web history to the exit prompt and then
 * to finishing.
 */
package com.tech.maison.ui;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.tech.maison.Constant;
import com.tech.maison.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ScreenTestBase {
    @Test
    public void startLoadsHomeChecksUpdateAndSplashOnce() throws Exception {
        Constant.first = true;
        // Version 10 with "0" is above the 9 that ScreenTestBase sets; the "0" gives the optional
        // "updateDialog" rather than "forceUpdate", as UpdateTest shows.
        server.setVersion(10, "0");
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView w = shadowOf(MainActivity.mWebView);
        assertEquals("https://app.shop.example", w.getLastLoadedUrl());
        assertEquals("Mobile(mrhs_android)", MainActivity.mWebView.getSettings().getUserAgentString());
        assertNotNull(w.getJavascriptInterface("mrhs"));
        assertNotNull(w.getWebViewClient());
        assertTrue(w.getWebChromeClient() instanceof ReWebChromeClient);
        assertEquals(WelcomeGuideActivity.class.getName(), nextName());
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("updateDialog") != null);
        // A second launch queues no activity, so the splash is shown once only.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(next());
    }

    @Test
    public void backGoesThroughHistoryThenAsksThenCloses() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView w = shadowOf(MainActivity.mWebView);
        w.pushEntryToHistory("https://app.shop.example");
        w.pushEntryToHistory("https://app.shop.example/p");
        // Confirms typed keys still reach a focused view before the back key is tested.
        assertTrue(WebDetailActivityTest.typesIntoPage(a));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        // With history to go back to, the first back goes back in the page and shows no toast.
        assertEquals(1, w.getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        a.dispatchKeyEvent(back);
        assertEquals(a.getString(R.string.againtologout), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Waits 2.1 seconds so the earlier press no longer counts; the next back prompts again
        // instead of closing, and only the press after that finishes.
        Thread.sleep(2100);
        a.dispatchKeyEvent(back);
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }
}
