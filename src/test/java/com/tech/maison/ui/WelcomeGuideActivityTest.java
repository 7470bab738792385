/*
 * Tests the splash screen WelcomeGuideActivity. It covers the ad loading, the countdown ending in
 * EnterActivity, routing by tourist, login and network state when the countdown is tapped, back
 * leaving for good, and a tap on the ad opening its link. open() rebuilds the activity and finds
 * the ad and countdown views by their position in welcomeMain, so the tests depend on that child
 * order.
 */
package com.tech.maison.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.maison.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeGuideActivityTest extends ScreenTestBase {
    /**
     * Reassigned on every open(), so tests that reopen the screen read the new instance.
     */
    WelcomeGuideActivity a;
    ImageView ad;
    TextView count;

    @Before
    public void open() {
        // each splash counts down at once, not behind the countdowns of earlier splashes
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        a = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        ad = (ImageView) a.welcomeMain.getChildAt(0);
        // The countdown text is the first child of welcomeMain's second child.
        count = (TextView) ((ViewGroup) a.welcomeMain.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void showsAdCountsDownAndEntersOnTapOrEnd() throws Exception {
        waitFor(() -> ad.getDrawable() != null);
        // Tapping the countdown skips the rest and opens EnterActivity.
        count.performClick();
        assertTrue(a.isFinishing());
        assertEquals(EnterActivity.class.getName(), nextName());
        // Reopened to let the countdown run to its end this time.
        open();
        final List<String> seen = new ArrayList<>();
        waitFor(() -> {
            String t = count.getText().toString();
            // Each distinct countdown text is recorded once while waiting for the screen to
            // finish.
            if (t.startsWith("跳过") && !seen.contains(t)) seen.add(t);
            return a.isFinishing();
        });
        // The countdown shows five steps, from 5s down to 1s.
        assertEquals("[跳过5s, 跳过4s, 跳过3s, 跳过2s, 跳过1s]", seen.toString());
        assertEquals(EnterActivity.class.getName(), nextName());
    }

    @Test
    public void tapRoutesTouristOrUserBackToMainOrNoNet() {
        SharedPrefUtil.saveTourist(true);
        // A tourist's tap only finishes the splash and starts nothing.
        count.performClick();
        assertTrue(a.isFinishing());
        assertNull(next());
        open();
        SharedPrefUtil.saveTourist(false);
        // A logged-in user with no active network is sent to NoNetActivity.
        SharedPrefUtil.loginSuccess();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        count.performClick();
        assertTrue(a.isFinishing());
        assertEquals(NoNetActivity.class.getName(), nextName());
    }

    @Test
    public void backLeavesForGood() throws Exception {
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Waits for the last step, then sleeps 1.1 seconds and idles so the countdown's end has
        // had time to run.
        waitFor(() -> "跳过1s".equals(count.getText().toString()));
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(next()); // the countdown's end opens nothing
    }

    @Test
    public void tapOnAdOpensItsLink() throws Exception {
        waitFor(() -> ad.hasOnClickListeners());
        ad.performClick();
        // The ad opens its link in WebDetailActivity while the splash stays open.
        assertEquals(server.getBaseUrl() + "files/ad.html", next().getStringExtra(WebDetailActivity.URL));
        assertFalse(a.isFinishing());
    }
}
