/*
 * One Volley RequestQueue for the whole process, reached through a singleton.
 */
package com.dorbeto.base.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the process; MyApplication initializes it.
 */
public class MainRequestQueue {
    /**
     * Created when the class loads; the queue inside it stays null until initialize runs.
     */
    private static final MainRequestQueue INSTANCE = new MainRequestQueue();

    private RequestQueue mRequestQueue;

    public static MainRequestQueue getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        // Calling again replaces the queue, and requests already added stay in the old one.
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
