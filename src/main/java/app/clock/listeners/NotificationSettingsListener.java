/*
 * Opens the system settings for this app's notifications when clicked. On Android 8.0 (API 26) and
 * later it launches the app notification settings screen with the package name as an extra.
 * Earlier versions lack that screen, so the app details page is opened through a package URI
 * instead.
 */
package app.clock.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

public final class NotificationSettingsListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;

    public NotificationSettingsListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.settingsActivity;
        // requireNonNull fails at once with NullPointerException if the listener was built without
        // an activity.
        Objects.requireNonNull(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            activity.startActivity(intent);
            return;
        }
        // Example: a package named a.b gives the data URI "package:a.b".
        Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        StringBuilder builder = new StringBuilder("package:");
        builder.append(activity.getPackageName());
        detailsIntent.setData(Uri.parse(builder.toString()));
        activity.startActivity(detailsIntent);
    }
}
