/*
 * Static helpers for the app's version code, whether the app is in the foreground, and date string
 * comparison and formatting.
 */
package com.dorbeto.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtil {

    /**
     * The installed app's versionCode, 0 if the package manager does not know it.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True unless the app's process is in the foreground.
     */
    public static boolean isAppBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager is treated like an empty process list.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matches the process named after the package; other processes of the app are
                // never checked.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Reached when no matching process is listed, so the app counts as background.
        return true;
    }

    /**
     * True when date1 is later than date2, both "yyyy-MM-dd".
     */
    public static boolean isDateOneBigger(String date1, String date2) throws ParseException {
        // Equal dates give false; text that does not start with the pattern throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.parse(date1).getTime() > format.parse(date2).getTime();
    }

    public static String longToString(long time, String pattern) {
        // time is milliseconds since the epoch, formatted in the default time zone and locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
