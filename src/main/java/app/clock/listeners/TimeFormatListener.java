/*
 * Switches the clock between 24-hour and 12-hour display on click. It saves "format", checks the
 * switch to match, and shows calendar1300's time in the new format as the summary. The AM/PM row
 * and checkbox are enabled only in 12-hour mode.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class TimeFormatListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final TextView label;
    public final LinearLayout row;

    public TimeFormatListener(final SettingsActivity activity, final TextView label, final LinearLayout row) {
        this.activity = activity;
        this.label = label;
        this.row = row;
    }

    @Override
    public final void onClick(final View view) {
        final SettingsActivity activity = this.activity;
        final TextView label = this.label;
        final LinearLayout row = this.row;
        // true means 24-hour and is the default, so the first click selects 12-hour.
        if (activity.prefs.getBoolean("format", true)) {
            PreferenceUtil.saveBoolean(activity.prefs, "format", false);
            // In 12-hour mode, zeroH picks timeFormat12 over timeFormat12Short, the same choice
            // ZeroHourListener makes.
            activity.formatSummary.setText(activity.prefs.getBoolean("zeroH", false)?activity.timeFormat12.format(activity.calendar1300.getTime()):activity.timeFormat12Short.format(activity.calendar1300.getTime()));
            activity.formatSwitch.setChecked(false);
            label.setTextColor(activity.getColor(R.color.colorAccent));
            row.setEnabled(true);
            activity.showAmPmCheck.setEnabled(true);
        } else {
            PreferenceUtil.saveBoolean(activity.prefs, "format", true);
            activity.formatSummary.setText(activity.timeFormat24.format(activity.calendar1300.getTime()));
            activity.formatSwitch.setChecked(true);
            // In 24-hour mode the AM/PM label is greyed, and its row and checkbox are disabled.
            label.setTextColor(activity.getColor(R.color.gray));
            row.setEnabled(false);
            activity.showAmPmCheck.setEnabled(false);
        }
    }
}
