/*
 * Saves each change of the checkbox to the "DisclaimerDialog" boolean preference. apply() updates
 * the in-memory value at once and writes it to disk in the background.
 */
package app.clock.listeners;

import android.widget.CompoundButton;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class DisclaimerCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;

    public @Override void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        settingsActivity.prefs.edit().putBoolean("DisclaimerDialog", isChecked).apply();
    }

    public DisclaimerCheckListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }
}
