package app.clock.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Flips the "date" preference and keeps dateCheck state in step with it.
 */
public final class DateToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public DateToggleListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity a = this.activity;
        // A missing key counts as on, so the first tap turns it off.
        boolean bool = a.prefs.getBoolean("date", true);
        SharedPreferences.Editor ed2 = a.prefs.edit();
        if (bool) {
            ed2.putBoolean("date", false).apply();
            a.dateCheck.setChecked(false);
        } else {
            ed2.putBoolean("date", true).apply();
            a.dateCheck.setChecked(true);
        }
    }
}
