/*
 * Handles the checkbox that pads day and month numbers with a leading zero. It saves the state as
 * "zeroDate", then reads it back to choose two-digit or plain day and month formats on
 * SettingsActivity. It reformats the date given at construction and rebuilds customDateText for
 * the current "dateStyle". The resulting text goes to both shownDateText and the date view; style
 * 0 uses the constructor's dateFormat in place of customDateText.
 */
package app.clock.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateStyleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;
    /**
     * Fixed at construction, so every toggle reformats this same date rather than the current
     * time.
     */
    public final Date date;
    /**
     * Only used when "dateStyle" is 0.
     */
    public final DateFormat dateFormat;
    public final TextView dateView;

    public @Override void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        final SettingsActivity settingsActivity = this.settingsActivity;
        SharedPreferences prefs = settingsActivity.prefs;
        Date date = this.date;
        DateFormat dateFormat = this.dateFormat;
        TextView dateView = this.dateView;
        PreferenceUtil.saveBoolean(prefs, "zeroDate", isChecked);
        prefs = settingsActivity.prefs;
        // Read back from prefs with default true, so an absent key means padded numbers.
        if (prefs.getBoolean("zeroDate", true)) {
            // For the 5th of March this gives "05" and "03". The else branch gives "5" and "3".
            settingsActivity.dayOfMonthFormat = new SimpleDateFormat("dd", settingsActivity.locale);
            settingsActivity.monthNumFormat = new SimpleDateFormat("MM", settingsActivity.locale);
        } else {
            settingsActivity.dayOfMonthFormat = new SimpleDateFormat("d", settingsActivity.locale);
            settingsActivity.monthNumFormat = new SimpleDateFormat("M", settingsActivity.locale);
        }

        // Only day and month are reformatted here. yearText, dayOfWeekText and monthNameText are
        // used as they already are.
        settingsActivity.dayOfMonthText = settingsActivity.dayOfMonthFormat.format(date);
        settingsActivity.monthNumText = settingsActivity.monthNumFormat.format(date);
        final String separator = settingsActivity.dateSeparator;
        // Styles 1..7 build customDateText. dayOfWeekText and monthNameText are joined without a
        // separator before the next part. With separator "." and padding on, style 1 gives
        // "05.03." followed by yearText.
        switch (settingsActivity.prefs.getInt("dateStyle", 0)) {
            case 1: {
                settingsActivity.customDateText = settingsActivity.dayOfMonthText + separator + settingsActivity.monthNumText
                        + separator + settingsActivity.yearText;
                break;
            }
            case 2: {
                settingsActivity.customDateText = settingsActivity.monthNumText + separator + settingsActivity.dayOfMonthText
                        + separator + settingsActivity.yearText;
                break;
            }
            case 3: {
                settingsActivity.customDateText = settingsActivity.dayOfWeekText + settingsActivity.dayOfMonthText + separator
                        + settingsActivity.monthNumText + separator + settingsActivity.yearText;
                break;
            }
            case 4: {
                settingsActivity.customDateText = settingsActivity.dayOfWeekText + settingsActivity.monthNumText + separator
                        + settingsActivity.dayOfMonthText + separator + settingsActivity.yearText;
                break;
            }
            case 5: {
                // Style 5 alone starts with the year and leaves out the weekday: with separator
                // "." and padding on it gives yearText followed by ".03.05".
                settingsActivity.customDateText = settingsActivity.yearText + separator + settingsActivity.monthNumText
                        + separator + settingsActivity.dayOfMonthText;
                break;
            }
            case 6: {
                settingsActivity.customDateText = settingsActivity.dayOfWeekText + settingsActivity.dayOfMonthText + separator
                        + settingsActivity.monthNameText + separator + settingsActivity.yearText;
                break;
            }
            case 7: {
                settingsActivity.customDateText = settingsActivity.dayOfWeekText + settingsActivity.monthNameText
                        + separator + settingsActivity.dayOfMonthText + separator + settingsActivity.yearText;
                break;
            }
            // Style 0 and any style outside 1..7 leave customDateText unchanged. For a nonzero
            // style outside 1..7, that older text is what gets shown below.
            default: {
                break;
            }
        }

        String shownDate;
        if (settingsActivity.prefs.getInt("dateStyle", 0) == 0) {
            shownDate = dateFormat.format(date);
        } else {
            shownDate = settingsActivity.customDateText;
        }

        // Field and view are set from the same string, so they agree after every toggle.
        settingsActivity.shownDateText = shownDate;
        dateView.setText(shownDate);
    }

    public DateStyleCheckListener(SettingsActivity settingsActivity, Date date, DateFormat dateFormat, TextView dateView) {
        this.settingsActivity = settingsActivity;
        this.date = date;
        this.dateFormat = dateFormat;
        this.dateView = dateView;
    }
}
