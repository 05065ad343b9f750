package app.clock.listeners;

import android.Manifest;
import android.content.DialogInterface;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Positive-button handler of the location rationale dialog; it asks the system for fine location
 * permission with request code 99.
 */
public final class LocationPermissionListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public LocationPermissionListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final SettingsActivity activity = this.activity;
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // This code matches the one MeteoToggleListener uses for its direct request, so both paths
        // report to the activity's permission callback under 99.
        activity.validateRequestPermissionsRequestCode(99);
        activity.requestPermissions(permissions, 99);
    }
}
