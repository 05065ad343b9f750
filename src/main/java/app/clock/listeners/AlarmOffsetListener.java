/*
 * Handles the confirm click of the alarm offset dialog. It stores the picker value as a signed
 * offset, sets the "five" flag and the summary line from that value, and then closes the dialog.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatDialog;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class AlarmOffsetListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final NumberPicker picker;
    public final AppCompatDialog dialog;

    public AlarmOffsetListener(SettingsActivity a, NumberPicker p, AppCompatDialog d) {
        this.activity = a;
        this.picker = p;
        this.dialog = d;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity a = this.activity;
        NumberPicker p = this.picker;
        AppCompatDialog d = this.dialog;
        // Subtracting 60 turns the picker value into a signed offset: 65 stores 5, 55 stores -5,
        // and 60 stores 0.
        a.prefs.edit().putInt("alarmOffset", p.getValue() - 60).apply();
        // A stored 0 clears "five" and hides the summary. The other branch reads the offset back
        // from prefs, and apply() updates the in-memory copy at once, so the text shows the value
        // just stored rather than the default 5.
        if (p.getValue() != 60) {
            PreferenceUtil.saveBoolean(a.prefs, "five", true);
            a.fiveSummary.setVisibility(View.VISIBLE);
            a.fiveSummary.setText(
                    String.format(
                            a.getResources().getString(R.string.alarmOffset),
                            a.prefs.getInt("alarmOffset", 5)
                    )
            );
        } else {
            PreferenceUtil.saveBoolean(a.prefs, "five", false);
            a.fiveSummary.setVisibility(View.GONE);
        }
        d.dismiss();
    }
}
