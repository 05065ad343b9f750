/*
 * Reacts to the long-weekday checkbox in settings. It stores the flag, replaces the activity's
 * shared dayFormat and dayOfWeekText fields, and then hands the redraw to a new
 * DateStyleCheckListener. The four constructor values go to that listener unchanged, and the
 * activity fields are written before it is called.
 */
package app.clock.listeners;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves the long weekday box ("dayExtendedDate"), rebuilds the weekday part of the sample date and
 * shows the sample again in the stored style.
 */
public final class DayDateChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final Date date;
    public final DateFormat dateFormat;
    public final TextView dateView;

    public DayDateChangeListener(SettingsActivity activity, Date date, DateFormat dateFormat, TextView dateView) {
        this.activity = activity;
        this.date = date;
        this.dateFormat = dateFormat;
        this.dateView = dateView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PreferenceUtil.saveBoolean(activity.prefs, "dayExtendedDate", isChecked);
        // Same weekday form as the dialog builds: "Monday - " or "Mon - ".
        activity.dayFormat = isChecked ? new SimpleDateFormat("EEEE - ", activity.locale) : new SimpleDateFormat("EEE - ", activity.locale);
        // Formats the sample date held by this listener, not the current time.
        String dayName = activity.dayFormat.format(date);
        // Only the first letter is upper-cased, so "MONDAY - " or "monday - " both become "Monday
        // - ". The case changes use the default locale, not activity.locale.
        activity.dayOfWeekText = dayName.substring(0, 1).toUpperCase() + dayName.substring(1).toLowerCase();
        // The leading-zero box's listener joins the parts in the stored style and shows them.
        new DateStyleCheckListener(activity, date, dateFormat, dateView).onCheckedChanged(compoundButton, activity.prefs.getBoolean("zeroDate", true));
    }
}
