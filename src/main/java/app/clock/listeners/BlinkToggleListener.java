/*
 * Reads the current "blink" flag from the activity's shared preferences, writes its inverse
 * through PreferenceUtil, and brings the activity's widgets in line with the new state in a single
 * click.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Flips the "blink" preference, keeps separatorBlinkSwitch checked to match, and updates separatorBlinkSummary.
 */
public final class BlinkToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public BlinkToggleListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity a = this.activity;
        TextView textView;
        int resId;
        // The default is false, so with nothing stored the first click turns blinking on.
        boolean bool = a.prefs.getBoolean("blink", false);
        if (bool) {
            PreferenceUtil.saveBoolean(a.prefs, "blink", false);
            a.separatorBlinkSwitch.setChecked(false);
            textView = a.separatorBlinkSummary;
            resId = R.string.separator_not_blinking;
        } else {
            PreferenceUtil.saveBoolean(a.prefs, "blink", true);
            a.separatorBlinkSwitch.setChecked(true);
            textView = a.separatorBlinkSummary;
            resId = R.string.separator_blinking;
        }
        // Each branch chooses both the summary TextView and a string id, and the text is set once
        // here, so any new state must assign both.
        textView.setText(a.getResources().getText(resId));
    }
}
