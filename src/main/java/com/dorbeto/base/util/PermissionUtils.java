package com.dorbeto.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Run-time permissions by request code: 4 the camera, 8 external storage.
 */
public class PermissionUtils {

    public static final int CODE_CAMERA = 4;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 8;

    // Permissions each activity asked for in this pass of the main loop, not yet requested
    private static final Map<Activity, List<String>> pending = new HashMap<>();

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Calls back at once when the permission is already granted; otherwise asks the user for it
     * (the answer comes to the activity's onRequestPermissionsResult). Android drops a request
     * made while another is on screen, so the permissions an activity asks for in one pass of the
     * main loop are requested together, under the first one's code.
     */
    public static void requestPermission(final Activity activity, final int requestCode, PermissionGrant grant) {
        String permission = permissionOf(requestCode);
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
            return;
        }
        List<String> asked = pending.get(activity);
        if (asked == null) {
            final List<String> list = new ArrayList<>();
            pending.put(activity, list);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pending.remove(activity);
                    ActivityCompat.requestPermissions(activity, list.toArray(new String[0]), requestCode);
                }
            });
            asked = list;
        }
        asked.add(permission);
    }

    private static String permissionOf(int requestCode) {
        switch (requestCode) {
            case CODE_CAMERA:
                return Manifest.permission.CAMERA;
            case CODE_WRITE_EXTERNAL_STORAGE:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            default:
                throw new IllegalArgumentException("unknown permission code " + requestCode);
        }
    }
}
