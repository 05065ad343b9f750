package app.clock.listeners;

import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Flips "second" (default false) and sets secondCheck from the new value so both stay in step.
 */
public final class SecondToggleListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;

    public SecondToggleListener(SettingsActivity settingsActivity2) {
        this.settingsActivity = settingsActivity2;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity2 = this.settingsActivity;
        boolean enabled = !settingsActivity2.prefs.getBoolean("second", false);
        settingsActivity2.prefs.edit().putBoolean("second", enabled).apply();
        settingsActivity2.secondCheck.setChecked(enabled);
    }
}
