/*
 * Click handler that toggles the "day" preference and keeps the widgets that depend on it
 * consistent. giornoCheck follows the stored flag, while giornoEstesoCheck, the passed layout and
 * the passed label are enabled and coloured from the new value.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class DayToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final LinearLayout layout;
    public final TextView label;

    public DayToggleListener(SettingsActivity activity, LinearLayout layout, TextView label) {
        this.activity = activity;
        this.layout = layout;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity a = this.activity;
        LinearLayout l = this.layout;
        TextView t = this.label;
        // An unset key reads as off, so the first click with nothing stored turns it on.
        boolean bool = a.prefs.getBoolean("day", false);
        int color;
        if (bool) {
            PreferenceUtil.saveBoolean(a.prefs, "day", false);
            a.giornoCheck.setChecked(false);
            a.giornoEstesoCheck.setEnabled(false);
            // When off, giornoEstesoCheck and the layout are disabled and the label turns gray, and the on branch
            // reverses all three.
            l.setEnabled(false);
            color = R.color.gray;
        } else {
            PreferenceUtil.saveBoolean(a.prefs, "day", true);
            a.giornoCheck.setChecked(true);
            a.giornoEstesoCheck.setEnabled(true);
            l.setEnabled(true);
            color = R.color.colorAccent;
        }
        // Context.getColor resolves the colour resource to an ARGB int, giving gray text when
        // "day" is off and colorAccent text when it is on.
        t.setTextColor(a.getColor(color));
    }
}
