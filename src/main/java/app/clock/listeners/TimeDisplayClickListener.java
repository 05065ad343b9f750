/*
 * Click handler for the digits row in settings. It updates the stored flag, the switch and the
 * summary together so that all three show the same state.
 */
package app.clock.listeners;

import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Flips "numeri" (Latin digits on the clock) and previews the given time in the chosen digits:
 * Locale.US when on, the settings locale when off.
 */
public final class TimeDisplayClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final Date date;

    public TimeDisplayClickListener(SettingsActivity activity, Date date) {
        this.activity = activity;
        this.date = date;
    }

    @Override
    public final void onClick(View view) {
        // The default is false, so the first click on a fresh install stores true.
        boolean latin = !activity.prefs.getBoolean("numeri", false);
        PreferenceUtil.saveBoolean(activity.prefs, "numeri", latin);
        activity.numeriSwitch.setChecked(latin);
        // With HH the preview is in 24-hour form: 14:05 under Locale.US reads "14:05", while a
        // locale with its own digits shows those digits.
        activity.numeriSummary.setText(new SimpleDateFormat("HH:mm", latin ? Locale.US : activity.locale).format(date));
    }
}
