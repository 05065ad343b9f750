package app.clock.listeners;

import android.view.View;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Flips the "orientation" preference and shows the matching label.
 */
public final class OrientationToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public OrientationToggleListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity a = this.activity;
        TextView textView;
        int resId;
        // A missing key counts as true, which is shown as vertical. The first tap switches to
        // horizontal.
        boolean bool = a.prefs.getBoolean("orientation", true);
        if (bool) {
            PreferenceUtil.saveBoolean(a.prefs, "orientation", false);
            textView = a.orientationSummary;
            resId = R.string.horizontal;
        } else {
            PreferenceUtil.saveBoolean(a.prefs, "orientation", true);
            textView = a.orientationSummary;
            resId = R.string.vertical;
        }
        String str = a.getResources().getString(resId);
        textView.setText(str);
        // !bool is the value just saved, so orientationSwitch always matches the stored preference.
        a.orientationSwitch.setChecked(!bool);
    }
}
