/*
 * Switches the time-zone offset between automatic and manual on the settings screen. Each click
 * reads "GMTAuto", flips it, and brings the switch, offset picker, offset summary and the clock
 * and alarm option rows in line with the new state. Turning automatic off also writes "GMT" from
 * the time zone's DST savings and sets both "GMTtoClock" and "GMTtoAlarm" to true. Turning it on
 * hides the picker and the two rows and shows the localized "automatic" label.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.widget.SwitchCompat;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class GmtAutoListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final SwitchCompat autoSwitch;
    public final NumberPicker gmtPicker;
    public final CheckBox clockCheck;
    public final CheckBox alarmCheck;
    public final LinearLayout clockRow;
    public final LinearLayout alarmRow;

    public GmtAutoListener(final SettingsActivity activity, final SwitchCompat autoSwitch, final NumberPicker gmtPicker,
                           final CheckBox clockCheck, final CheckBox alarmCheck, final LinearLayout clockRow,
                           final LinearLayout alarmRow) {
        this.activity = activity;
        this.autoSwitch = autoSwitch;
        this.gmtPicker = gmtPicker;
        this.clockCheck = clockCheck;
        this.alarmCheck = alarmCheck;
        this.clockRow = clockRow;
        this.alarmRow = alarmRow;
    }

    @Override
    public final void onClick(final View view) {
        final SettingsActivity activity = this.activity;
        final SwitchCompat autoSwitch = this.autoSwitch;
        final NumberPicker gmtPicker = this.gmtPicker;
        final CheckBox clockCheck = this.clockCheck;
        final CheckBox alarmCheck = this.alarmCheck;
        final LinearLayout clockRow = this.clockRow;
        final LinearLayout alarmRow = this.alarmRow;
        // The stored preference, not the switch, decides the branch; a missing key counts as
        // automatic, so the first click selects manual.
        if (activity.prefs.getBoolean("GMTAuto", true)) {
            autoSwitch.setChecked(false);

            activity.prefs.edit().putBoolean("GMTAuto", false).apply();
            gmtPicker.setEnabled(true);
            // "GMT" is written here before the next two lines read it back.
            activity.prefs.edit().putInt("GMT", activity.timeZone.getDSTSavings()).apply();
            // The summary and picker index is the stored offset plus 12, so a stored 0 lands on
            // entry 12; gmtOffsets needs an entry for every index this can produce.
            activity.gmtSummary.setText(activity.gmtOffsets[activity.prefs.getInt("GMT", 0) + 12]);
            gmtPicker.setValue(activity.prefs.getInt("GMT", 0) + 12);
            gmtPicker.setVisibility(View.VISIBLE);

            // Manual mode starts with the offset applied to both clock and alarm, and both
            // checkboxes are ticked to match.
            PreferenceUtil.saveBoolean(activity.prefs, "GMTtoClock", true);
            activity.prefs.edit().putBoolean("GMTtoAlarm", true).apply();
            clockCheck.setChecked(true);
            alarmCheck.setChecked(true);
            clockRow.setVisibility(View.VISIBLE);
            alarmRow.setVisibility(View.VISIBLE);

        } else {
            // In automatic mode the picker is disabled and hidden; "GMTtoClock" and "GMTtoAlarm"
            // keep their last values.
            autoSwitch.setChecked(true);

            PreferenceUtil.saveBoolean(activity.prefs, "GMTAuto", true);
            activity.prefs.edit().putInt("GMT", activity.timeZone.getDSTSavings()).apply();
            gmtPicker.setEnabled(false);
            gmtPicker.setVisibility(View.GONE);
            activity.gmtSummary.setText(activity.getResources().getString(R.string.automatic));

            // The clock and alarm rows are hidden, not just disabled.
            clockRow.setVisibility(View.GONE);
            alarmRow.setVisibility(View.GONE);
        }
    }
}
