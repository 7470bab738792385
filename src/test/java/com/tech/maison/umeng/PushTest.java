/*
 * Robolectric tests of the app's push wiring. setUp takes the test application and its PushAgent.
 * login stores a user and reruns the application start, and push hands a body to the agent and
 * then runs the service it started. registration checks what the start sets up before and after a
 * stored user exists. message checks that a push is dropped, tracked or posted depending on its
 * body.
 */
package com.tech.maison.umeng;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tech.maison.MyApplication;
import com.tech.maison.SharedPrefUtil;
import com.tech.maison.netdata.model.UserInfoEntity;
import com.tech.maison.ui.MainActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private PushAgent agent;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        agent = PushAgent.getInstance(app);
    }

    private void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUid("42");
        // The user must be saved before onCreate is rerun, because the alias ("user_42" for uid
        // "42") and the intent service appear only once a stored user exists.
        SharedPrefUtil.saveUserInfo(user);
        ((MyApplication) app).onCreate();
    }

    // The start registers and saves the token; only a stored user gets the alias and the service.
    @Test
    public void registration() {
        String token = agent.getRegistrationId();
        assertFalse(token.isEmpty());
        // The start keeps the agent's registration id as the device token.
        assertEquals(token, SharedPrefUtil.getDeviceToken());
        assertNull(agent.getAlias());
        assertNull(agent.getPushIntentServiceClass());
        login();
        assertEquals("user_42", agent.getAlias());
        assertEquals(MyPushIntentService.class, agent.getPushIntentServiceClass());
    }

    private void push(String body) {
        assertTrue(agent.deliver(body));
        // Robolectric only records a started service, so the intent is taken from the shadow
        // application, and the service is built and started by hand with flags 0 and startId 1.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MyPushIntentService.class, intent).create().startCommand(0, 1);
    }

    // A body that doesn't parse posts nothing; a JSON one is tracked and opens MainActivity.
    @Test
    public void message() {
        login();
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        push("not json");
        // Zero posted notifications shows the unparsable body was dropped before any post.
        assertEquals(0, nm.size());
        assertTrue(UTrack.getInstance(app).getClickedMessages().isEmpty());
        push("{\"ticker\":\"New\",\"title\":\"Sale\",\"text\":\"Half price\",\"custom\":\"x\"}");
        // The clicked message at index 0 is this push's, since the non-JSON push tracked nothing.
        assertEquals("Sale", UTrack.getInstance(app).getClickedMessages().get(0).title);
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("Sale", shadowOf(n).getContentTitle().toString());
        assertEquals("Half price", shadowOf(n).getContentText().toString());
        // The content intent is a PendingIntent, and the Intent saved in it must name MainActivity
        // as its component.
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
