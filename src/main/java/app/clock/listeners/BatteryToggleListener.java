/*
 * Flips the "battery" preference (default false) on each click and sets the passed check box from
 * the new value. The box therefore follows the stored flag rather than its own click state.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.CheckBox;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class BatteryToggleListener implements View.OnClickListener {
    public final CheckBox batteryCheckBox;
    public final SettingsActivity settingsActivity;

    public BatteryToggleListener(SettingsActivity settingsActivity, CheckBox batteryCheckBox) {
        this.settingsActivity = settingsActivity;
        this.batteryCheckBox = batteryCheckBox;
    }

    @Override
    public final void onClick(View view) {
        boolean enabled = !settingsActivity.prefs.getBoolean("battery", false);
        settingsActivity.prefs.edit().putBoolean("battery", enabled).apply();
        this.batteryCheckBox.setChecked(enabled);
    }
}
