/*
 * Flips the "dayEsteso" preference (default false) on each click and sets giornoEstesoCheck from
 * the new value. The check box follows the stored flag rather than its own click state.
 */
package app.clock.listeners;

import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class ExtendedDayToggleListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;

    public ExtendedDayToggleListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean enabled = !settingsActivity.prefs.getBoolean("dayEsteso", false);
        settingsActivity.prefs.edit().putBoolean("dayEsteso", enabled).apply();
        settingsActivity.giornoEstesoCheck.setChecked(enabled);
    }
}
