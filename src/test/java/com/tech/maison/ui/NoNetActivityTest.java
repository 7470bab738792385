/*
 * Checks NoNetActivity's refresh and exit. Refresh does nothing while the connectivity shadow
 * reports no active network, and opens MainActivity once a network is back. Two back presses exit
 * the process; the exit is caught through a SecurityManager so the test JVM keeps running.
 */
package com.tech.maison.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NoNetActivityTest extends ScreenTestBase {
    @Test
    public void refreshOpensMainOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is kept so it can be restored for the second refresh.
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager s = shadowOf(cm);
        s.setActiveNetworkInfo(null);
        NoNetActivity a = Robolectric.buildActivity(NoNetActivity.class).setup().get();
        a.netRefresh.performClick();
        assertFalse(a.isFinishing());
        assertNull(next());
        // Lets the main looper run between the two clicks, as LoginActivityTest.click does after
        // each click.
        shadowOf(Looper.getMainLooper()).idle();
        s.setActiveNetworkInfo(online);
        a.netRefresh.performClick();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), nextName());
    }

    @Test
    public void backTwiceExits() {
        NoNetActivity a = Robolectric.buildActivity(NoNetActivity.class).setup().get();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything, so installing this manager and restoring the old one
        // both work. checkExit throws, turning System.exit into a SecurityException that carries
        // the status.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            fail("no exit");
        } catch (SecurityException e) {
            // The process would have exited with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so a failed assertion still puts the old manager back for later
            // tests.
            System.setSecurityManager(old);
        }
        // The activity was set finishing before the exit call.
        assertTrue(a.isFinishing());
    }
}
