/*
 * Reacts to a date-style radio choice by storing a style number under "dateStyle" and rebuilding
 * the date text for that style. It then enables or greys out three dependent options and updates
 * the preview and summary. Style 0 formats a fixed date with the locale dateFormat; the other
 * styles concatenate day, month, year, weekday and separator texts kept on SettingsActivity. Every
 * step after the branch reads "dateStyle" back from prefs, so an unmatched id leaves everything
 * showing the style already stored. Results go to the activity's shownDateText and customDateText
 * fields, not to this listener.
 */
package app.clock.listeners;

import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.text.DateFormat;
import java.util.Date;

public final class DateStyleListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * The three option boxes depend on the style: the first needs any style other than 0, the
     * second a style that starts with a weekday, and the third a month-name style.
     */
    public final CheckBox firstOptionBox;
    public final TextView firstOptionLabel;
    public final SettingsActivity settingsActivity;
    public final CheckBox secondOptionBox;
    public final TextView previewText;
    public final CheckBox thirdOptionBox;
    /**
     * This date and dateFormat are used only for style 0, both in shownDateText and in the
     * preview.
     */
    public final Date date;
    public final DateFormat dateFormat;

    /**
     * The constructor only keeps references; nothing is formatted or stored until a choice
     * arrives.
     */
    public DateStyleListener(SettingsActivity settingsActivity, DateFormat dateFormat, Date date, CheckBox firstOptionBox, TextView firstOptionLabel, CheckBox secondOptionBox, CheckBox thirdOptionBox, TextView previewText) {
        this.settingsActivity = settingsActivity;
        this.dateFormat = dateFormat;
        this.date = date;
        this.firstOptionBox = firstOptionBox;
        this.firstOptionLabel = firstOptionLabel;
        this.secondOptionBox = secondOptionBox;
        this.thirdOptionBox = thirdOptionBox;
        this.previewText = previewText;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        SettingsActivity settingsActivity2 = this.settingsActivity;
        // Style 0 uses the locale DateFormat. Every other style joins parts kept on the activity
        // into customDateText.
        if (i == R.id.defaultStyle) {
            settingsActivity2.prefs.edit().putInt("dateStyle", 0).apply();
            settingsActivity2.shownDateText = this.dateFormat.format(this.date);
        } else if (i == R.id.ddmmyyyy) {
            // Stored values do not follow radio order: yyyymmdd saves 5, and the month-name styles
            // save 6 and 7. The checks below and dateStyleLabels depend on these numbers, so
            // change them everywhere at once. Example: parts "D", "/", "M", "Y" give "D/M/Y".
            StringBuilder builder = PrefWriterWithBuilder.putIntAndBuild(settingsActivity2.prefs, "dateStyle", 1);
            // putIntAndBuild is given prefs, key and style number, and the parts are appended to
            // the builder it returns.
            builder.append(settingsActivity2.dayOfMonthText);
            builder.append(settingsActivity2.dateSeparator);
            builder.append(settingsActivity2.monthNumText);
            builder.append(settingsActivity2.dateSeparator);
            settingsActivity2.customDateText = builder.append(settingsActivity2.yearText).toString();
        } else if (i == R.id.mmddyyyy) {
            // Same parts as style 1 with day and month swapped: "M", "/", "D", "Y" give "M/D/Y".
            StringBuilder builder = PrefWriterWithBuilder.putIntAndBuild(settingsActivity2.prefs, "dateStyle", 2);
            builder.append(settingsActivity2.monthNumText);
            builder.append(settingsActivity2.dateSeparator);
            builder.append(settingsActivity2.dayOfMonthText);
            builder.append(settingsActivity2.dateSeparator);
            settingsActivity2.customDateText = builder.append(settingsActivity2.yearText).toString();
        } else if (i == R.id.EEEddmmyyyy) {
            StringBuilder builder = PrefWriterWithBuilder.putIntAndBuild(settingsActivity2.prefs, "dateStyle", 3);
            // Nothing is appended between dayOfWeekText and the next part, so any spacing must
            // already be in dayOfWeekText.
            builder.append(settingsActivity2.dayOfWeekText);
            // Example: weekday part "W" with "D", "/", "M", "Y" gives "WD/M/Y".
            builder.append(settingsActivity2.dayOfMonthText);
            builder.append(settingsActivity2.dateSeparator);
            builder.append(settingsActivity2.monthNumText);
            builder.append(settingsActivity2.dateSeparator);
            settingsActivity2.customDateText = builder.append(settingsActivity2.yearText).toString();
        } else if (i == R.id.EEEmmddyyyy) {
            StringBuilder builder = PrefWriterWithBuilder.putIntAndBuild(settingsActivity2.prefs, "dateStyle", 4);
            builder.append(settingsActivity2.dayOfWeekText);
            builder.append(settingsActivity2.monthNumText);
            builder.append(settingsActivity2.dateSeparator);
            builder.append(settingsActivity2.dayOfMonthText);
            builder.append(settingsActivity2.dateSeparator);
            settingsActivity2.customDateText = builder.append(settingsActivity2.yearText).toString();
        } else if (i == R.id.EEEddmmmyyyy) {
            // Month-name styles use monthNameText in place of monthNumText, so with "N" as the
            // name the result is "WD/N/Y".
            StringBuilder builder = PrefWriterWithBuilder.putIntAndBuild(settingsActivity2.prefs, "dateStyle", 6);
            builder.append(settingsActivity2.dayOfWeekText);
            builder.append(settingsActivity2.dayOfMonthText);
            builder.append(settingsActivity2.dateSeparator);
            builder.append(settingsActivity2.monthNameText);
            builder.append(settingsActivity2.dateSeparator);
            settingsActivity2.customDateText = builder.append(settingsActivity2.yearText).toString();
        } else if (i == R.id.EEEmmmddyyyy) {
            StringBuilder builder = PrefWriterWithBuilder.putIntAndBuild(settingsActivity2.prefs, "dateStyle", 7);
            builder.append(settingsActivity2.dayOfWeekText);
            builder.append(settingsActivity2.monthNameText);
            builder.append(settingsActivity2.dateSeparator);
            builder.append(settingsActivity2.dayOfMonthText);
            builder.append(settingsActivity2.dateSeparator);
            settingsActivity2.customDateText = builder.append(settingsActivity2.yearText).toString();
        } else if (i == R.id.yyyymmdd) {
            StringBuilder builder = PrefWriterWithBuilder.putIntAndBuild(settingsActivity2.prefs, "dateStyle", 5);
            // The year comes first and the day last: "Y", "/", "M", "D" give "Y/M/D". This style
            // still stores 5, not its radio position.
            builder.append(settingsActivity2.yearText);
            builder.append(settingsActivity2.dateSeparator);
            builder.append(settingsActivity2.monthNumText);
            builder.append(settingsActivity2.dateSeparator);
            settingsActivity2.customDateText = builder.append(settingsActivity2.dayOfMonthText).toString();
        }
        // Style 0 disables the first option and its label and paints them gray; any other style
        // enables them in the accent color.
        if (settingsActivity2.prefs.getInt("dateStyle", 0) == 0) {
            this.firstOptionBox.setEnabled(false);
            this.firstOptionBox.setTextColor(settingsActivity2.getColor(R.color.gray));
            this.firstOptionLabel.setEnabled(false);
            this.firstOptionLabel.setTextColor(settingsActivity2.getColor(R.color.gray));
        } else {
            this.firstOptionBox.setEnabled(true);
            this.firstOptionBox.setTextColor(settingsActivity2.getColor(R.color.colorAccent));
            this.firstOptionLabel.setEnabled(true);
            this.firstOptionLabel.setTextColor(settingsActivity2.getColor(R.color.colorAccent));
        }
        // The second option is active for 3, 4, 6 and 7, the styles that begin with dayOfWeekText.
        // Styles 1, 2 and 5 have no weekday, which is why 5 is excluded.
        if (settingsActivity2.prefs.getInt("dateStyle", 0) >= 3 && settingsActivity2.prefs.getInt("dateStyle", 0) != 5) {
            this.secondOptionBox.setEnabled(true);
            this.secondOptionBox.setTextColor(settingsActivity2.getColor(R.color.colorAccent));
        } else {
            this.secondOptionBox.setEnabled(false);
            this.secondOptionBox.setTextColor(settingsActivity2.getColor(R.color.gray));
        }
        // The third option is active only for 6 and 7, the two styles that use monthNameText.
        if (settingsActivity2.prefs.getInt("dateStyle", 0) < 6) {
            this.thirdOptionBox.setEnabled(false);
            this.thirdOptionBox.setTextColor(settingsActivity2.getColor(R.color.gray));
        } else {
            this.thirdOptionBox.setEnabled(true);
            this.thirdOptionBox.setTextColor(settingsActivity2.getColor(R.color.colorAccent));
        }
        String preview;
        // Any style other than 0 shows customDateText as last built.
        if (settingsActivity2.prefs.getInt("dateStyle", 0) == 0) {
            preview = this.dateFormat.format(this.date);
        } else {
            preview = settingsActivity2.customDateText;
        }
        // The activity field and the preview view get the same string, so later reads of
        // shownDateText match what is on screen.
        settingsActivity2.shownDateText = preview;
        this.previewText.setText(preview);
        // The label is indexed by the stored value, so dateStyleLabels needs entries for 0 to 7.
        settingsActivity2.dateStyleSummary.setText(SettingsActivity.dateStyleLabels[settingsActivity2.prefs.getInt("dateStyle", 0)]);
        this.previewText.setText(settingsActivity2.shownDateText);
    }
}
