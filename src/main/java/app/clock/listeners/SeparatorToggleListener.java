package app.clock.listeners;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Flips the landscape separator setting. The blink controls stay enabled while either separator is
 * on.
 */
public final class SeparatorToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final RelativeLayout layout;
    public final TextView label;

    public SeparatorToggleListener(SettingsActivity a, RelativeLayout l, TextView t) {
        this.activity = a;
        this.layout = l;
        this.label = t;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity a = this.activity;
        RelativeLayout l = this.layout;
        TextView t = this.label;
        // A missing landscape key counts as on, and a missing portrait key as off.
        boolean bool = a.prefs.getBoolean("separatorLand", true);
        int color;
        if (bool) {
            PreferenceUtil.saveBoolean(a.prefs, "separatorLand", false);
            a.separatorLandCheck.setChecked(false);
        } else {
            PreferenceUtil.saveBoolean(a.prefs, "separatorLand", true);
            a.separatorLandCheck.setChecked(true);
        }
        // This reads the value just saved. For example, turning landscape off while portrait is
        // off disables separatorBlinkSwitch and the layout and grays both labels.
        if (a.prefs.getBoolean("separatorLand", true) || a.prefs.getBoolean("separatorPortrait", false)) {
            l.setEnabled(true);
            a.separatorBlinkSwitch.setEnabled(true);
            color = R.color.colorAccent;
        } else {
            l.setEnabled(false);
            a.separatorBlinkSwitch.setEnabled(false);
            color = R.color.gray;
        }
        t.setTextColor(a.getColor(color));
        a.separatorBlinkSummary.setTextColor(a.getColor(color));
    }
}
