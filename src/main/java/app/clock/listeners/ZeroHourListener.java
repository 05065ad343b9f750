/*
 * Toggles the "zeroH" setting and refreshes two previews: the zero summary from calendar0830, and
 * the format summary from calendar1300 in whichever 12-hour or 24-hour format is active.
 */
package app.clock.listeners;

import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class ZeroHourListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ZeroHourListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final SettingsActivity activity = this.activity;
        // Off uses the short formats and on uses timeFormat24 and timeFormat12; in 24-hour mode
        // the format summary uses timeFormat24 either way, so only the 12-hour preview changes.
        if (activity.prefs.getBoolean("zeroH", false)) {
            PreferenceUtil.saveBoolean(activity.prefs, "zeroH", false);
            activity.zeroSwitch.setChecked(false);
            activity.zeroSummary.setText(activity.timeFormat24Short.format(activity.calendar0830.getTime()));
            activity.formatSummary.setText(activity.prefs.getBoolean("format", true)?activity.timeFormat24.format(activity.calendar1300.getTime()):activity.timeFormat12Short.format(activity.calendar1300.getTime()));
        }
        else {
            PreferenceUtil.saveBoolean(activity.prefs, "zeroH", true);
            activity.zeroSwitch.setChecked(true);
            activity.zeroSummary.setText(activity.timeFormat24.format(activity.calendar0830.getTime()));
            activity.formatSummary.setText(activity.prefs.getBoolean("format", true)?activity.timeFormat24.format(activity.calendar1300.getTime()):activity.timeFormat12.format(activity.calendar1300.getTime()));
        }
    }
}
