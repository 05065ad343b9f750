package app.clock.listeners;

import android.view.View;
import android.widget.CheckBox;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Flips the "battery" preference on each click. A missing value reads as false, so the first click
 * turns it on.
 */
public final class BatteryToggleListener implements View.OnClickListener {
    public final CheckBox batteryCheckBox;
    public final SettingsActivity settingsActivity;

    public BatteryToggleListener(SettingsActivity settingsActivity2, CheckBox checkBox) {
        this.settingsActivity = settingsActivity2;
        this.batteryCheckBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity2 = this.settingsActivity;
        boolean enabled = !settingsActivity2.prefs.getBoolean("battery", false);
        settingsActivity2.prefs.edit().putBoolean("battery", enabled).apply();
        // The checkbox is set from the new value, not read, so the box and the preference stay in
        // step.
        this.batteryCheckBox.setChecked(enabled);
    }
}
