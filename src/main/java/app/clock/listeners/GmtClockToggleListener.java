/*
 * Toggles whether the manual GMT offset applies to the clock, stored as "GMTtoClock" (default
 * true), and sets the check box to the new value. It mirrors GmtAlarmToggleListener with the two
 * keys swapped. Turning the clock option off while "GMTtoAlarm" is already off moves to automatic
 * mode: it checks the auto switch, saves "GMTAuto", rewrites "GMT", disables and hides the picker,
 * shows the automatic summary and hides both layouts. Turning it on only updates the flag and the
 * box.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.widget.SwitchCompat;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class GmtClockToggleListener implements View.OnClickListener {
    public final SwitchCompat autoSwitch;
    public final LinearLayout firstLayout;
    public final CheckBox gmtClockCheckBox;
    public final NumberPicker offsetPicker;
    public final LinearLayout secondLayout;
    /**
     * The picker, switch and layouts are passed in by the caller, and this listener only changes
     * their state.
     */
    public final SettingsActivity settingsActivity;

    public GmtClockToggleListener(SettingsActivity settingsActivity2, CheckBox checkBox, SwitchCompat switchCompat, NumberPicker numberPicker, LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.settingsActivity = settingsActivity2;
        this.gmtClockCheckBox = checkBox;
        this.autoSwitch = switchCompat;
        this.offsetPicker = numberPicker;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity2 = this.settingsActivity;
        // A missing key counts as true, so the first click when nothing is stored turns the clock
        // option off.
        if (settingsActivity2.prefs.getBoolean("GMTtoClock", true)) {
            settingsActivity2.prefs.edit().putBoolean("GMTtoClock", false).apply();
            this.gmtClockCheckBox.setChecked(false);
            // With neither clock nor alarm using the manual offset, fall back to automatic mode
            if (!settingsActivity2.prefs.getBoolean("GMTtoAlarm", true)) {
                this.autoSwitch.setChecked(true);
                PreferenceUtil.saveBoolean(settingsActivity2.prefs, "GMTAuto", true);
                // In automatic mode "GMT" is reset to the zone's DST savings; the dialog set the
                // zone to plain GMT, so that is 0.
                settingsActivity2.prefs.edit().putInt("GMT", settingsActivity2.timeZone.getDSTSavings()).apply();
                this.offsetPicker.setEnabled(false);
                // 8 is View.GONE, so the hidden picker and layouts also give up their space.
                this.offsetPicker.setVisibility(8);
                settingsActivity2.gmtSummary.setText(settingsActivity2.getResources().getString(R.string.automatic));
                this.firstLayout.setVisibility(8);
                this.secondLayout.setVisibility(8);
            }
        } else {
            // Re-enabling leaves automatic mode and the hidden controls as they are.
            settingsActivity2.prefs.edit().putBoolean("GMTtoClock", true).apply();
            this.gmtClockCheckBox.setChecked(true);
        }
    }
}
