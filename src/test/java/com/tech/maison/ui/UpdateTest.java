package com.tech.maison.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.tech.maison.R;
import com.tech.maison.SharedPrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Covers MainActivity's update flow and its silent re-login: forced and optional dialogs, the
 * DownloadManager request they create, the install started on completion and the signature check
 * guarding it. A fixed number M is registered once for the class. opened and open build
 * MainActivity and wait for the tagged dialog; press clicks a button inside it. download() looks
 * up the request by the id SharedPrefUtil keeps, and finish() plays out a completed download. Each
 * test sets the server's version and forced flag to choose which dialog appears.
 */
public class UpdateTest extends ScreenTestBase {
    /**
     * Registered once in register() and reused by loggedIn() in every test.
     */
    static final String M = "13800000001";

    @BeforeClass
    public static void register() throws Exception {
        post("api/huis/sms", "mobile=" + M);
        post("api/users/register/", "mobile=" + M + "&password=secret1&verifycode=" + server.getSmsCode(M));
    }

    /**
     * Unlike LoginActivityTest.post, the reply is only read far enough to complete the request and
     * is then discarded.
     */
    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        c.getInputStream().close();
    }

    static ActivityController<MainActivity> opened(String dialog) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits because the dialog appears only after the version reply; the controller is
        // returned so tests can destroy the activity.
        waitFor(() -> dialog(c.get(), dialog) != null);
        return c;
    }

    static MainActivity open(String dialog) throws Exception {
        return opened(dialog).get();
    }

    static DialogFragment dialog(MainActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void press(MainActivity a, String tag, int button) {
        // Requires the dialog to be present with its view created; otherwise this throws a
        // NullPointerException.
        dialog(a, tag).getView().findViewById(button).performClick();
    }

    static ShadowRequest download() {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request r = shadowOf(dm).getRequest(SharedPrefUtil.getDownload());
        // null when no request is stored under the saved download id, for example after the exit
        // button.
        return r == null ? null : shadowOf(r);
    }

    static void loggedIn() {
        SharedPrefUtil.saveLocalMobileAndPwd(M, "secret1");
        SharedPrefUtil.saveUid("1");
        // The token "old" lets tests detect the re-login by waiting for it to change.
        SharedPrefUtil.saveToken("old");
        SharedPrefUtil.loginSuccess();
    }

    @Test
    public void forcedUpdateExitsOrDownloadsAndCloses() throws Exception {
        server.setVersion(10, "1");
        ActivityController<MainActivity> c = opened("forceUpdate");
        assertFalse(dialog(c.get(), "forceUpdate").isCancelable());
        // On the forced dialog, the left button closes the app without downloading.
        press(c.get(), "forceUpdate", R.id.dlg_update_left);
        assertTrue(c.get().isFinishing());
        assertNull(download());
        c.destroy();
        c = opened("forceUpdate");
        File stale = apk();
        // A one-byte file is placed at the target name before the download is chosen.
        Files.write(stale.toPath(), new byte[]{0});
        press(c.get(), "forceUpdate", R.id.dlg_update_right);
        assertTrue(c.get().isFinishing());
        assertFalse(stale.exists()); // or the download would land under another name
        assertEquals(server.getBaseUrl() + "files/maison.apk", download().getUri().toString());
        // The download is still running when the activity is destroyed; finish() then completes it
        // on the destroyed activity.
        download().setStatus(DownloadManager.STATUS_RUNNING);
        c.destroy();
        finish(c.get()); // the closed screen's download is still installed
    }

    static File apk() {
        return new File(Environment.getExternalStoragePublicDirectory(MainActivity.DOWNLOAD_FOLDER_NAME), "maison.apk");
    }

    /** The download completes as an APK signed like the app; its install must start. */
    static void finish(MainActivity a) throws Exception {
        download().setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The file is written at the destination recorded in the request.
        File apk = new File(download().getDestination().getPath());
        Files.write(apk.toPath(), new byte[]{1});
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        // The same Signature goes on the installed package and on the archive info for the
        // downloaded file, so the two match.
        Signature[] own = {new Signature("0a0b")};
        pm.getInternalMutablePackageInfo(a.getPackageName()).signatures = own;
        PackageInfo archive = new PackageInfo();
        archive.packageName = a.getPackageName();
        archive.signatures = own;
        pm.setPackageArchiveInfo(apk.getPath(), archive);
        // The broadcast carries the saved download id, which must match the id of the request
        // created above.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, SharedPrefUtil.getDownload()));
        // Idling delivers the broadcast and runs its install step.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("file://" + apk.getPath(), i.getDataString());
    }

    @Test
    public void optionalUpdateDownloadsOrIsIgnoredForGood() throws Exception {
        server.setVersion(10, "0");
        MainActivity a = open("updateDialog");
        // On the optional dialog, the right button downloads but leaves the app open.
        press(a, "updateDialog", R.id.dlg_update_right);
        assertFalse(a.isFinishing());
        assertEquals(server.getBaseUrl() + "files/maison.apk", download().getUri().toString());
        press(open("updateDialog"), "updateDialog", R.id.dlg_update_left);
        // The left button records version 10 as ignored.
        assertEquals(10, SharedPrefUtil.getIgnore());
        loggedIn();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token moving away from "old" shows the start-up check has finished; even so, no
        // dialog is shown for the ignored version.
        waitFor(() -> !"old".equals(SharedPrefUtil.getToken()));
        assertNull(dialog(a, "updateDialog"));
    }

    @Test
    public void noNewerVersionReloginsSilently() throws Exception {
        loggedIn();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !"old".equals(SharedPrefUtil.getToken()));
        // The server issues a 32-character token on the silent re-login.
        assertEquals(32, SharedPrefUtil.getToken().length());
        assertNull(dialog(a, "updateDialog"));
    }

    @Test
    public void finishedDownloadInstallsOnlyApkSignedLikeApp() throws Exception {
        server.setVersion(10, "0");
        MainActivity a = open("updateDialog");
        press(a, "updateDialog", R.id.dlg_update_right);
        finish(a);
        PackageInfo other = new PackageInfo();
        other.packageName = a.getPackageName();
        other.signatures = new Signature[]{new Signature("0c0d")};
        // The archive's signature now differs from the app's, so install refuses it.
        shadowOf(a.getPackageManager()).setPackageArchiveInfo(apk().getPath(), other);
        assertFalse(MainActivity.install(a, apk().getPath()));
        File plain = new File(apk().getParent(), "plain.apk");
        Files.write(plain.toPath(), new byte[]{1});
        // A file with no archive info registered is refused as well.
        assertFalse(MainActivity.install(a, plain.getPath()));
    }
}
