/*
 * Click handler that flips the landscape separator preference "separatorLand" and its checkbox. It
 * then uses both separator settings to decide whether the blink option stays usable. If either the
 * landscape or the portrait separator is on, the blink switch and the passed layout are enabled
 * and coloured with the accent; otherwise they are disabled and grayed.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class SeparatorToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final RelativeLayout layout;
    public final TextView label;

    public SeparatorToggleListener(SettingsActivity activity, RelativeLayout layout, TextView label) {
        this.activity = activity;
        this.layout = layout;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        // An unset key reads as on, so the first click with nothing stored turns the landscape
        // separator off.
        boolean landscapeOn = activity.prefs.getBoolean("separatorLand", true);
        int color;
        if (landscapeOn) {
            PreferenceUtil.saveBoolean(activity.prefs, "separatorLand", false);
            activity.separatorLandCheck.setChecked(false);
        } else {
            PreferenceUtil.saveBoolean(activity.prefs, "separatorLand", true);
            activity.separatorLandCheck.setChecked(true);
        }
        // This reads the value just saved. For example, turning landscape off while portrait is
        // off disables separatorBlinkSwitch and the layout and grays both labels.
        if (activity.prefs.getBoolean("separatorLand", true) || activity.prefs.getBoolean("separatorPortrait", false)) {
            layout.setEnabled(true);
            activity.separatorBlinkSwitch.setEnabled(true);
            color = R.color.colorAccent;
        } else {
            layout.setEnabled(false);
            activity.separatorBlinkSwitch.setEnabled(false);
            color = R.color.gray;
        }
        // The passed label and separatorBlinkSummary get the same colour, so both show whether the
        // blink setting is available.
        label.setTextColor(activity.getColor(color));
        activity.separatorBlinkSummary.setTextColor(activity.getColor(color));
    }
}
