/*
 * Builds and shows the date-style dialog each time the bound view is clicked. It first works out
 * every part of the current date (weekday, day, month number, month name, year and separator) from
 * the stored preferences and writes them into fields of the shared SettingsActivity. It then
 * checks the radio button for the stored style, writes a preview and greys or enables the zero,
 * separator, weekday and month-name controls to match that style. Last, it gives the same
 * activity, instant, medium format and preview view to the style, separator and checkbox
 * listeners, so they can rebuild the preview as the user edits.
 */
package app.clock.listeners;

import androidx.appcompat.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public final class DateStyleDialogClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    SettingsActivity activity = this.activity;
    // A missing activity fails here with a NullPointerException, before any dialog is built.
    Objects.requireNonNull(activity);
    // A new dialog is built on every click, so no state carries over from a dialog opened earlier.
    AppCompatDialog dialog = new AppCompatDialog(activity, R.style.PreferencesTheme);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setContentView(R.layout.dialog_date_style);

    // One instant is captured and shared with every listener below, so each preview they rebuild
    // shows the same moment.
    Date now = new Date();
    // The style constant 2 is DateFormat.MEDIUM, the locale's medium-length date used by style 0.
    DateFormat generalDateFormat = DateFormat.getDateInstance(2, activity.locale);

    // The stored separator index must be within dateSeparators, or this throws
    // ArrayIndexOutOfBoundsException.
    activity.dateSeparator = activity.dateSeparators[activity.prefs.getInt("separatorDate", 0)];

    // A full weekday name comes from "EEEE" and a short one from "EEE"; both patterns end with " -
    // ", so the weekday text carries its own trailing separator.
    activity.dayFormat = activity.prefs.getBoolean("dayExtendedDate", false) ? new SimpleDateFormat("EEEE - ", activity.locale)
        : new SimpleDateFormat("EEE - ", activity.locale);
    activity.dayOfWeekText = activity.dayFormat.format(now);
    // Only the first character is upper-cased and the rest lower-cased, so a weekday the locale
    // writes in lowercase still starts with a capital.
    activity.dayOfWeekText = activity.dayOfWeekText.substring(0, 1).toUpperCase() + activity.dayOfWeekText.substring(1).toLowerCase();

    // zeroDate defaults to true, giving two-digit fields: the fifth day is "05" with "dd" and "5"
    // with "d".
    if (activity.prefs.getBoolean("zeroDate", true)) {
      activity.dayOfMonthFormat = new SimpleDateFormat("dd", activity.locale);
      activity.monthNumFormat = new SimpleDateFormat("MM", activity.locale);
    } else {
      activity.dayOfMonthFormat = new SimpleDateFormat("d", activity.locale);
      activity.monthNumFormat = new SimpleDateFormat("M", activity.locale);
    }
    activity.dayOfMonthText = activity.dayOfMonthFormat.format(now);
    activity.monthNumText = activity.monthNumFormat.format(now);

    activity.monthNameFormat = activity.prefs.getBoolean("monthExtendedDate", false) ? new SimpleDateFormat("MMMM", activity.locale)
        : new SimpleDateFormat("MMM", activity.locale);
    activity.monthNameText = activity.monthNameFormat.format(now);
    // The month name is capitalised the same way as the weekday.
    activity.monthNameText = activity.monthNameText.substring(0, 1).toUpperCase() + activity.monthNameText.substring(1).toLowerCase();

    activity.yearText = new SimpleDateFormat("yyyy", activity.locale).format(now);

    // Every id below must exist in dialog_date_style, or findViewById returns null and a later
    // call on that view throws.
    TextView dateView = dialog.findViewById(R.id.dateExample);
    RadioGroup styleLayout = dialog.findViewById(R.id.dateStyleRadionGroup);
    RadioButton defaultRadio = dialog.findViewById(R.id.defaultStyle);
    RadioButton dmyRadio = dialog.findViewById(R.id.ddmmyyyy);
    RadioButton mdyRadio = dialog.findViewById(R.id.mmddyyyy);
    RadioButton weekdayDmyRadio = dialog.findViewById(R.id.EEEddmmyyyy);
    RadioButton weekdayMdyRadio = dialog.findViewById(R.id.EEEmmddyyyy);
    RadioButton weekdayDayMonthNameRadio = dialog.findViewById(R.id.EEEddmmmyyyy);
    RadioButton weekdayMonthNameDayRadio = dialog.findViewById(R.id.EEEmmmddyyyy);
    RadioButton ymdRadio = dialog.findViewById(R.id.yyyymmdd);
    
    CheckBox zeroCheckbox = dialog.findViewById(R.id.zeroDate);
    // The checkbox shows the stored value even when the style greys it out.
    zeroCheckbox.setChecked(activity.prefs.getBoolean("zeroDate", true));
    
    TextView separatorView = dialog.findViewById(R.id.separator);
    boolean showSep;
    int textColorRes;
    // Style 0 uses the locale format, so leading zeros and separators do not apply and both
    // controls are disabled and greyed.
    if (activity.prefs.getInt("dateStyle", 0) == 0) {
      zeroCheckbox.setEnabled(false);
      showSep = false;
      textColorRes = R.color.gray;
    } else {
      zeroCheckbox.setEnabled(true);
      showSep = true;
      textColorRes = R.color.colorAccent;
    }
    
    zeroCheckbox.setTextColor(activity.getColor(textColorRes));
    separatorView.setEnabled(showSep);
    separatorView.setTextColor(activity.getColor(textColorRes));

    CheckBox dayExtendedCheckbox = dialog.findViewById(R.id.dayExtendedDate);
    dayExtendedCheckbox.setChecked(activity.prefs.getBoolean("dayExtendedDate", false));
    
    int dayTextColorRes;
    // The full-weekday option is enabled for styles 3, 4, 6, 7 and above. These include every
    // style whose preview uses dayOfWeekText, while style 5 (year first) has no weekday.
    if (activity.prefs.getInt("dateStyle", 0) >= 3 && activity.prefs.getInt("dateStyle", 0) != 5) {
      dayExtendedCheckbox.setEnabled(true);
      dayTextColorRes = R.color.colorAccent;
    } else {
      dayExtendedCheckbox.setEnabled(false);
      dayTextColorRes = R.color.gray;
    }
    dayExtendedCheckbox.setTextColor(activity.getColor(dayTextColorRes));

    CheckBox monthExtendedCheckbox = dialog.findViewById(R.id.monthExtendedDate);
    monthExtendedCheckbox.setChecked(activity.prefs.getBoolean("monthExtendedDate", false));
    
    int monthTextColorRes;
    // The full-month-name option is enabled only from style 6, the first style whose preview uses
    // monthNameText.
    if (activity.prefs.getInt("dateStyle", 0) < 6) {
      monthExtendedCheckbox.setEnabled(false);
      monthTextColorRes = R.color.gray;
    } else {
      monthExtendedCheckbox.setEnabled(true);
      monthTextColorRes = R.color.colorAccent;
    }
    monthExtendedCheckbox.setTextColor(activity.getColor(monthTextColorRes));

    // The label pattern comes from the string resource, and the current separator is put into it.
    String sepLabel = activity.getResources().getString(R.string.separatorDate);
    Object[] sepArgs = new Object[1];
    sepArgs[0] = activity.dateSeparators[activity.prefs.getInt("separatorDate", 0)];
    separatorView.setText(String.format(sepLabel, sepArgs));
    
    // The separator listener gets the preview view, the format and the instant, so it can redraw
    // the preview after a change.
    separatorView.setOnClickListener(new SeparatorDateListener(activity, separatorView, generalDateFormat, now, dateView));

    // Each numbered style checks its radio button and builds the preview from the parts above. For
    // example, style 1 is day, separator, month, separator, year. Style 0 only checks its button.
    // Any other value checks nothing and leaves customDateText as it was.
    switch (activity.prefs.getInt("dateStyle", 0)) {
      case 0:
        defaultRadio.setChecked(true);
        break;
      case 1:
        activity.customDateText = RadioCheckHelper.setRadioChecked(dmyRadio, true).append(activity.dayOfMonthText).append(activity.dateSeparator).append(activity.monthNumText)
            .append(activity.dateSeparator).append(activity.yearText).toString();
        break;
      case 2:
        activity.customDateText = RadioCheckHelper.setRadioChecked(mdyRadio, true).append(activity.monthNumText).append(activity.dateSeparator).append(activity.dayOfMonthText)
            .append(activity.dateSeparator).append(activity.yearText).toString();
        break;
      case 3:
        // No separator follows dayOfWeekText because that text already ends in " - ".
        activity.customDateText = RadioCheckHelper.setRadioChecked(weekdayDmyRadio, true).append(activity.dayOfWeekText).append(activity.dayOfMonthText).append(activity.dateSeparator)
            .append(activity.monthNumText).append(activity.dateSeparator).append(activity.yearText).toString();
        break;
      case 4:
        activity.customDateText = RadioCheckHelper.setRadioChecked(weekdayMdyRadio, true).append(activity.dayOfWeekText).append(activity.monthNumText).append(activity.dateSeparator)
            .append(activity.dayOfMonthText).append(activity.dateSeparator).append(activity.yearText).toString();
        break;
      case 5:
        // Style 5 puts the year first and has no weekday, which is why the weekday checkbox is
        // disabled for it.
        activity.customDateText = RadioCheckHelper.setRadioChecked(ymdRadio, true).append(activity.yearText).append(activity.dateSeparator).append(activity.monthNumText)
            .append(activity.dateSeparator).append(activity.dayOfMonthText).toString();
        break;
      case 6:
        activity.customDateText = RadioCheckHelper.setRadioChecked(weekdayDayMonthNameRadio, true).append(activity.dayOfWeekText).append(activity.dayOfMonthText).append(activity.dateSeparator)
            .append(activity.monthNameText).append(activity.dateSeparator).append(activity.yearText).toString();
        break;
      case 7:
        activity.customDateText = RadioCheckHelper.setRadioChecked(weekdayMonthNameDayRadio, true).append(activity.dayOfWeekText).append(activity.monthNameText).append(activity.dateSeparator)
            .append(activity.dayOfMonthText).append(activity.dateSeparator).append(activity.yearText).toString();
    }

    // Style 0 shows the locale MEDIUM date; every other style shows customDateText.
    activity.shownDateText = activity.prefs.getInt("dateStyle", 0) == 0 ? generalDateFormat.format(now) : activity.customDateText;
    dateView.setText(activity.shownDateText);
    
    // All four listeners share the same instant and preview view, so each edit redraws the same
    // TextView.
    styleLayout.setOnCheckedChangeListener(new DateStyleListener(activity, generalDateFormat, now, zeroCheckbox, separatorView, dayExtendedCheckbox, monthExtendedCheckbox, dateView));
    zeroCheckbox.setOnCheckedChangeListener(new DateStyleCheckListener(activity, now, generalDateFormat, dateView));
    dayExtendedCheckbox.setOnCheckedChangeListener(new DayDateChangeListener(activity, now, generalDateFormat, dateView));
    monthExtendedCheckbox.setOnCheckedChangeListener(new MonthDateChangeListener(activity, now, generalDateFormat, dateView));
    
    Button okButton = dialog.findViewById(R.id.okDialog);
    Objects.requireNonNull(okButton);
    // The OK button only closes the dialog; each setting was already stored by its own listener.
    okButton.setOnClickListener(new DismissDialogListener(dialog));
    
    dialog.show();
  }

  public DateStyleDialogClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  public final SettingsActivity activity;
}
