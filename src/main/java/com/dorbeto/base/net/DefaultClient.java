package com.dorbeto.base.net;

/**
 * Sends built requests through the application's queue.
 */
public class DefaultClient {

    public static void sendRequest(BuilderImpl builder) {
        MainRequestQueue.getInstance().getRequestQueue().add(builder.buildRequest());
    }
}
