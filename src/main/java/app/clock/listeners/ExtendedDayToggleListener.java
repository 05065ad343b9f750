package app.clock.listeners;

import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Flips "dayEsteso" (default false) and sets the checkbox from the new value so the two stay in
 * step.
 */
public final class ExtendedDayToggleListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;

    public ExtendedDayToggleListener(SettingsActivity settingsActivity2) {
        this.settingsActivity = settingsActivity2;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity2 = this.settingsActivity;
        boolean enabled = !settingsActivity2.prefs.getBoolean("dayEsteso", false);
        settingsActivity2.prefs.edit().putBoolean("dayEsteso", enabled).apply();
        settingsActivity2.giornoEstesoCheck.setChecked(enabled);
    }
}
