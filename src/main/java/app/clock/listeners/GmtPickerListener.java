/*
 * Value-change handler for the GMT wheel in settings. It writes the offset through PrefWriter and
 * updates the summary on every step of the wheel.
 */
package app.clock.listeners;

import android.widget.NumberPicker;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Stores the manual offset picked on the GMT wheel and shows its label. The wheel index is the
 * stored "GMT" value plus 12, the same index the clocks use in their zone arrays.
 */
public final class GmtPickerListener implements NumberPicker.OnValueChangeListener {
    public final SettingsActivity activity;

    public GmtPickerListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Example: wheel index 15 stores 3, and index 0 stores -12.
        PrefWriter.saveInt(activity.prefs, "GMT", newVal - 12);
        // gmtOffsets is indexed by the wheel value, not by the stored offset.
        activity.gmtSummary.setText(activity.gmtOffsets[newVal]);
    }
}
