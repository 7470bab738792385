/*
 * Logging helper whose tag and on/off switch are set once by init.
 */
package com.dorbeto.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Logs only when the app is debuggable (decided in init).
 */
public class LogUtil {

    private static String sTag = "LogUtil";
    /**
     * Until init runs, every call is silently dropped.
     */
    private static boolean sEnabled = false;

    public static void init(Context context) {
        sTag = context.getPackageName();
        // Tests the FLAG_DEBUGGABLE bit of the application flags, so release builds log nothing.
        sEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void i(String msg) {
        if (sEnabled) {
            Log.i(sTag, msg);
        }
    }

    public static void d(String msg) {
        if (sEnabled) {
            Log.d(sTag, msg);
        }
    }
}
