package app.clock.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Flips the "showAMPM" preference and keeps showAmPmCheck state in step with it.
 */
public final class AmPmToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public AmPmToggleListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity a = this.activity;
        // A missing key counts as on, so the first tap turns AM/PM display off.
        boolean bool = a.prefs.getBoolean("showAMPM", true);
        SharedPreferences.Editor ed2 = a.prefs.edit();
        if (bool) {
            ed2.putBoolean("showAMPM", false).apply();
            a.showAmPmCheck.setChecked(false);
        } else {
            ed2.putBoolean("showAMPM", true).apply();
            a.showAmPmCheck.setChecked(true);
        }
    }
}
