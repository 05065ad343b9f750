/*
 * Cycles the date separator through indexes 0, 1 and 2 on click and rebuilds the date preview with
 * the new separator. The index is stored under "separatorDate". The label is filled from the
 * separatorDate format string and activity.dateSeparators. For date styles 1 to 7,
 * activity.customDateText is rebuilt from the day, month, year and weekday pieces held on the
 * activity. Style 0 shows the given date formatted by the given DateFormat instead.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.text.DateFormat;
import java.util.Date;

public final class SeparatorDateListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final TextView label;
    public final DateFormat format;
    public final Date date;
    public final TextView display;

    public SeparatorDateListener(final SettingsActivity activity, final TextView label,
                                 final DateFormat format, final Date date, final TextView display) {
        this.activity = activity;
        this.label = label;
        this.format = format;
        this.date = date;
        this.display = display;
    }

    @Override
    public final void onClick(final View view) {
        final SettingsActivity activity = this.activity;
        final TextView label = this.label;
        final DateFormat format = this.format;
        final Date date = this.date;
        final TextView display = this.display;

        // 0 goes to 1, 1 goes to 2 and 2 goes back to 0; any other stored value is left unchanged,
        // so dateSeparators has to cover it.
        switch (activity.prefs.getInt("separatorDate", 0)) {
            case 0 -> activity.prefs.edit().putInt("separatorDate", 1).apply();
            case 1 -> activity.prefs.edit().putInt("separatorDate", 2).apply();
            case 2 -> activity.prefs.edit().putInt("separatorDate", 0).apply();
        }
        // The format string receives the separator for the new index; for example, after a click
        // from 0, it gets dateSeparators[1].
        label.setText(String.format(activity.getResources().getString(R.string.separatorDate), activity.dateSeparators[activity.prefs.getInt("separatorDate", 0)]));
        // The separator is cached on the activity, where the date assembly below reads it.
        activity.dateSeparator = activity.dateSeparators[activity.prefs.getInt("separatorDate", 0)];
        // Styles 1 to 7 assemble the date by hand. Any other style leaves customDateText as it was.
        switch (activity.prefs.getInt("dateStyle", 0)) {
            // Style 1 is day, month number, year; with "-" as separator it gives
            // dayOfMonthText-monthNumText-yearText.
            case 1 -> activity.customDateText = (activity.dayOfMonthText + activity.dateSeparator + activity.monthNumText + activity.dateSeparator + activity.yearText);
            case 2 -> activity.customDateText = (activity.monthNumText + activity.dateSeparator + activity.dayOfMonthText + activity.dateSeparator + activity.yearText);
            // Weekday styles put dayOfWeekText first with no separator after it, so any spacing
            // has to come from that text.
            case 3 -> activity.customDateText = (activity.dayOfWeekText + activity.dayOfMonthText + activity.dateSeparator + activity.monthNumText + activity.dateSeparator + activity.yearText);
            case 4 -> activity.customDateText = (activity.dayOfWeekText + activity.monthNumText + activity.dateSeparator + activity.dayOfMonthText + activity.dateSeparator + activity.yearText);
            case 5 -> activity.customDateText = (activity.yearText + activity.dateSeparator + activity.monthNumText + activity.dateSeparator + activity.dayOfMonthText);
            // Styles 6 and 7 use the month name instead of the month number.
            case 6 -> activity.customDateText = (activity.dayOfWeekText + activity.dayOfMonthText + activity.dateSeparator + activity.monthNameText + activity.dateSeparator + activity.yearText);
            case 7 -> activity.customDateText = (activity.dayOfWeekText + activity.monthNameText + activity.dateSeparator + activity.dayOfMonthText + activity.dateSeparator + activity.yearText);
        }
        // Style 0 ignores the separator and formats the stored date object; every other style
        // shows customDateText.
        activity.shownDateText = (activity.prefs.getInt("dateStyle", 0) == 0) ? format.format(date) : activity.customDateText;
        display.setText(activity.shownDateText);
    }
}
