/*
 * Turns the weather display on or off from the settings screen. Turning it off unticks the
 * checkbox, disables the Celsius and design rows and greys their texts. Turning it on re-enables
 * them in the accent colour and then checks for fine location permission. Without it, the code
 * either shows a rationale dialog whose OK button makes the request through
 * LocationPermissionListener, or asks directly; both paths use request code 99.
 */
package app.clock.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class MeteoToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;


    public MeteoToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final SettingsActivity activity = this.activity;

        // The stored flag decides the branch and defaults to off, so the first click turns weather
        // on.
        if (activity.prefs.getBoolean("showMeteo", false)) {
            activity.showMeteoCheck.setChecked(false);

            activity.celsiusLayout.setEnabled(false);
            activity.celsiusSwitch.setEnabled(false);
            activity.celsiusLabel.setTextColor(activity.getColor(R.color.gray));
            activity.celsiusSummary.setTextColor(activity.getColor(R.color.gray));

            activity.meteoDesignLayout.setEnabled(false);
            activity.meteoDesignSwitch.setEnabled(false);
            activity.meteoDesignLabel.setTextColor(activity.getColor(R.color.gray));
            activity.meteoDesignSummary.setTextColor(activity.getColor(R.color.gray));

            // Turning weather off leaves the location permission as it is.
            PreferenceUtil.saveBoolean(activity.prefs, "showMeteo", false);

        } else {
            activity.showMeteoCheck.setChecked(true);
            activity.celsiusLayout.setEnabled(true);
            activity.celsiusSwitch.setEnabled(true);
            activity.celsiusLabel.setTextColor(activity.getColor(R.color.colorAccent));
            activity.celsiusSummary.setTextColor(activity.getColor(R.color.colorAccent));

            activity.meteoDesignLayout.setEnabled(true);
            activity.meteoDesignSwitch.setEnabled(true);
            activity.meteoDesignLabel.setTextColor(activity.getColor(R.color.colorAccent));
            activity.meteoDesignSummary.setTextColor(activity.getColor(R.color.colorAccent));
            // The flag is saved as on before the permission check, so it stays on even if the user
            // then denies the permission.
            activity.prefs.edit().putBoolean("showMeteo", true).apply();
            // When permission is already granted, nothing more happens.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // The rationale dialog appears when the system asks for one; the request is
                    // made only after its OK button is pressed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle(activity.getResources().getString(R.string.meteoShow));
                    builder.setMessage(activity.getResources().getString(R.string.messagePosition));

                    builder.setPositiveButton(android.R.string.ok, new LocationPermissionListener(activity));

                    AlertDialog dialog = builder.create();
                    dialog.show();


                } else {
                    // Otherwise the permission is requested at once with code 99, the same code
                    // the rationale path uses.
                    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                    activity.validateRequestPermissionsRequestCode(99);
                    activity.requestPermissions(permissions, 99);

                }

            }
        }
    }
}
