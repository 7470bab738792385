/*
 * Tests WebDetailActivity's web view: loading the URL extra, the title, pull-to-refresh and back
 * through history. It also tests the JavaScript bridge's token rules through BridgeTest's helpers,
 * and the product-info script run after the page loads. open() builds a fresh activity for an
 * intent and keeps the view and its shadow in fields. MainActivityTest also uses typesIntoPage
 * before its back-key test.
 */
package com.tech.maison.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import com.tech.maison.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebDetailActivityTest extends ScreenTestBase {
    static final String URL = "https://app.shop.example/p/1";
    private WebDetailActivity a;
    private WebView v;
    private ShadowWebView w;

    /**
     * Adds the URL extra to the given intent before building, so every open loads URL.
     */
    private void open(Intent i) {
        a = Robolectric.buildActivity(WebDetailActivity.class, i.putExtra(WebDetailActivity.URL, URL)).setup().get();
        v = a.findViewById(R.id.web_web);
        w = shadowOf(v);
    }

    /** A key typed reaches the view in focus (a plain one: a web view takes no focus here). */
    static boolean typesIntoPage(Activity a) {
        View field = new View(a);
        field.setFocusable(true);
        // A focusable 10 by 10 view; idling afterwards lets it be laid out before it takes focus.
        a.addContentView(field, new ViewGroup.LayoutParams(10, 10));
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] got = {false};
        // The listener records only whether KEYCODE_A arrived, so false means the activity kept
        // the key from the view.
        field.setOnKeyListener((v, key, e) -> got[0] = key == KeyEvent.KEYCODE_A);
        field.requestFocus();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        return got[0];
    }

    @Test
    public void titleRefreshAndBack() throws Exception {
        open(new Intent());
        assertEquals(URL, w.getLastLoadedUrl());
        w.getWebChromeClient().onReceivedTitle(v, "商品");
        assertEquals("商品", ((TextView) a.findViewById(R.id.web_title)).getText().toString());
        SwipeRefreshLayout s = a.findViewById(R.id.web_container);
        // mListener is private, so reflection fires the refresh the way a swipe would.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
        assertEquals(1, w.getReloadInvocations());
        // Two history entries let the on-screen back button go back rather than close.
        w.pushEntryToHistory(URL);
        w.pushEntryToHistory(URL + "/2");
        LoginActivityTest.click(a.findViewById(R.id.web_back));
        assertEquals(1, w.getGoBackInvocations());
        assertFalse(a.isFinishing());
        assertTrue(typesIntoPage(a));
        // The back key finishes the activity here, unlike the web_back button above.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void bridgeGivesTokenOnlyToMainOrigin() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        open(new Intent());
        // An unknown action answers false.
        assertEquals("{\"result\":false}", BridgeTest.call(w, "{action:'noSuch'}"));
        assertEquals("{\"result\":true}", BridgeTest.call(w, "{action:'tokenInvalid'}"));
        // tokenInvalid sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), nextName());
        // Without a login, getTkUid opens login and evaluates no script.
        BridgeTest.call(w, "{action:'getTkUid'}");
        assertEquals(LoginActivity.class.getName(), nextName());
        assertNull(w.getLastEvaluatedJavascript());
        BridgeTest.logIn("tk");
        BridgeTest.call(w, "{action:'getTkUid'}");
        // Once logged in, the script passes the token to the page.
        assertEquals("javascript:getTkUid('tk','7')", w.getLastEvaluatedJavascript());
        // Once history points at another origin, getTkUid passes nothing new: the last script
        // still carries "tk", not "tk2", and no login screen opens.
        w.pushEntryToHistory("https://other.example/x");
        BridgeTest.logIn("tk2");
        BridgeTest.call(w, "{action:'getTkUid'}");
        assertEquals("javascript:getTkUid('tk','7')", w.getLastEvaluatedJavascript());
        assertNull(nextName());
    }

    @Test
    public void productInfoAfterLoad() {
        // The value holds an apostrophe and a backslash. It is put in double quotes with the
        // backslash doubled and the apostrophe unchanged.
        open(new Intent().putExtra(WebDetailActivity.PRODUCTINFO, "it's \\1"));
        // Nothing is evaluated until the page has finished loading.
        assertNull(w.getLastEvaluatedJavascript());
        w.getWebViewClient().onPageFinished(v, URL);
        assertEquals("javascript:getProductInfoOwn(\"it's \\\\1\")", w.getLastEvaluatedJavascript());
        // With ISOWN false the Agent function is called; without the extra, the Own one is.
        open(new Intent().putExtra(WebDetailActivity.PRODUCTINFO, "p1").putExtra(WebDetailActivity.ISOWN, false));
        w.getWebViewClient().onPageFinished(v, URL);
        assertEquals("javascript:getProductInfoAgent(\"p1\")", w.getLastEvaluatedJavascript());
    }
}
