/*
 * Drives the file chooser that MainActivity's WebChromeClient opens: options dialog, picking,
 * taking a photo, and cancelling. Media is registered under MediaStore.AUTHORITY before
 * MainActivity is built, so the app's media lookups reach it. Each chooser callback adds its value
 * to got in order, so got.get(n) is the answer to the n-th chooser.
 */
package com.tech.maison.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.tech.maison.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FileUploadTest extends ScreenTestBase {
    private ShadowActivity sa;
    private Media media;
    private final List<Uri[]> got = new ArrayList<>();

    /** Plays the device's media store: scans files into content Uris and tells their paths. */
    public static class Media extends ContentProvider {
        /**
         * The entry at index i is the file behind the content Uri whose id is i + 1.
         */
        final List<String> paths = new ArrayList<>();

        /**
         * Ids start at 1: the first path added gets ".../media/1".
         */
        Uri add(String path) {
            paths.add(path);
            return Uri.parse("content://media/external/images/media/" + paths.size());
        }

        /**
         * Records the argument as a path and returns its new Uri under EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle in) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(arg));
            return out;
        }

        /**
         * Returns one row holding the path for the Uri's id, so ".../media/1" gives paths.get(0).
         * MatrixCursor throws IllegalArgumentException unless the projection has exactly one
         * column.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{paths.get(Integer.parseInt(u.getLastPathSegment()) - 1)});
            return c;
        }

        /**
         * The rest of the provider is inert: no type, no inserts, nothing deleted or updated.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The page's file chooser; returns the options dialog. */
    private AlertDialog choose() {
        shadowOf(MainActivity.mWebView).getWebChromeClient().onShowFileChooser(MainActivity.mWebView,
                new ValueCallback<Uri[]>() {
                    public void onReceiveValue(Uri[] v) {
                        got.add(v);
                    }
                }, null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Before
    public void setUp() {
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        sa = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void pickedOrTakenFileGoesToPage() throws Exception {
        AlertDialog d = choose();
        // The dialog lists exactly the strings in R.array.options.
        assertEquals(Arrays.asList(d.getContext().getResources().getStringArray(R.array.options)),
                Arrays.asList(shadowOf(d).getItems()));
        // Item 0 sends ACTION_PICK. The content Uri returned is resolved through query to its path
        // and reaches the page as a file Uri.
        shadowOf(d).clickOnItem(0);
        Intent pick = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = File.createTempFile("pic", ".jpg");
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(media.add(f.getPath())));
        assertArrayEquals(new Uri[]{Uri.fromFile(f)}, got.get(0));

        // Item 1 creates the photo file and records it as paths[1], after the picked file at index
        // 0. The file already exists before the result arrives, and a RESULT_OK with no data
        // answers with that file.
        shadowOf(choose()).clickOnItem(1);
        Intent take = sa.getNextStartedActivity();
        File photo = new File(media.paths.get(1));
        assertTrue(photo.exists());
        sa.receiveResult(take, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, got.get(1));
    }

    @Test
    public void cancelOrNoFileGivesNull() {
        // Cancelling the dialog, a cancelled pick and an OK pick with an empty intent each answer
        // null, in that order.
        choose().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(choose()).clickOnItem(0);
        sa.receiveResult(sa.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(choose()).clickOnItem(0);
        sa.receiveResult(sa.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList(null, null, null), got);
    }
}
