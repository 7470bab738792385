/*
 * Returns true only when every argument is non-null and non-empty; no arguments returns true.
 */
package com.dorbeto.base.util;

import android.text.TextUtils;

public class TextUtil {

    public static boolean checkParams(String... params) {
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return false;
            }
        }
        return true;
    }
}
