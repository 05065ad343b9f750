/*
 * Switches the weather display between the minimal and sketch designs on click. The choice is
 * stored under "MeteoDesign", and the summary text and switch are updated to match.
 */
package app.clock.listeners;

import android.view.View;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class MeteoDesignListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public MeteoDesignListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final SettingsActivity activity = this.activity;
        final boolean minimalDesign;
        final int stringId;
        // A missing key counts as minimal, so the first click selects sketch; the switch is
        // checked only for the minimal design.
        if (activity.prefs.getBoolean("MeteoDesign", true)) {
            PreferenceUtil.saveBoolean(activity.prefs, "MeteoDesign", false);
            minimalDesign = false;
            stringId = R.string.MeteoDesignSketch;
        } else {
            PreferenceUtil.saveBoolean(activity.prefs, "MeteoDesign", true);
            minimalDesign = true;
            stringId = R.string.MeteoDesignMinimal;
        }
        // The summary and switch are set from the branch's own values, not read back from the
        // preferences.
        activity.meteoDesignSummary.setText(activity.getResources().getString(stringId));
        activity.meteoDesignSwitch.setChecked(minimalDesign);
    }
}
