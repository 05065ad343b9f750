/*
 * Click handler that flips the "orientation" preference, where true stands for vertical and false
 * for horizontal. It then shows the matching word in orientationSummary.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class OrientationToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public OrientationToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TextView textView;
        int resId;
        // An unset key reads as vertical, so the first click with nothing stored switches to
        // horizontal.
        boolean vertical = activity.prefs.getBoolean("orientation", true);
        if (vertical) {
            PreferenceUtil.saveBoolean(activity.prefs, "orientation", false);
            textView = activity.orientationSummary;
            resId = R.string.horizontal;
        } else {
            PreferenceUtil.saveBoolean(activity.prefs, "orientation", true);
            textView = activity.orientationSummary;
            resId = R.string.vertical;
        }
        textView.setText(activity.getResources().getString(resId));
        // !vertical is the value just saved, so orientationSwitch always matches the stored
        // preference.
        activity.orientationSwitch.setChecked(!vertical);
    }
}
