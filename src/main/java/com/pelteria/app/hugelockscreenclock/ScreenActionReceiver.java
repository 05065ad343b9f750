/*
 * Broadcast receiver that reads the action and the default preferences on each call and takes one
 * branch per intent. Screen off starts LockActivity. User present sets "offHasToStart". Any other
 * action restarts KeyguardService, but only when "enableService" is on, the service is not already
 * running and overlays are allowed.
 */
package com.pelteria.app.hugelockscreenclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import app.clock.listeners.PreferenceUtil;

/**
 * Screen events: screen off opens the lock clock, a boot or an update restarts the lock-screen
 * service, and the user unlocking the device lets the next lock clock wake the screen again.
 */
public class ScreenActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Intent lockIntent = new Intent(context, LockActivity.class);
            // A receiver's context is not an activity, so starting an activity from it needs a new
            // task.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockIntent);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            PreferenceUtil.saveBoolean(prefs, "offHasToStart", true);
        } else if (prefs.getBoolean("enableService", false) && !KeyguardService.running && Settings.canDrawOverlays(context)) {
            // Boot and package replaced: the service starts again as MainActivity starts it.
            Intent keyguardIntent = new Intent(context, KeyguardService.class);
            // From Android 8 a service started from the background has to be started as a
            // foreground service, and it must then call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(keyguardIntent);
            } else {
                context.startService(keyguardIntent);
            }
        }
    }
}
