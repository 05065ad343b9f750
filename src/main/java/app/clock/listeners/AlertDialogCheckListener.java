/*
 * Saves each change of the checkbox to the "AlertDialog" boolean preference.
 * ScreenOffToggleListener skips its warning dialog while that value is true.
 */
package app.clock.listeners;

import android.widget.CompoundButton;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class AlertDialogCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;

    public @Override void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        settingsActivity.prefs.edit().putBoolean("AlertDialog", isChecked).apply();
    }

    public AlertDialogCheckListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }
}
