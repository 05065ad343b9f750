/*
 * Runs as a long-lived service that listens for screen-off and package-replaced broadcasts through
 * a ScreenActionReceiver registered at runtime. On Android O and later it creates a silent
 * notification channel and promotes itself to the foreground with an ongoing, minimum-priority,
 * hidden notification. The static running flag is true from onCreate until onDestroy, so other
 * code can check whether the service is alive.
 */
package com.pelteria.app.hugelockscreenclock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class KeyguardService extends Service {

    public ScreenActionReceiver screenReceiver = null;
    /**
     * Static, so it is shared by the whole process and reset only when onDestroy runs.
     */
    public static boolean running = false;

    public KeyguardService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        running=true;
        screenReceiver = new ScreenActionReceiver();
        try {
            IntentFilter screenactionfilterLock = new IntentFilter();
            screenactionfilterLock.addAction(Intent.ACTION_SCREEN_OFF);
            screenactionfilterLock.addAction(Intent.ACTION_BOOT_COMPLETED);
            screenactionfilterLock.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
            screenactionfilterLock.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // A failed registration is only logged. screenReceiver stays non-null either way.
            registerReceiver(screenReceiver, screenactionfilterLock);
        } catch (Exception e) {
            System.out.println("registerReceiver(screenactionreceiverLock, screenactionreceiverLock.getFilter()); non chiamato " + e);
        }
        // Channels and startForeground with a channel id exist only from Android O onward. Older
        // versions run it as a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // The app name string serves as both the channel id and its visible name.
            String channelId=getResources().getString(R.string.app_name);
            String channelName=getResources().getString(R.string.app_name);
            // IMPORTANCE_NONE plus the secret visibility set below keep the required notification
            // out of sight as far as the system allows.
            NotificationChannel channel = new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_NONE);
            channel.setImportance(NotificationManager.IMPORTANCE_NONE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
            notificationBuilder.setContentText(getResources().getString(R.string.contentTextWidget));
            notificationBuilder.setSmallIcon(R.drawable.lock);
            notificationBuilder.setPriority(Notification.PRIORITY_MIN);
            notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
            Notification notification = notificationBuilder.build();
            // Id 101 identifies this notification. Another notification posted with the same id
            // would replace it.
            startForeground(101,notification);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it kills it. The intent is
        // ignored here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if(screenReceiver!=null)
        {    try {
                // Unregistering a receiver whose registration failed throws, so the error is
                // caught and logged.
                unregisterReceiver(screenReceiver);
            } catch (Exception e) {
                System.out.println("unregisterReceiver(screenactionreceiverLock); non chiamato " + e);
            }
        }
        running=false;
    }


}
