package com.umeng.message;

// Stand-in for Umeng push's UTrack: records which messages were clicked or dismissed (the real one
// reports them to Umeng's servers); one per application.

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private static UTrack instance;
    private final Context context;
    private final List<UMessage> clicked = new ArrayList<UMessage>();
    private final List<UMessage> dismissed = new ArrayList<UMessage>();

    private UTrack(Context context) {
        this.context = context;
    }

    public static synchronized UTrack getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new UTrack(app);
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage msg) {
        clicked.add(msg);
    }

    public synchronized void trackMsgDismissed(UMessage msg) {
        dismissed.add(msg);
    }

    /**
     * Test hook: the messages tracked as clicked, oldest first.
     */
    public synchronized List<UMessage> getClickedMessages() {
        return new ArrayList<UMessage>(clicked);
    }

    /**
     * Test hook: the messages tracked as dismissed, oldest first.
     */
    public synchronized List<UMessage> getDismissedMessages() {
        return new ArrayList<UMessage>(dismissed);
    }
}
