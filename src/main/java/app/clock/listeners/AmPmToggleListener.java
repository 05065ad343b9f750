/*
 * Click handler that inverts the stored "showAMPM" flag and mirrors the new value on the settings
 * screen's checkbox.
 */
package app.clock.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Flips the "showAMPM" preference and keeps showAmPmCheck state in step with it.
 */
public final class AmPmToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public AmPmToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // An unset key reads as shown, so the first click with nothing stored turns AM/PM off.
        boolean shown = activity.prefs.getBoolean("showAMPM", true);
        SharedPreferences.Editor editor = activity.prefs.edit();
        if (shown) {
            editor.putBoolean("showAMPM", false).apply();
            activity.showAmPmCheck.setChecked(false);
        } else {
            editor.putBoolean("showAMPM", true).apply();
            activity.showAmPmCheck.setChecked(true);
        }
    }
}
