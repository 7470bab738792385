/*
 * Checks EnterActivity's login and tourist buttons, using LoginActivityTest's click and started
 * helpers. up() resets Constant.first and builds a fresh activity, whose first started intent is a
 * permission request; each test consumes that request before checking what the buttons start.
 */
package com.tech.maison.ui;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;

import com.tech.maison.Constant;
import com.tech.maison.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static com.tech.maison.ui.LoginActivityTest.click;
import static com.tech.maison.ui.LoginActivityTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {
    private EnterActivity a;
    private ShadowActivity s;

    @Before
    public void up() {
        // Constant.first is static, so it is set again before the activity is built.
        Constant.first = false;
        a = Robolectric.buildActivity(EnterActivity.class).setup().get();
        s = shadowOf(a);
    }

    /** Camera and storage are asked for in one request; login opens LoginActivity and closes. */
    @Test
    public void loginOpensLogin() throws Exception {
        // Both permissions come in one request, in this order: CAMERA, then
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(
                s.getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        click(a.enterLogin);
        assertEquals(LoginActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    /** Tourist saves tourist mode and closes; offline it opens NoNetActivity. */
    @Test
    public void touristOnlineAndOffline() throws Exception {
        // The permission request is discarded so the null check below sees only what the tourist
        // button starts; online, it starts nothing.
        s.getNextStartedActivity();
        click(a.enterTourist);
        assertTrue(SharedPrefUtil.getTourist());
        assertTrue(a.isFinishing());
        assertNull(s.getNextStartedActivity());
        // With no active network, the next EnterActivity's tourist button takes the offline path.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EnterActivity b = Robolectric.buildActivity(EnterActivity.class).setup().get();
        click(b.enterTourist);
        assertEquals(NoNetActivity.class.getName(), started(b));
        assertTrue(b.isFinishing());
    }
}
