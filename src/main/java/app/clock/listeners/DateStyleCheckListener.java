package app.clock.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rebuilds the sample date when the zero-padding box changes, using the stored "dateStyle" layout.
 */
public final class DateStyleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;
    public final Date date;
    public final DateFormat dateFormat;
    public final TextView dateView;

    public @Override void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        final SettingsActivity settingsActivity = this.settingsActivity;
        SharedPreferences prefs = settingsActivity.prefs;
        Date date = this.date;
        DateFormat dateFormat = this.dateFormat;
        TextView dateView = this.dateView;
        // The flag is saved first, and the branch below follows the stored value rather than
        // isChecked.
        PreferenceUtil.saveBoolean(prefs, "zeroDate", isChecked);
        prefs = settingsActivity.prefs;
        if (prefs.getBoolean("zeroDate", true)) {
            // "dd" and "MM" pad to two digits, so day 5 of month 3 shows "05" and "03". "d" and
            // "M" give "5" and "3".
            settingsActivity.dayFormat2 = new SimpleDateFormat("dd", settingsActivity.locale);
            settingsActivity.dayFormat3 = new SimpleDateFormat("MM", settingsActivity.locale);
        } else {
            settingsActivity.dayFormat2 = new SimpleDateFormat("d", settingsActivity.locale);
            settingsActivity.dayFormat3 = new SimpleDateFormat("M", settingsActivity.locale);
        }

        // Only day and month are reformatted here. yearText, weekdayText and monthNameText are
        // used as they already are.
        settingsActivity.extraString3 = settingsActivity.dayFormat2.format(date);
        settingsActivity.extraString4 = settingsActivity.dayFormat3.format(date);
        final String separator = settingsActivity.extraString1;
        // Styles 1..7 build customDateText. weekdayText and monthNameText are joined without a
        // separator before the next part. With separator "." and padding on, style 1 gives
        // "05.03." followed by yearText.
        switch (settingsActivity.prefs.getInt("dateStyle", 0)) {
            case 1: {
                settingsActivity.extraString7 = settingsActivity.extraString3 + separator + settingsActivity.extraString4
                        + separator + settingsActivity.extraString6;
                break;
            }
            case 2: {
                settingsActivity.extraString7 = settingsActivity.extraString4 + separator + settingsActivity.extraString3
                        + separator + settingsActivity.extraString6;
                break;
            }
            case 3: {
                settingsActivity.extraString7 = settingsActivity.extraString2 + settingsActivity.extraString3 + separator
                        + settingsActivity.extraString4 + separator + settingsActivity.extraString6;
                break;
            }
            case 4: {
                settingsActivity.extraString7 = settingsActivity.extraString2 + settingsActivity.extraString4 + separator
                        + settingsActivity.extraString3 + separator + settingsActivity.extraString6;
                break;
            }
            case 5: {
                settingsActivity.extraString7 = settingsActivity.extraString6 + separator + settingsActivity.extraString4
                        + separator + settingsActivity.extraString3;
                break;
            }
            case 6: {
                settingsActivity.extraString7 = settingsActivity.extraString2 + settingsActivity.extraString3 + separator
                        + settingsActivity.extraString5 + separator + settingsActivity.extraString6;
                break;
            }
            case 7: {
                settingsActivity.extraString7 = settingsActivity.extraString2 + settingsActivity.extraString5
                        + separator + settingsActivity.extraString3 + separator + settingsActivity.extraString6;
                break;
            }
            // Style 0 and values above 7 leave customDateText unchanged.
            default: {
                break;
            }
        }

        String shownDate;
        // Style 0 uses the passed dateFormat. A value above 7 shows whatever customDateText held
        // before.
        if (settingsActivity.prefs.getInt("dateStyle", 0) == 0) {
            shownDate = dateFormat.format(date);
        } else {
            shownDate = settingsActivity.extraString7;
        }

        settingsActivity.extraString8 = shownDate;
        dateView.setText(shownDate);
    }

    public DateStyleCheckListener(SettingsActivity settingsActivity, Date date, DateFormat dateFormat, TextView dateView) {
        this.settingsActivity = settingsActivity;
        this.date = date;
        this.dateFormat = dateFormat;
        this.dateView = dateView;
    }
}
