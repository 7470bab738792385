package com.mob;

// Stand-in for MobSDK (com.mob, no registry serves it): keeps the application context the share
// SDK stand-in (cn.sharesdk.*) works in.

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
