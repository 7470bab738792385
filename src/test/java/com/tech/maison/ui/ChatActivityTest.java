/*
 * Follows a chat link from MainActivity's WebView into ChatActivity, then checks that screen's
 * loaded URL, its web bridge, its file chooser and its back button. It reuses BridgeTest's static
 * helpers on ChatActivity's static WebView.
 */
package com.tech.maison.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tech.maison.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends ScreenTestBase {
    @Test
    public void qiyuLinkOpensChat() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        WebView w = MainActivity.mWebView;
        String url = "https://shop.qiyukf.com/client?k=1";
        // An ordinary page URL is left to the WebView (false, nothing started). The chat URL is
        // taken over (true) and opens ChatActivity.
        assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://app.shop.example/p"));
        assertNull(next());
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url));
        Intent i = next();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());

        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        ShadowWebView cw = shadowOf(ChatActivity.mWebView);
        // ChatActivity loads exactly the URL passed in its intent.
        assertEquals(url, cw.getLastLoadedUrl());
        BridgeTest.asksCamera(shadowOf(c), cw);
        List<Uri[]> got = new ArrayList<>();
        cw.getWebChromeClient().onShowFileChooser(ChatActivity.mWebView, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] v) {
                got.add(v);
            }
        }, null);
        // Cancelling the chooser dialog answers the callback with null once the looper has run the
        // cancel handling.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertNull(got.get(0));
        cw.getWebChromeClient().onShowFileChooser(ChatActivity.mWebView, got::add, null);
        // Item 0 starts a picker activity, and its result is fed back on the next line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(2, got.size()); // no file picked: null
        assertNull(got.get(1));
        // Non-JSON input, an object with no action, or an unknown action all return false here
        // rather than throwing.
        for (String bad : new String[]{"not json", "{}", "{action:'noSuch'}"})
            assertEquals("{\"result\":false}", BridgeTest.call(cw, bad));
        c.findViewById(R.id.itv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounce take clicks again
        assertTrue(c.isFinishing());
    }
}
