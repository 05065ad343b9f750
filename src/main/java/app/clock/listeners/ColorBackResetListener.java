/*
 * On click, resets the background colour choice to index 0 and shows that entry's label from
 * backgroundColorLabels in the background summary.
 */
package app.clock.listeners;

import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class ColorBackResetListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ColorBackResetListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        PrefWriter.saveInt(activity.prefs, "colorBack", 0);
        // The label index is read back from the preferences, not taken from the constant written
        // above.
        activity.colorBackgroundSummary.setText(SettingsActivity.backgroundColorLabels[activity.prefs.getInt("colorBack", 0)]);
    }
}
