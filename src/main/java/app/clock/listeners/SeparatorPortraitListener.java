/*
 * Toggles the clock separator in portrait, storing "separatorPortrait" and ticking its checkbox to
 * match. It then enables or greys the blink option, depending on whether the separator is shown in
 * either orientation.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class SeparatorPortraitListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final RelativeLayout layout;
    public final TextView label;

    public SeparatorPortraitListener(final SettingsActivity activity, final RelativeLayout layout, final TextView label) {
        this.activity = activity;
        this.layout = layout;
        this.label = label;
    }

    @Override
    public final void onClick(final View view) {
        final SettingsActivity activity = this.activity;
        final RelativeLayout layout = this.layout;
        final TextView label = this.label;
        final int foregroundColorId;
        // A missing key counts as false, so the first click turns portrait on.
        if (activity.prefs.getBoolean("separatorPortrait", false)) {
            PreferenceUtil.saveBoolean(activity.prefs, "separatorPortrait", false);
            activity.separatorPortraitCheck.setChecked(false);
        } else {
            PreferenceUtil.saveBoolean(activity.prefs, "separatorPortrait", true);
            activity.separatorPortraitCheck.setChecked(true);
        }
        // The blink controls are disabled only when both landscape (default true) and portrait
        // (default false) are off; for example, landscape off with portrait just turned off greys
        // them.
        if(!activity.prefs.getBoolean("separatorLand",true)&&!activity.prefs.getBoolean("separatorPortrait",false)) {
            layout.setEnabled(false);
            activity.separatorBlinkSwitch.setEnabled(false);
            foregroundColorId = R.color.gray;
        }
        else {
            layout.setEnabled(true);
            activity.separatorBlinkSwitch.setEnabled(true);
            foregroundColorId = R.color.colorAccent;
        }
        // One colour goes to both the label and the blink summary so they match the enabled state.
        label.setTextColor(activity.getColor(foregroundColorId));
        activity.separatorBlinkSummary.setTextColor(activity.getColor(foregroundColorId));
    }
}
