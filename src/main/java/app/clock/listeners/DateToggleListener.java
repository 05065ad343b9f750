/*
 * Click handler that inverts the stored "date" flag and mirrors the new value on dateCheck.
 */
package app.clock.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Flips the "date" preference and keeps dateCheck state in step with it.
 */
public final class DateToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public DateToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // An unset key reads as shown, so the first click with nothing stored hides the date.
        boolean shown = activity.prefs.getBoolean("date", true);
        SharedPreferences.Editor editor = activity.prefs.edit();
        if (shown) {
            editor.putBoolean("date", false).apply();
            activity.dateCheck.setChecked(false);
        } else {
            editor.putBoolean("date", true).apply();
            activity.dateCheck.setChecked(true);
        }
    }
}
