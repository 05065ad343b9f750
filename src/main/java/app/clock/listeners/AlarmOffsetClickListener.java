/*
 * Shows a dialog for choosing the alarm offset when the view is clicked. The NumberPicker runs
 * over positions 0..120 but displays them as -60..60, so the stored "alarmOffset" value (default
 * 5) is shifted by 60 to pick the start position. The OK button's AlarmOffsetListener receives
 * both the picker and the dialog.
 */
package app.clock.listeners;

import androidx.appcompat.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class AlarmOffsetClickListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;

    public @Override void onClick(View v) {
        final AppCompatDialog offsetDialog = new AppCompatDialog(settingsActivity, R.style.PreferencesTheme);
        offsetDialog.setContentView(R.layout.dialog_alarm_offset);
        NumberPicker alarmOffsetPicker = (NumberPicker) offsetDialog.findViewById(R.id.alarmOffsetPicker);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling rather than typed.
        alarmOffsetPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        alarmOffsetPicker.setMinValue(0);
        alarmOffsetPicker.setMaxValue(120);
        // With wrapping off, scrolling stops at -60 and 60 instead of jumping from one end to the
        // other.
        alarmOffsetPicker.setWrapSelectorWheel(false);
        // One label per picker position, 121 in all, because both ends 0 and 120 are included.
        final String[] sequence = new String[121];

        // Picker values 0..120 are shown as offsets -60..60
        for (int i = 0; i < 60; ++i) {
            // Position i shows i - 60, so position 0 reads "-60" and position 59 reads "-1".
            sequence[i] = String.valueOf(i - 60);
        }

        for (int i = 60; i < 121; ++i) {
            // Same formula as the first loop: position 60 reads "0" and position 120 reads "60".
            sequence[i] = String.valueOf(i - 60);
        }

        alarmOffsetPicker.setDisplayedValues(sequence);
        // The default 5 becomes position 65, which displays "5".
        alarmOffsetPicker.setValue(settingsActivity.prefs.getInt("alarmOffset", 5) + 60);
        final Button okButton = (Button) offsetDialog.findViewById(R.id.okDialog);
        okButton.setOnClickListener(new AlarmOffsetListener(settingsActivity, alarmOffsetPicker, offsetDialog));
        offsetDialog.show();
    }

    public AlarmOffsetClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }
}
