package com.umeng.message;

// Stand-in for Umeng push's PushAgent (its push server can't be had here): registration makes a
// device token locally, aliases are kept, and deliver hands a message to the service class set, as
// a push would. Callbacks come at once, on the caller's thread; one agent per application.

import android.content.Context;
import android.content.Intent;

import java.security.SecureRandom;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private String registrationId;
    private String alias;
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /**
     * Answers onSuccess with the device token, made on the first registration and kept.
     */
    public void register(IUmengRegisterCallback callback) {
        synchronized (this) {
            if (registrationId == null) {
                byte[] bytes = new byte[22];
                new SecureRandom().nextBytes(bytes);
                StringBuilder hex = new StringBuilder();
                for (byte b : bytes) {
                    hex.append(String.format("%02x", b));
                }
                registrationId = hex.toString();
            }
        }
        callback.onSuccess(registrationId);
    }

    public synchronized String getRegistrationId() {
        return registrationId;
    }

    /**
     * Binds the alias to this device (it must be registered) and answers the callback.
     */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        synchronized (this) {
            if (registrationId == null) {
                callback.onMessage(false, "not registered");
                return;
            }
            this.alias = alias;
        }
        callback.onMessage(true, "alias " + alias + " bound");
    }

    /**
     * Test hook: the alias bound last, or null.
     */
    public synchronized String getAlias() {
        return alias;
    }

    public synchronized void setPushIntentServiceClass(Class<? extends UmengMessageService> cls) {
        pushIntentServiceClass = cls;
    }

    /**
     * Test hook: the service class messages are handed to, or null.
     */
    public synchronized Class<? extends UmengMessageService> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }

    /**
     * Test hook, the push server's part: starts the service class set with the message JSON as
     * the "body" extra. Returns false, and nothing is started, when no class is set.
     */
    public boolean deliver(String body) {
        Class<? extends UmengMessageService> cls = getPushIntentServiceClass();
        if (cls == null) {
            return false;
        }
        context.startService(new Intent(context, cls).putExtra("body", body));
        return true;
    }
}
