package app.clock.listeners;

import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Flips "second" (default false) and sets secondCheck from the new value so both stay in step.
 */
public final class SecondToggleListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;

    public SecondToggleListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean enabled = !settingsActivity.prefs.getBoolean("second", false);
        settingsActivity.prefs.edit().putBoolean("second", enabled).apply();
        settingsActivity.secondCheck.setChecked(enabled);
    }
}
