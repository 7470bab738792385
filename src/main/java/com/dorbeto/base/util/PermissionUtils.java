package com.dorbeto.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permissions by request code: 4 the camera, 8 external storage.
 */
public class PermissionUtils {

    public static final int CODE_CAMERA = 4;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 8;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Calls back at once when the permission is already granted; otherwise asks the user for it
     * (the answer comes to the activity's onRequestPermissionsResult).
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        String permission = permissionOf(requestCode);
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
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
