/*
 * Turns each incoming push message into a system notification. onMessage parses the message body
 * into a UMessage, logs its fields, records a click statistic, and passes ticker, title and text
 * to sendNotification. That method builds the notification with a content intent that opens
 * MainActivity and posts it under a fixed id.
 */
package com.tech.maison.umeng;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.dorbeto.base.util.AppUtil;
import com.dorbeto.base.util.LogUtil;
import com.tech.maison.R;
import com.tech.maison.ui.MainActivity;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
    private static final String TAG = MyPushIntentService.class.getName();
    /**
     * One fixed id, so each new push replaces the previous notification instead of adding another.
     */
    int notification_id=999;
    NotificationManager notificationManager;
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            //通过 "body" 取得消息体
            String message = intent.getStringExtra("body");
            // A body that fails to parse throws. The catch below logs it, and no notification is
            // posted.
            UMessage msg = new UMessage(new JSONObject(message));
            LogUtil.i("----message==="+message);
            LogUtil.i("----custom===" + msg.custom);
            LogUtil.i("----title===" + msg.title);
            LogUtil.i("----text===" + msg.text);
            // The flag is fixed to true, so trackMsgClick runs for every parsed message and the
            // dismiss branch is not taken.
            boolean isClickOrDismis = true;
            if(isClickOrDismis){
                //点击或忽略消息时，使关于此条消息的统计功能生效
                UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            } else {
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
            }
            sendNotification(context, msg.ticker, msg.title, msg.text);
        } catch (Exception e) {
            LogUtil.i("----message not shown---" + e);
        }
    }

    //判断app进程是否在运行
    private boolean isLive(Context con, String pkgname) {
        boolean islive = false;
        ActivityManager am = (ActivityManager) con.getSystemService(ACTIVITY_SERVICE);
        // Looks at up to 100 running tasks; on newer Android versions this call returns only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        Iterator<ActivityManager.RunningTaskInfo> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo info = iterator.next();
            // A task counts only when both its top and its base activity belong to the package.
            if (info.topActivity.getPackageName().equals(pkgname)
                    && info.baseActivity.getPackageName().equals(pkgname)) {
                islive = true;
                break;
            }
        }
        return islive;
    }

    private void sendNotification(Context con, String ticker, String title, String text) {
        Notification.Builder notificationBuilder = new Notification.Builder(con);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(con.getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setTicker(ticker);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        // The notification is removed when the user taps it.
        notificationBuilder.setAutoCancel(true);

        // Each of the three branches attaches the same PendingIntent to MainActivity, so tapping
        // opens MainActivity whether the app runs in front, in the background, or not at all.
        if (isLive(con,"com.tech.maison")) {//运行中
            if (AppUtil.isAppBackground(con)) {//后台运行
                Intent intent = new Intent(con, MainActivity.class);
                // Request code 0 and no flags, so a later identical intent gets back the existing
                // PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(con,0,intent,0);
                notificationBuilder.setContentIntent(contentIntent);
            } else {//前台运行
                Intent intent = new Intent(con, MainActivity.class);
                PendingIntent contentIntent = PendingIntent.getActivity(con,0,intent,0);
                notificationBuilder.setContentIntent(contentIntent);
            }
        } else {//进程已死
            Intent intent = new Intent(con, MainActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(con,0,intent,0);
            notificationBuilder.setContentIntent(contentIntent);
        }

        // DEFAULT_ALL applies the default sound, vibration and lights.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = notificationBuilder.build();
        // Fetched from the service itself rather than from con, and stored in the field again on
        // each call.
        notificationManager = (NotificationManager) getSystemService(android.app.Service.NOTIFICATION_SERVICE);
        notificationManager.notify(notification_id, notification);
    }
}
