/*
 * Tests two helpers under Robolectric: SharedPrefUtil storing the login mobile and password, and
 * PermissionUtils either calling back at once or asking the system for a permission. Each test
 * builds what it needs, so the two do not depend on each other.
 */
package com.dorbeto.base.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.tech.maison.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    // Mobile and password are kept encrypted and read back plain; an unreadable value reads "".
    @Test
    public void mobileAndPwd() {
        // Reading back gives the plain values, but the raw entries under "MOBILE" and "PWD" differ
        // from them, so the stored form is not the plain text.
        SharedPrefUtil.saveLocalMobileAndPwd("13800000000", "pw123456");
        assertEquals("13800000000", SharedPrefUtil.getMobile());
        assertEquals("pw123456", SharedPrefUtil.getPwd());
        assertNotEquals("13800000000", SharedPrefUtil.getMPreferences().getString("MOBILE", null));
        assertNotEquals("pw123456", SharedPrefUtil.getMPreferences().getString("PWD", null));
        // These values are written straight to the preferences, skipping saveLocalMobileAndPwd, so
        // they are not in the form the getters can turn back. commit() writes synchronously, so
        // the reads below see them.
        SharedPrefUtil.getMPreferences().edit().putString("MOBILE", "13800000000")
                .putString("PWD", "AAAAAAAAAAAAAAAA").commit();
        assertEquals("", SharedPrefUtil.getMobile());
        assertEquals("", SharedPrefUtil.getPwd());
    }

    // A granted permission calls back at once; a missing one is requested instead.
    @Test
    public void permission() {
        // Only CAMERA is granted. Code 8's permission, checked at the end, is
        // WRITE_EXTERNAL_STORAGE, which stays denied.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> got = new ArrayList<>();
        PermissionUtils.PermissionGrant g = new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                got.add(requestCode);
            }
        };
        PermissionUtils.requestPermission(a, 4, g);
        assertEquals(Arrays.asList(4), got);
        // Null shows that code 4 was answered without any system permission request.
        assertNull(shadowOf(a).getLastRequestedPermission());
        PermissionUtils.requestPermission(a, 8, g);
        // The main looper is idled so any posted request has run before the shadow is read. The
        // list still holds only 4, so the denied request did not reach onPermissionGranted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(4), got);
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(8, r.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, r.requestedPermissions);
    }
}
