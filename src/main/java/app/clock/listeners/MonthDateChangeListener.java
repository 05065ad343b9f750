/*
 * Reacts to the long month-name checkbox in settings. It stores the flag, replaces the activity's
 * shared monthNameFormat and monthNameText fields, and then hands the redraw to a new
 * DateStyleCheckListener. The constructor values go to that listener unchanged, and the activity
 * fields are set before it is called.
 */
package app.clock.listeners;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves the long month box ("monthExtendedDate"), rebuilds the month name part of the sample date
 * and shows the sample again in the stored style.
 */
public final class MonthDateChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final Date date;
    public final DateFormat dateFormat;
    public final TextView dateView;

    public MonthDateChangeListener(SettingsActivity activity, Date date, DateFormat dateFormat, TextView dateView) {
        this.activity = activity;
        this.date = date;
        this.dateFormat = dateFormat;
        this.dateView = dateView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PreferenceUtil.saveBoolean(activity.prefs, "monthExtendedDate", isChecked);
        // Same month name form as the dialog builds: "March" or "Mar".
        activity.monthNameFormat = isChecked ? new SimpleDateFormat("MMMM", activity.locale) : new SimpleDateFormat("MMM", activity.locale);
        // Formats the sample date held by this listener, not the current time.
        String monthName = activity.monthNameFormat.format(date);
        // Only the first letter is upper-cased, so "MAR" becomes "Mar" and "march" becomes
        // "March". The case changes use the default locale, not activity.locale.
        activity.monthNameText = monthName.substring(0, 1).toUpperCase() + monthName.substring(1).toLowerCase();
        // The leading-zero box's listener joins the parts in the stored style and shows them.
        new DateStyleCheckListener(activity, date, dateFormat, dateView).onCheckedChanged(compoundButton, activity.prefs.getBoolean("zeroDate", true));
    }
}
